// Stand-in for the app's backend: a small working replacement of the REST server at
// Endpoints.BASE_URL, the image CDN (Endpoints.CDN), the redeem websocket
// (Endpoints.REDEEM_SOCKET) and the phone-verification service, bound to 127.0.0.1 only.
// Tests start it in-process with BackendStub.start(0); on its own:
//   see the README (mvn ... exec:java -Dexec.mainClass=backend.BackendStub ...)
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendStub {
    private static final String API = "/api/app/v1.1";
    private static final String PHONE = "/protected/json/phones/verification";

    /** One request as the routes see it. */
    private static final class Req {
        final List<String> params = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        byte[] body;
        String contentType;
        String userId;
        String header;

        String p(int i) {
            return params.get(i);
        }

        String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v;
        }

        JSONObject json() throws JSONException {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }

        String me() {
            if (userId == null) throw Store.fail(401, "Please sign in first.");
            return userId;
        }
    }

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String spec, Handler handler) {
            String[] parts = spec.split(" ", 2);
            this.method = parts[0];
            this.pattern = Pattern.compile(parts[1].replaceAll("\\{\\w+}", "([^/]+)"));
            this.handler = handler;
        }
    }

    private final Store store;
    private final HttpServer http;
    private final RedeemSocket socket;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    private BackendStub(Store store, HttpServer http, RedeemSocket socket, ExecutorService pool) {
        this.store = store;
        this.http = http;
        this.socket = socket;
        this.pool = pool;
        addRoutes();
    }

    /** Starts the HTTP server on port (0 = any free port) and the websocket on port + 1 (or a free one). */
    public static BackendStub start(int port) {
        try {
            Store store = new Store(Store.loadSeed());
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            RedeemSocket socket = new RedeemSocket(store, port == 0 ? 0 : port + 1);
            BackendStub stub = new BackendStub(store, http, socket, pool);
            http.createContext("/", stub::handle);
            http.setExecutor(pool);
            http.start();
            socket.start();
            if (!socket.started.await(10, TimeUnit.SECONDS) || socket.getPort() == 0) {
                stub.stop();
                throw new IOException("The redeem websocket did not start.");
            }
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pool.shutdownNow();
    }

    /** Value for Endpoints.BASE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + API;
    }

    /** Value for Endpoints.CDN; image ids are appended directly. */
    public String cdnUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/cdn/";
    }

    /** Value for Endpoints.REDEEM_SOCKET. */
    public String socketUrl() {
        return "ws://127.0.0.1:" + socket.getPort() + "/websocket";
    }

    /** Replaces "https://api.authy.com/protected/json/phones/verification"; "/start" and "/check" are appended. */
    public String phoneVerificationUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PHONE;
    }

    /** The code sent by the last verification start (there is no SMS), or null. */
    public String lastVerificationCode() {
        synchronized (store) {
            return store.lastPhoneCode;
        }
    }

    /** The pending code for a phone number (digits as sent in phone_number), or null. */
    public String verificationCode(String phoneNumber) {
        synchronized (store) {
            return store.phoneCodes.get(phoneNumber.replaceAll("[^0-9]", ""));
        }
    }

    /** E-mail addresses of the recorded lost-password requests, oldest first. */
    public List<String> lostPasswordEmails() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JSONObject r : store.lostPasswords) out.add(r.optString("email"));
            return out;
        }
    }

    /** Number of invites created through POST /users/invite. */
    public int inviteCount() {
        synchronized (store) {
            return store.invites.size();
        }
    }

    /** Gives a repeating event these days (app codes M TU W TH F S SU) and one span of hours, in local minutes. */
    public void setRewardHours(String eventId, List<String> days, int openMinutes, int closeMinutesOffset) {
        synchronized (store) {
            try {
                store.setRewardHours(eventId, days, openMinutes, closeMinutesOffset);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void addRoutes() {
        // accounts
        route("POST " + API + "/users/login", r -> store.login(r.json()));
        route("POST " + API + "/users/login/facebook", r -> store.loginFacebook(
                r.q("access_token").isEmpty() ? r.header : r.q("access_token"), r.json()));
        route("POST " + API + "/users/register", r -> store.register(r.json()));
        route("POST " + API + "/users/passwords/lost", r -> store.lostPassword(r.json()));
        route("POST " + API + "/users/invite", r -> store.invite(r.me()));
        route("GET " + API + "/users/currentUser", r -> store.userView(r.me(), r.me()));
        route("GET " + API + "/users/searchRegisteredUsers", r -> store.registeredUsers());
        route("GET " + API + "/users/search", r -> store.search("users", r.q("name")));
        route("GET " + API + "/users/follows/acceptedFollowIds", r -> store.acceptedFollowIds(r.me()));
        route("GET " + API + "/users/followedInfo/{id}", r -> store.followInfo(r.p(0), true));
        route("GET " + API + "/users/followerInfo/{id}", r -> store.followInfo(r.p(0), false));
        route("GET " + API + "/users/feeds/{id}/entries", r -> store.feedEntries(r.userId, r.p(0)));
        route("GET " + API + "/users/feeds/{id}/activityFeed", r -> store.activityFeed(r.me(), r.p(0)));
        route("GET " + API + "/users/user/{id}/relations", r -> store.relations(r.me(), r.p(0)));
        route("GET " + API + "/users/user/{id}", r -> store.userView(r.p(0), r.userId));
        route("GET " + API + "/users", r -> store.allUsers(r.userId));
        route("GET " + API + "/users/{name}", r -> store.usersByIdentifier(r.me(), r.p(0)));
        // uploads (raw image bytes) and posts
        route("POST " + API + "/users/images/profile", r -> store.upload(r.me(), "profile", null, r.body, r.contentType));
        route("POST " + API + "/users/images/background", r -> store.upload(r.me(), "background", null, r.body, r.contentType));
        route("POST " + API + "/users/photos", r -> store.upload(r.me(), "photo", null, r.body, r.contentType));
        route("POST " + API + "/users/photos/venue/{id}", r -> store.upload(r.me(), "venue", r.p(0), r.body, r.contentType));
        route("POST " + API + "/users/profile/post/{id}/photo", r -> store.upload(r.me(), "post", r.p(0), r.body, r.contentType));
        route("POST " + API + "/users/profile/post", r -> store.profilePost(r.me(), r.json()));
        // check-in
        route("POST " + API + "/users/checkIn/venue/{id}", r -> store.checkIn(r.me(), r.p(0)));
        route("POST " + API + "/users/checkin/beacon/{id}", r -> store.checkInByBeacon(r.me(), r.p(0)));
        route("PUT " + API + "/users/checkout/{id}", r -> store.checkOut(r.me(), r.p(0)));
        // following
        route("POST " + API + "/users/follow/user/{id}", r -> store.followUser(r.me(), r.p(0)));
        route("POST " + API + "/users/follow/venue/{id}", r -> store.followVenue(r.me(), r.p(0)));
        route("PUT " + API + "/users/follow/{id}/accept", r -> store.acceptFollow(r.me(), r.p(0)));
        route("PUT " + API + "/users/follow/{id}/deny", r -> store.denyFollow(r.me(), r.p(0)));
        route("DELETE " + API + "/users/follow/{id}/remove", r -> store.removeFollow(r.me(), r.p(0)));
        route("DELETE " + API + "/users/unfollow/user/{id}", r -> store.unfollowUser(r.me(), r.p(0)));
        route("DELETE " + API + "/users/unfollow/venue/{id}", r -> store.unfollowVenue(r.me(), r.p(0)));
        route("PUT " + API + "/users/{id}", r -> store.updateUser(r.me(), r.p(0), r.json()));
        // venues, brands, search
        route("GET " + API + "/venues/search/redeemableVenuesNearby", r -> store.venues(r.q("lat"), r.q("lng"), r.q("distance"), true));
        route("GET " + API + "/venues/search", r -> store.search("venues", r.q("venue")));
        route("GET " + API + "/venues", r -> store.venues(r.q("lat"), r.q("lng"), r.q("distance"), false));
        route("GET " + API + "/venues/{id}", r -> store.venue(r.p(0)));
        route("GET " + API + "/venues/{id}/checkInTimeLine", r -> store.checkInTimeLine(r.p(0), false));
        route("GET " + API + "/venues/{id}/checkedInBartenders", r -> store.checkInTimeLine(r.p(0), true));
        route("GET " + API + "/venues/{id}/barTenders", r -> store.bartenders(r.p(0)));
        route("GET " + API + "/brands", r -> store.brands());
        route("GET " + API + "/brands/search", r -> store.search("brands", r.q("brand")));
        route("GET " + API + "/search", r -> store.search("results", r.q("all")));
        // drinks and rewards
        route("POST " + API + "/events/{id}/redeemDrink", r -> store.redeemDrink(r.me(), r.p(0)));
        route("POST " + API + "/events/{id}/confirmDrink", r -> store.confirmDrink(r.me(), r.p(0), r.json()));
        route("PUT " + API + "/rewards/{id}/redeem", r -> store.redeemReward(r.me(), r.p(0), r.json()));
        route("PUT " + API + "/rewards/{id}/transfer", r -> store.transferReward(r.me(), r.p(0), r.json()));
        // phone verification and CDN
        route("POST " + PHONE + "/start", r -> store.startVerification(r.json()));
        route("GET " + PHONE + "/check", r -> store.checkVerification(r.q("phone_number"), r.q("verification_code")));
        // sized images ("c_limit,w_100,h_100/<id>", CoreUtils.avatarUrl) are served at their stored size
        route("GET /cdn/(?:c_[^/]+/)?{id}", r -> store.image(r.p(0)));
    }

    private void route(String spec, Handler handler) {
        routes.add(new Route(spec, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req();
            r.body = Store.readAll(ex.getRequestBody());
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.header = ex.getRequestHeaders().getFirst("access_token");
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    String[] kv = pair.split("=", 2);
                    r.query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
            // DataCommunicator sends "/users/login/" and "/users/register/".
            String path = ex.getRequestURI().getPath().trim().replaceAll("/+$", "");
            Route route = null;
            for (Route candidate : routes) {
                Matcher m = candidate.pattern.matcher(path);
                if (candidate.method.equals(ex.getRequestMethod()) && m.matches()) {
                    for (int i = 1; i <= m.groupCount(); i++) r.params.add(m.group(i));
                    route = candidate;
                    break;
                }
            }
            if (route == null) throw Store.fail(404, "No endpoint " + ex.getRequestMethod() + " " + path);
            synchronized (store) {
                r.userId = store.userForToken(ex.getRequestHeaders().getFirst("authorization"));
                Object result = route.handler.handle(r);
                if (result instanceof Store.Image) {
                    type = ((Store.Image) result).type;
                    out = ((Store.Image) result).data;
                } else {
                    out = result.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Store.ApiError e) {
            status = e.status;
            out = e.body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            out = Store.fail(400, "Malformed request: " + e.getMessage()).body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = Store.fail(500, e.toString()).body.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query values arrive URL-encoded (the app's Uri.encode); a raw '+' or a stray '%' stays as sent. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    public static void main(String[] args) {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in running");
        System.out.println("  Endpoints.BASE_URL      = " + stub.baseUrl());
        System.out.println("  Endpoints.CDN           = " + stub.cdnUrl());
        System.out.println("  Endpoints.REDEEM_SOCKET = " + stub.socketUrl());
        System.out.println("  phone verification      = " + stub.phoneVerificationUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
    }
}

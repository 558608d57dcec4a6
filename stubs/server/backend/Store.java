// Stand-in for the app's backend: the in-memory state and the rules behind every
// endpoint. Seeded from seed.json; BackendStub maps HTTP requests onto these methods and calls
// them while holding this object's lock.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Store {

    /** An HTTP error: status plus the JSON body the app's error listeners read. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JSONObject body;

        ApiError(int status, JSONObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    /** Stored image bytes served back under the CDN path. */
    static final class Image {
        final byte[] data;
        final String type;

        Image(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    /** Day codes as ATDateUtils.getDayOfTheWeek() upper-cased produces them, Monday first. */
    private static final String[] DAYS = {"M", "TU", "W", "TH", "F", "S", "SU"};
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONObject> venues = new LinkedHashMap<>();
    private final Map<String, JSONObject> brands = new LinkedHashMap<>();
    private final Map<String, JSONObject> events = new HashMap<>();
    private final Map<String, JSONObject> rewards = new LinkedHashMap<>();
    private final Map<String, JSONObject> drinks = new LinkedHashMap<>();
    private final Map<String, JSONObject> posts = new HashMap<>();
    private final List<JSONObject> userRewards = new ArrayList<>();
    private final List<JSONObject> follows = new ArrayList<>();
    private final List<JSONObject> venueFollows = new ArrayList<>();
    private final List<JSONObject> checkIns = new ArrayList<>();
    private final List<JSONObject> feed = new ArrayList<>();
    private final Map<String, Image> images = new HashMap<>();
    final List<JSONObject> invites = new ArrayList<>();
    final List<JSONObject> lostPasswords = new ArrayList<>();
    final Map<String, String> phoneCodes = new HashMap<>();
    String lastPhoneCode;
    /** Called with (drink, message) when a drink is confirmed; the redeem socket listens here. */
    BiConsumer<JSONObject, JSONObject> onDrinkConfirmed;

    private final Random random = new Random();
    private final int dailyDrinkLimit;
    private final int minimumAge;
    private int counter;

    Store(JSONObject seed) throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject settings = seed.getJSONObject("settings");
        dailyDrinkLimit = settings.getInt("dailyDrinkLimit");
        minimumAge = settings.getInt("minimumAge");
        byte[] png = Base64.getDecoder().decode(seed.getString("placeholderImage"));
        for (String id : strings(seed.getJSONArray("seedImages"))) images.put(id, new Image(png, "image/png"));
        for (JSONObject b : objects(seed.getJSONArray("brands"))) {
            b.put("imageIds", b.getJSONArray("images"));
            brands.put(b.getString("id"), b);
        }
        for (JSONObject u : objects(seed.getJSONArray("users"))) addUser(u);
        for (JSONObject f : objects(seed.getJSONArray("follows"))) {
            follows.add(obj("id", newId("f"), "followerId", f.getString("followerId"),
                    "followedId", f.getString("followedId"), "accepted", f.getBoolean("accepted"), "createdAt", iso(now)));
        }
        for (JSONObject v : objects(seed.getJSONArray("venues"))) addVenue(v, now);
        for (JSONObject r : objects(seed.getJSONArray("rewards"))) {
            r.put("expirationDate", iso(now + r.getLong("expiresInDays") * DAY));
            r.remove("expiresInDays");
            r.put("brands", brandCopies((JSONArray) r.remove("brandIds")));
            rewards.put(r.getString("_id"), r);
        }
        for (JSONObject ur : objects(seed.getJSONArray("userRewards"))) {
            ur.put("redeemByDate", rewards.get(ur.getString("rewardId")).getString("expirationDate"));
            userRewards.add(ur);
        }
    }

    /** Reads seed.json from the classpath (next to this class), else from the source folder. */
    static JSONObject loadSeed() throws IOException, JSONException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/server/backend/seed.json"));
        try (InputStream s = in) {
            return new JSONObject(new String(readAll(s), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- seed expansion

    private JSONObject addUser(JSONObject u) throws JSONException {
        String now = iso(System.currentTimeMillis());
        Object[] defaults = {"email", "", "phone", "", "password", "", "lastName", "", "middleName", "",
                "descriptionText", "", "userRole", "user", "imageId", "", "birthDate", "", "gender", "",
                "favoriteDrink", "", "favoriteDrinkColor", "", "relationshipStatus", "", "facebookId", "",
                "isPrivate", false, "isAdmin", false, "isBartender", false, "accepted", true,
                "createdAt", now, "updatedAt", now};
        for (int i = 0; i < defaults.length; i += 2) if (!u.has((String) defaults[i])) u.put((String) defaults[i], defaults[i + 1]);
        if (!u.has("location")) u.put("location", new JSONObject());
        if (!u.has("recentPhotos")) u.put("recentPhotos", new JSONArray());
        String email = u.getString("email");
        if (!u.has("loginAccountType")) u.put("loginAccountType", email.isEmpty() ? "phone" : "email");
        if (!u.has("loginId")) u.put("loginId", email.isEmpty() ? u.getString("phone") : email);
        users.put(u.getString("id"), u);
        return u;
    }

    private void addVenue(JSONObject v, long now) throws JSONException {
        String id = v.getString("id");
        JSONObject open = (JSONObject) v.remove("openHours");
        JSONArray hours = new JSONArray();
        for (String d : DAYS) hours.put(obj("dayOfWeek", d, "hours", new JSONArray().put(copy(open))));
        v.put("hours", hours);
        for (JSONObject e : objects(v.getJSONArray("upcomingEvents"))) {
            long start = now + e.getLong("startInMinutes") * MINUTE;
            e.put("startDate", iso(start));
            e.put("stopDate", iso(start + e.getLong("durationMinutes") * MINUTE));
            e.remove("startInMinutes");
            e.remove("durationMinutes");
            JSONObject b = brands.get((String) e.remove("brandId"));
            e.put("brand", obj("brandId", b.getString("id"), "name", b.getString("name"), "description", b.optString("description"),
                    "brandColor", b.optString("brandColor"), "logoImage", b.optString("logoImage"), "images", b.getJSONArray("images")));
            e.put("venue", obj("venueId", id, "name", v.getString("name")));
            events.put(e.getString("_id"), e);
        }
        for (JSONObject e : objects(v.getJSONArray("repeatingEvents"))) {
            e.put("startDate", iso(now - 30 * DAY));
            e.put("stopDate", iso(now + 90 * DAY));
            JSONArray weekly = new JSONArray();
            for (String d : strings((JSONArray) e.remove("days"))) {
                weekly.put(obj("dayOfWeek", d, "hours", new JSONArray(e.getJSONArray("hours").toString())));
            }
            e.remove("hours");
            e.put("weeklyHours", weekly);
            e.put("brands", brandCopies((JSONArray) e.remove("brandIds")));
            e.put("venue", obj("venueId", id, "name", v.getString("name")));
            events.put(e.getString("_id"), e);
        }
        venues.put(id, v);
    }

    private JSONArray brandCopies(JSONArray ids) throws JSONException {
        JSONArray out = new JSONArray();
        for (String id : strings(ids)) out.put(copy(brands.get(id)));
        return out;
    }

    // ---------------------------------------------------------------- accounts

    String userForToken(String header) {
        if (header == null) return null;
        String token = header.trim();
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7).trim();
        return tokens.get(token);
    }

    JSONObject login(JSONObject body) throws JSONException {
        String email = body.optString("email").trim(), phone = digits(body.optString("phone"));
        String password = body.optString("password");
        if (password.isEmpty() || (email.isEmpty() && phone.isEmpty())) {
            throw new ApiError(400, obj("message", "Please enter your e-mail or phone and your password."));
        }
        JSONObject u = findUser(email, phone);
        if (u == null || !password.equals(u.getString("password"))) {
            throw new ApiError(401, obj("message", "Invalid e-mail, phone or password."));
        }
        return session(u);
    }

    JSONObject loginFacebook(String accessToken, JSONObject body) throws JSONException {
        if (accessToken == null || accessToken.isEmpty()) throw fail(401, "Missing Facebook access token.");
        JSONObject u = null;
        for (JSONObject c : users.values()) if (accessToken.equals(c.getString("facebookId"))) u = c;
        if (u == null) u = findUser(body.optString("email").trim(), digits(body.optString("phone")));
        if (u == null) {
            u = newUser(body);
            u.put("loginAccountType", "facebook");
            addFeed(u.getString("id"), "AccountCreation", "user", summary(u));
        }
        u.put("facebookId", accessToken);
        return session(u);
    }

    JSONObject register(JSONObject body) throws JSONException {
        String email = body.optString("email").trim(), phone = digits(body.optString("phone"));
        if (body.optString("firstName").trim().isEmpty() || body.optString("password").isEmpty() || (email.isEmpty() && phone.isEmpty())) {
            throw fail(400, "First name, password and an e-mail or phone number are required.");
        }
        JSONObject existing = findUser(email, phone);
        if (existing != null) {
            throw fail(409, "User already exists with identifier "
                    + (!email.isEmpty() && email.equalsIgnoreCase(existing.getString("email")) ? email : phone));
        }
        String birthDate = body.optString("birthDate");
        if (!birthDate.isEmpty()) {
            LocalDate born;
            try {
                born = LocalDate.parse(birthDate.substring(0, Math.min(10, birthDate.length())));
            } catch (RuntimeException e) {
                throw fail(400, "Invalid birth date.");
            }
            if (born.plusYears(minimumAge).isAfter(LocalDate.now())) throw fail(400, "You must be " + minimumAge + " or older to sign up.");
        }
        JSONObject u = newUser(body);
        u.put("password", body.getString("password"));
        addFeed(u.getString("id"), "AccountCreation", "user", summary(u));
        return session(u);
    }

    private JSONObject newUser(JSONObject body) throws JSONException {
        JSONObject u = obj("id", newId("u"));
        for (String k : new String[]{"email", "firstName", "lastName", "middleName", "descriptionText", "birthDate",
                "favoriteDrink", "favoriteDrinkColor", "relationshipStatus", "gender"}) {
            if (body.has(k)) u.put(k, body.get(k).toString().trim());
        }
        u.put("phone", digits(body.optString("phone", body.optString("mobile"))));
        if (body.optJSONObject("location") != null) u.put("location", body.getJSONObject("location"));
        return addUser(u);
    }

    private JSONObject session(JSONObject u) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.getString("id"));
        JSONObject out = userView(u, u.getString("id"));
        out.put("token", token);
        return out;
    }

    /** Phones match on their last digits, so "+1 555 0101" finds "5550101". */
    private JSONObject findUser(String email, String phone) throws JSONException {
        for (JSONObject u : users.values()) {
            String p = u.getString("phone");
            if (!email.isEmpty() && email.equalsIgnoreCase(u.getString("email"))) return u;
            if (phone.length() >= 7 && p.length() >= 7 && (phone.endsWith(p) || p.endsWith(phone))) return u;
        }
        return null;
    }

    JSONObject lostPassword(JSONObject body) throws JSONException {
        String email = body.optString("email").trim();
        if (email.isEmpty()) throw fail(400, "Please enter an e-mail address.");
        JSONObject u = findUser(email, "");
        if (u == null) throw fail(404, "No account uses the e-mail " + email + ".");
        lostPasswords.add(obj("email", email, "userId", u.getString("id"), "createdAt", iso(System.currentTimeMillis())));
        return obj("message", "Password reset instructions were sent to " + email + ".");
    }

    JSONObject invite(String me) throws JSONException {
        JSONObject invite = obj("id", newId("inv"), "invitedBy", me, "createdAt", iso(System.currentTimeMillis()));
        invites.add(invite);
        return invite;
    }

    JSONObject user(String id) {
        JSONObject u = users.get(id);
        if (u == null) throw fail(404, "User not found.");
        return u;
    }

    JSONObject userView(String id, String viewer) throws JSONException {
        return userView(user(id), viewer);
    }

    JSONArray allUsers(String viewer) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject u : users.values()) out.put(userView(u, viewer));
        return out;
    }

    JSONArray usersByIdentifier(String viewer, String name) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject u : users.values()) {
            if (name.equals(u.getString("id")) || name.equalsIgnoreCase(u.getString("email"))
                    || name.equals(u.getString("phone")) || name.equalsIgnoreCase(u.getString("loginId"))) out.put(userView(u, viewer));
        }
        return out;
    }

    JSONObject registeredUsers() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject u : users.values()) out.put(summary(u));
        return obj("users", out);
    }

    JSONObject updateUser(String me, String id, JSONObject body) throws JSONException {
        if (!me.equals(id)) throw fail(403, "You can only update your own profile.");
        JSONObject u = user(me);
        for (String k : new String[]{"firstName", "lastName", "descriptionText", "birthDate", "favoriteDrinkColor", "favoriteDrink",
                "relationshipStatus", "gender", "location", "isPrivate", "awsEndPointARN"}) {
            if (body.has(k)) u.put(k, body.get(k) instanceof JSONObject || body.get(k) instanceof Boolean ? body.get(k) : body.get(k).toString());
        }
        u.put("updatedAt", iso(System.currentTimeMillis()));
        return userView(u, me);
    }

    /** The user as the mappers and screens read it; the owner also gets their private lists. */
    private JSONObject userView(JSONObject u, String viewer) throws JSONException {
        String id = u.getString("id");
        JSONObject o = copy(u);
        o.remove("password");
        o.put("followerCount", followInfo(id, false).length());
        o.put("followingCount", following(id).size());
        o.put("messageCount", 0);
        boolean visible = canSee(viewer, u);
        if (!visible) o.put("recentPhotos", new JSONArray());
        o.put("recentFeedEntries", visible ? entries(Collections.singleton(id)) : new JSONArray());
        if (visible && !id.equals(viewer)) {
            // Followed venues show on the profile (favourites strip) to whoever may see it.
            JSONArray venuesFollowed = new JSONArray();
            for (JSONObject f : venueFollows) if (f.getString("userId").equals(id)) venuesFollowed.put(venueFollowView(f));
            o.put("venuesFollowed", venuesFollowed);
        }
        if (id.equals(viewer)) {
            Set<String> actors = new HashSet<>(following(id));
            actors.add(id);
            o.put("followedFeedEntries", entries(actors));
            JSONArray venuesFollowed = new JSONArray(), received = new JSONArray(), sent = new JSONArray(), active = new JSONArray();
            for (JSONObject f : venueFollows) if (f.getString("userId").equals(id)) venuesFollowed.put(venueFollowView(f));
            for (JSONObject f : follows) {
                if (f.getBoolean("accepted")) continue;
                if (f.getString("followedId").equals(id)) received.put(followView(f));
                if (f.getString("followerId").equals(id)) sent.put(followView(f));
            }
            for (JSONObject ur : userRewards) if (ur.getString("userId").equals(id) && ur.getInt("numberLeft") > 0) active.put(rewardView(ur));
            o.put("venuesFollowed", venuesFollowed);
            o.put("followRequestsReceived", received);
            o.put("followRequestsSent", sent);
            o.put("activeRewards", active);
            o.put("currentDrinkStatus", drinkStatus(id));
            JSONObject open = openCheckIn(id);
            if (open != null) o.put("currentCheckIn", checkInView(open));
        }
        return o;
    }

    private boolean canSee(String viewer, JSONObject u) throws JSONException {
        String id = u.getString("id");
        return !u.getBoolean("isPrivate") || id.equals(viewer) || (viewer != null && following(viewer).contains(id));
    }

    private JSONObject summary(JSONObject u) throws JSONException {
        String id = u.getString("id");
        return obj("userId", id, "id", id, "firstName", u.optString("firstName"), "lastName", u.optString("lastName"),
                "imageId", u.optString("imageId"), "favoriteDrink", u.optString("favoriteDrink"),
                "favoriteDrinkColor", u.optString("favoriteDrinkColor"), "descriptionText", u.optString("descriptionText"),
                "isBartender", u.optBoolean("isBartender"), "isAdmin", u.optBoolean("isAdmin"), "isPrivate", u.optBoolean("isPrivate"));
    }

    // ---------------------------------------------------------------- uploads and posts

    /** kind: profile, background, photo, venue (targetId = venue id) or post (targetId = post id). */
    Object upload(String me, String kind, String targetId, byte[] data, String contentType) throws JSONException {
        if (data.length == 0) throw fail(400, "No image data received.");
        String imageId = newId("img");
        images.put(imageId, new Image(data, contentType == null || contentType.isEmpty() ? "image/jpeg" : contentType));
        JSONObject u = user(me);
        u.put("updatedAt", iso(System.currentTimeMillis()));
        switch (kind) {
            case "profile":
                u.put("imageId", imageId);
                addFeed(me, "AccountPhotoUpdate", "user", summary(u), "imageId", imageId);
                return userView(u, me);
            case "background":
                u.put("backgroundImageId", imageId);
                return userView(u, me);
            case "photo":
                u.put("recentPhotos", prepend(u.getJSONArray("recentPhotos"), imageId));
                addFeed(me, "ImagePost", "imageId", imageId, "fromUserId", me, "fromUserFirstName", u.optString("firstName"),
                        "fromUserLastName", u.optString("lastName"), "user", summary(u));
                return userView(u, me);
            case "venue":
                JSONObject v = venue(targetId);
                v.put("recentPhotos", prepend(v.getJSONArray("recentPhotos"), imageId));
                u.put("recentPhotos", prepend(u.getJSONArray("recentPhotos"), imageId));
                addFeed(me, "ImagePost", "imageId", imageId, "fromUserId", me, "fromUserFirstName", u.optString("firstName"),
                        "fromUserLastName", u.optString("lastName"), "user", summary(u), "venue", venueSummary(v));
                return obj("imageId", imageId, "venueId", targetId);
            default:
                JSONObject post = posts.get(targetId);
                if (post == null) throw fail(404, "Post not found.");
                if (!post.getString("actorId").equals(me)) throw fail(403, "This post belongs to another user.");
                post.getJSONObject("profilePost").getJSONArray("photos").put(imageId);
                return post;
        }
    }

    Image image(String id) {
        Image image = images.get(id);
        if (image == null) throw fail(404, "Image not found.");
        return image;
    }

    JSONObject profilePost(String me, JSONObject body) throws JSONException {
        String text = body.optString("text").trim();
        if (text.isEmpty()) throw fail(400, "A post needs some text.");
        JSONArray entities = new JSONArray();
        JSONArray requested = body.optJSONArray("entities");
        for (JSONObject e : requested == null ? new ArrayList<JSONObject>() : objects(requested)) {
            String type = e.optString("entityType"), id = e.optString("entityId");
            if (type.equals("User")) {
                entities.put(summary(user(id)).put("entityType", "User"));
            } else if (type.equals("Venue")) {
                entities.put(venueSummary(venue(id)).put("entityType", "Venue"));
            } else if (type.equals("Brand") && brands.containsKey(id)) {
                entities.put(obj("entityType", "Brand", "brandId", id, "name", brands.get(id).getString("name")));
            } else {
                throw fail(400, "Unknown " + type + " " + id + ".");
            }
        }
        JSONObject u = user(me);
        JSONObject post = obj("text", text, "photos", new JSONArray(), "entities", entities, "userInfo", summary(u),
                "coordinates", body.optJSONArray("coordinates"));
        JSONObject entry = addFeed(me, "UserProfilePost", "user", summary(u), "profilePost", post);
        post.put("id", entry.getString("id"));
        posts.put(entry.getString("id"), entry);
        return entry;
    }

    // ---------------------------------------------------------------- following

    JSONObject followUser(String me, String target) throws JSONException {
        if (me.equals(target)) throw fail(400, "You cannot follow yourself.");
        JSONObject t = user(target);
        JSONObject f = follow(me, target);
        if (f != null) throw fail(409, f.getBoolean("accepted") ? "You already follow this user." : "A follow request was already sent.");
        f = obj("id", newId("f"), "followerId", me, "followedId", target, "accepted", !t.getBoolean("isPrivate"),
                "createdAt", iso(System.currentTimeMillis()));
        follows.add(f);
        if (f.getBoolean("accepted")) followFeed(f);
        return followView(f);
    }

    JSONObject acceptFollow(String me, String followId) throws JSONException {
        JSONObject f = followById(followId);
        if (!f.getString("followedId").equals(me)) throw fail(403, "This follow request was not sent to you.");
        if (f.getBoolean("accepted")) throw fail(400, "This follow request was already accepted.");
        f.put("accepted", true);
        followFeed(f);
        return followView(f);
    }

    /** Takes the follow request id, or the id of the user whose pending request is denied. */
    JSONObject denyFollow(String me, String id) throws JSONException {
        JSONObject f = follow(id, me);
        if (f == null) f = followById(id);
        if (!f.getString("followedId").equals(me) || f.getBoolean("accepted")) throw fail(400, "There is no pending follow request to deny.");
        follows.remove(f);
        return obj("denied", true, "follow", followView(f));
    }

    /** Either side may end a follow: the follower cancels or unfollows, the followed removes a follower. */
    JSONObject removeFollow(String me, String followId) throws JSONException {
        JSONObject f = followById(followId);
        if (!f.getString("followerId").equals(me) && !f.getString("followedId").equals(me)) throw fail(403, "This follow does not involve you.");
        follows.remove(f);
        return obj("removed", true, "follow", followView(f));
    }

    JSONObject unfollowUser(String me, String target) throws JSONException {
        JSONObject f = follow(me, target);
        if (f == null) throw fail(404, "You do not follow this user.");
        follows.remove(f);
        return obj("removed", true, "follow", followView(f));
    }

    JSONObject relations(String me, String other) throws JSONException {
        user(other);
        JSONObject mine = follow(me, other), theirs = follow(other, me);
        String followingId = theirs != null ? theirs.getString("id") : mine != null ? mine.getString("id") : "";
        return obj("isFollowedByYou", String.valueOf(mine != null && mine.getBoolean("accepted")),
                "isFollowingYou", String.valueOf(theirs != null && theirs.getBoolean("accepted")),
                "openFollowRequestReceivedByYou", String.valueOf(theirs != null && !theirs.getBoolean("accepted")),
                "openFollowRequestSentByYou", String.valueOf(mine != null && !mine.getBoolean("accepted")),
                "followingId", followingId);
    }

    JSONArray acceptedFollowIds(String me) throws JSONException {
        return new JSONArray(following(me));
    }

    /** followed = true: the users id follows; false: the users following id. */
    JSONArray followInfo(String id, boolean followed) throws JSONException {
        user(id);
        JSONArray out = new JSONArray();
        for (JSONObject f : follows) {
            if (!f.getBoolean("accepted") || !f.getString(followed ? "followerId" : "followedId").equals(id)) continue;
            String other = f.getString(followed ? "followedId" : "followerId");
            out.put(obj("userId", other, "followId", f.getString("id"), "user", summary(user(other))));
        }
        return out;
    }

    private JSONObject follow(String follower, String followed) throws JSONException {
        for (JSONObject f : follows) {
            if (f.getString("followerId").equals(follower) && f.getString("followedId").equals(followed)) return f;
        }
        return null;
    }

    private JSONObject followById(String id) throws JSONException {
        for (JSONObject f : follows) if (f.getString("id").equals(id)) return f;
        throw fail(404, "Follow request not found.");
    }

    /** Users id follows, accepted follows only. */
    private List<String> following(String id) throws JSONException {
        List<String> out = new ArrayList<>();
        for (JSONObject f : follows) if (f.getBoolean("accepted") && f.getString("followerId").equals(id)) out.add(f.getString("followedId"));
        return out;
    }

    private JSONObject followView(JSONObject f) throws JSONException {
        JSONObject follower = summary(user(f.getString("followerId")));
        return obj("_id", f.getString("id"), "id", f.getString("id"), "accepted", f.getBoolean("accepted"),
                "userId", f.getString("followerId"), "firstName", follower.getString("firstName"), "lastName", follower.getString("lastName"),
                "imageId", follower.getString("imageId"), "followerEntity", follower,
                "followedEntity", summary(user(f.getString("followedId"))), "createdAt", f.getString("createdAt"));
    }

    private void followFeed(JSONObject f) throws JSONException {
        JSONObject followed = summary(user(f.getString("followedId")));
        followed.put("imageUrl", followed.getString("imageId"));
        addFeed(f.getString("followerId"), "UserFollow", "userFollowed", followed, "userFollowing", summary(user(f.getString("followerId"))));
    }

    JSONObject followVenue(String me, String venueId) throws JSONException {
        JSONObject v = venue(venueId);
        if (venueFollow(me, venueId) != null) throw fail(409, "You already follow this venue.");
        JSONObject f = obj("id", newId("vf"), "userId", me, "venueId", venueId, "createdAt", iso(System.currentTimeMillis()));
        venueFollows.add(f);
        addFeed(me, "VenueFollow", "venueFollowed", venueSummary(v), "userFollowing", summary(user(me)));
        return venueFollowView(f);
    }

    JSONObject unfollowVenue(String me, String venueId) throws JSONException {
        JSONObject f = venueFollow(me, venueId);
        if (f == null) throw fail(404, "You do not follow this venue.");
        venueFollows.remove(f);
        return obj("removed", true, "venueId", venueId);
    }

    private JSONObject venueFollow(String me, String venueId) throws JSONException {
        for (JSONObject f : venueFollows) if (f.getString("userId").equals(me) && f.getString("venueId").equals(venueId)) return f;
        return null;
    }

    private JSONObject venueFollowView(JSONObject f) throws JSONException {
        return obj("_id", f.getString("id"), "followEntityId", f.getString("venueId"), "followEntityType", "Venue",
                "venue", venueSummary(venues.get(f.getString("venueId"))), "createdAt", f.getString("createdAt"));
    }

    // ---------------------------------------------------------------- feed

    private JSONObject addFeed(String actorId, String docType, Object... fields) throws JSONException {
        String id = newId("fe"), now = iso(System.currentTimeMillis());
        JSONObject e = obj(fields);
        e.put("_id", id).put("id", id).put("docType", docType).put("actorId", actorId).put("createdAt", now).put("updatedAt", now);
        feed.add(0, e);
        return e;
    }

    private JSONArray entries(Collection<String> actors) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject e : feed) if (actors.contains(e.getString("actorId")) && out.length() < 50) out.put(e);
        return out;
    }

    JSONArray feedEntries(String viewer, String id) throws JSONException {
        if (!canSee(viewer, user(id))) throw fail(403, "This account is private.");
        return entries(Collections.singleton(id));
    }

    JSONArray activityFeed(String me, String id) throws JSONException {
        if (!me.equals(id)) throw fail(403, "You can only read your own activity feed.");
        Set<String> actors = new HashSet<>(following(me));
        actors.add(me);
        return entries(actors);
    }

    // ---------------------------------------------------------------- venues, brands, search

    JSONObject venue(String id) {
        JSONObject v = venues.get(id);
        if (v == null) throw fail(404, "Venue not found.");
        return v;
    }

    /** Venues within distance metres of (lat, lng), nearest first; all venues when lat/lng are absent. */
    JSONArray venues(String lat, String lng, String distance, boolean onlyWithRewardsToday) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : venues.values()) if (!onlyWithRewardsToday || !rewardEventsToday(v).isEmpty()) list.add(v);
        if (!lat.isEmpty() && !lng.isEmpty()) {
            double la = Double.parseDouble(lat), lo = Double.parseDouble(lng);
            double max = distance.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(distance);
            Map<JSONObject, Double> d = new HashMap<>();
            for (JSONObject v : list) {
                JSONArray c = v.getJSONObject("location").getJSONArray("coordinates");
                d.put(v, metres(la, lo, c.getDouble(1), c.getDouble(0)));
            }
            list.removeIf(v -> d.get(v) > max);
            list.sort(Comparator.comparing(d::get));
        }
        return new JSONArray(list);
    }

    private List<JSONObject> rewardEventsToday(JSONObject v) throws JSONException {
        String today = DAYS[LocalDate.now().getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue()];
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : objects(v.getJSONArray("repeatingEvents"))) {
            for (JSONObject day : objects(e.getJSONArray("weeklyHours"))) {
                if (day.getString("dayOfWeek").equals(today) && e.getJSONArray("brands").length() > 0) out.add(e);
            }
        }
        return out;
    }

    /** Whether now (local time) falls in one of today's hours of a repeating event, as the app's ATDateUtils.isOpen reads them. */
    private boolean servingNow(JSONObject e) throws JSONException {
        String today = DAYS[LocalDate.now().getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue()];
        int now = java.time.LocalTime.now().toSecondOfDay() / 60;
        for (JSONObject day : objects(e.getJSONArray("weeklyHours"))) {
            if (!day.getString("dayOfWeek").equals(today)) continue;
            for (JSONObject h : objects(day.getJSONArray("hours"))) {
                int open = h.getInt("openMinutes"), close = open + h.getInt("closeMinutesOffset");
                if (now >= open && now < close) return true;
            }
        }
        return false;
    }

    /** Replaces the days and hours of a repeating event (tests set hours relative to now with it). */
    void setRewardHours(String eventId, List<String> days, int openMinutes, int closeMinutesOffset) throws JSONException {
        JSONArray weekly = new JSONArray();
        for (String d : days) {
            weekly.put(obj("dayOfWeek", d, "hours", new JSONArray().put(obj("label", "Rewards", "openMinutes", openMinutes,
                    "closeMinutesOffset", closeMinutesOffset))));
        }
        event(eventId).put("weeklyHours", weekly);
    }

    private JSONObject venueSummary(JSONObject v) throws JSONException {
        JSONObject loc = v.getJSONObject("location");
        return obj("venueId", v.getString("id"), "name", v.getString("name"), "descriptionText", v.optString("descriptionText"),
                "imageId", v.optString("imageId"), "city", loc.optString("city"), "coordinates", loc.getJSONArray("coordinates"));
    }

    JSONArray brands() {
        return new JSONArray(brands.values());
    }

    /** kind: users, venues, brands or results (all three), in the suggester shape the screens read. */
    JSONObject search(String kind, String text) throws JSONException {
        String q = text.trim().replaceFirst("^@", "").toLowerCase();
        JSONArray options = new JSONArray();
        if (!q.isEmpty()) {
            if (kind.equals("users") || kind.equals("results")) {
                for (JSONObject u : users.values()) {
                    String name = u.optString("firstName") + " " + u.optString("lastName");
                    if (name.toLowerCase().contains(q)) options.put(obj("text", name, "payload", summary(u).put("entityType", "User")));
                }
            }
            if (kind.equals("venues") || kind.equals("results")) {
                for (JSONObject v : venues.values()) {
                    if ((v.getString("name") + " " + v.getJSONObject("location").optString("city")).toLowerCase().contains(q)) {
                        options.put(obj("text", v.getString("name"), "payload", venueSummary(v).put("entityType", "Venue")));
                    }
                }
            }
            if (kind.equals("brands") || kind.equals("results")) {
                for (JSONObject b : brands.values()) {
                    if ((b.getString("name") + " " + b.optString("liquorGenre")).toLowerCase().contains(q)) {
                        options.put(obj("text", b.getString("name"), "payload", obj("entityType", "Brand", "brandId", b.getString("id"),
                                "name", b.getString("name"), "description", b.optString("description"), "logoImage", b.optString("logoImage"))));
                    }
                }
            }
        }
        return obj(kind, new JSONArray().put(obj("text", text, "options", options)));
    }

    // ---------------------------------------------------------------- check-ins

    JSONObject checkIn(String me, String venueId) throws JSONException {
        JSONObject v = venue(venueId);
        JSONObject open = openCheckIn(me);
        String now = iso(System.currentTimeMillis());
        if (open != null && open.getString("venueId").equals(venueId)) {
            throw new ApiError(409, obj("error", "This checkin already exists.", "data", obj("checkIn", checkInView(open)).toString()));
        }
        if (open != null) open.put("checkOutTimeStamp", now).put("updatedAt", now);
        JSONObject loc = v.getJSONObject("location");
        String id = newId("ci");
        JSONObject c = obj("id", id, "_id", id, "userId", me, "venueId", venueId, "checkInTimeStamp", now, "createdAt", now, "updatedAt", now,
                "checkInVenueInfo", obj("venueId", venueId, "name", v.getString("name"), "city", loc.optString("city"),
                        "beaconMessage", v.optString("beaconMessage"), "imageId", v.optString("imageId"), "coordinates", loc.getJSONArray("coordinates")));
        checkIns.add(0, c);
        JSONObject venueInfo = venueSummary(v);
        addFeed(me, "CheckIn", "user", summary(user(me)), "venue", venueInfo, "checkInTimeStamp", now);
        return checkInView(c);
    }

    JSONObject checkInByBeacon(String me, String beaconId) throws JSONException {
        for (JSONObject v : venues.values()) {
            if (strings(v.getJSONArray("beaconIds")).contains(beaconId)) return checkIn(me, v.getString("id"));
        }
        throw fail(404, "No venue uses beacon " + beaconId + ".");
    }

    JSONObject checkOut(String me, String checkInId) throws JSONException {
        for (JSONObject c : checkIns) {
            if (!c.getString("id").equals(checkInId)) continue;
            if (!c.getString("userId").equals(me)) throw fail(403, "This check-in belongs to another user.");
            if (c.has("checkOutTimeStamp")) throw fail(400, "You have already checked out.");
            String now = iso(System.currentTimeMillis());
            c.put("checkOutTimeStamp", now).put("updatedAt", now);
            return checkInView(c);
        }
        throw fail(404, "Check-in not found.");
    }

    /** bartendersOnly: only bartenders of the venue who are still checked in. */
    JSONArray checkInTimeLine(String venueId, boolean bartendersOnly) throws JSONException {
        venue(venueId);
        JSONArray out = new JSONArray();
        for (JSONObject c : checkIns) {
            if (!c.getString("venueId").equals(venueId) || out.length() >= 50) continue;
            if (bartendersOnly && (c.has("checkOutTimeStamp") || !isBartenderAt(c.getString("userId"), venueId))) continue;
            out.put(checkInView(c));
        }
        return out;
    }

    JSONArray bartenders(String venueId) throws JSONException {
        JSONArray out = new JSONArray();
        for (String id : strings(venue(venueId).getJSONArray("bartenders"))) {
            JSONObject open = openCheckIn(id);
            out.put(summary(user(id)).put("isBartender", true).put("checkedIn", open != null && open.getString("venueId").equals(venueId)));
        }
        return out;
    }

    private JSONObject openCheckIn(String userId) throws JSONException {
        for (JSONObject c : checkIns) if (c.getString("userId").equals(userId) && !c.has("checkOutTimeStamp")) return c;
        return null;
    }

    private JSONObject checkInView(JSONObject c) throws JSONException {
        JSONObject info = summary(user(c.getString("userId")));
        info.put("isBartender", isBartenderAt(c.getString("userId"), c.getString("venueId")));
        return copy(c).put("checkInUserInfo", info);
    }

    private boolean isBartenderAt(String userId, String venueId) throws JSONException {
        return strings(venues.get(venueId).getJSONArray("bartenders")).contains(userId);
    }

    // ---------------------------------------------------------------- drinks and rewards

    JSONObject redeemDrink(String me, String eventId) throws JSONException {
        JSONObject e = event(eventId);
        if (!e.has("brand")) throw fail(400, "Drinks of a reward event are redeemed through a reward.");
        long now = System.currentTimeMillis();
        if (now < millis(e.getString("startDate")) || now > millis(e.getString("stopDate"))) throw fail(400, "This event is not live right now.");
        requireCheckedInAt(me, e);
        if (pendingDrink(me) != null) throw fail(400, "You already have a drink request pending.");
        if (e.getInt("drinksRemaining") <= 0) throw fail(400, "No drinks remain for this event.");
        if (drinksToday(me, null) >= dailyDrinkLimit) throw fail(400, "You have no drinks remaining today.");
        if (drinksToday(me, eventId) >= e.optInt("drinksPerUser", 1)) throw fail(400, "You have reached the drink limit for this event.");
        String next = nextDrinkAvailable(me);
        if (next != null) throw fail(400, "Your next drink is available at " + next + ".");
        JSONObject b = e.getJSONObject("brand");
        return obj("drink", newDrink(me, e, brandInfo(b, b.getString("brandId"))));
    }

    JSONObject confirmDrink(String me, String drinkId, JSONObject body) throws JSONException {
        JSONObject d = drinks.get(drinkId);
        if (d == null) throw fail(404, "Drink request not found.");
        if (!d.getString("userId").equals(me)) throw fail(403, "This drink request belongs to another user.");
        if (d.getBoolean("confirmed")) throw fail(400, "This drink has already been confirmed.");
        String by = body.optString("confirmedByUserId");
        JSONObject bartender = new JSONObject();
        if (!by.isEmpty()) {
            if (!users.containsKey(by) || !isBartenderAt(by, d.getString("venueId"))) throw fail(400, "That person is not a bartender at this venue.");
            bartender = summary(user(by));
            d.put("confirmedByUserId", by).put("confirmedByUserInfo", bartender);
        }
        String now = iso(System.currentTimeMillis());
        d.put("confirmed", true).put("confirmedAt", now).put("updatedAt", now);
        JSONObject e = events.get(d.getString("eventId"));
        JSONObject venue = venues.get(d.getString("venueId"));
        addFeed(me, "DrinkRedemption", "brandInfo", d.getJSONObject("brandInfo"), "user", summary(user(me)),
                "event", obj("eventId", e.getString("_id"), "eventDescription", e.optString("description"), "venueName", venue.getString("name"),
                        "venueId", venue.getString("id"), "brandInfo", d.getJSONObject("brandInfo")));
        if (onDrinkConfirmed != null) onDrinkConfirmed.accept(d, obj("action", "drink_redeemed", "drink", d, "confirmedByUserInfo", bartender));
        return obj("drink", d);
    }

    JSONObject redeemReward(String me, String userRewardId, JSONObject body) throws JSONException {
        JSONObject ur = ownReward(me, userRewardId);
        JSONObject r = rewards.get(ur.getString("rewardId"));
        if (ur.getInt("numberLeft") <= 0) throw fail(400, "This reward has been used up.");
        if (millis(ur.getString("redeemByDate")) < System.currentTimeMillis()) throw fail(400, "This reward has expired.");
        JSONObject open = openCheckIn(me);
        if (open == null) throw fail(400, "Please check in to redeem a reward.");
        String venueId = open.getString("venueId"), brandId = body.optString("brandId"), eventId = body.optString("eventId");
        JSONObject e = null, brand = null;
        for (JSONObject candidate : rewardEventsToday(venues.get(venueId))) {
            if (!eventId.isEmpty() && !candidate.getString("_id").equals(eventId)) continue;
            for (JSONObject b : objects(candidate.getJSONArray("brands"))) {
                if (brand == null && (brandId.isEmpty() || b.getString("id").equals(brandId))) {
                    e = candidate;
                    brand = b;
                }
            }
        }
        if (e == null) throw fail(400, "This brand is not offered as a reward today at the venue you are checked in to.");
        if (!servingNow(e)) throw fail(400, "Rewards are not served at this hour.");
        if (r.getJSONArray("venueIds").length() > 0 && !strings(r.getJSONArray("venueIds")).contains(venueId)) {
            throw fail(400, "This reward cannot be used at this venue.");
        }
        boolean brandAllowed = r.getJSONArray("brands").length() == 0;
        for (JSONObject b : objects(r.getJSONArray("brands"))) brandAllowed |= b.getString("id").equals(brand.getString("id"));
        if (!brandAllowed) throw fail(400, "This reward is not valid for " + brand.getString("name") + ".");
        if (pendingDrink(me) != null) throw fail(400, "You already have a drink request pending.");
        if (e.getInt("drinksRemaining") <= 0) throw fail(400, "No drinks remain for this reward event.");
        ur.put("numberLeft", ur.getInt("numberLeft") - 1);
        r.put("numberRemaining", Math.max(0, r.getInt("numberRemaining") - 1));
        JSONObject d = newDrink(me, e, brandInfo(brand, brand.getString("id"))).put("rewardId", userRewardId);
        return obj("drinksRedeemed", new JSONArray().put(obj("drink", d,
                "event", obj("_id", e.getString("_id"), "drinksRemaining", e.getInt("drinksRemaining")))));
    }

    JSONObject transferReward(String me, String userRewardId, JSONObject body) throws JSONException {
        JSONObject ur = ownReward(me, userRewardId);
        String to = body.optString("toUserId");
        if (to.isEmpty()) throw fail(400, "Please choose who receives the reward.");
        user(to);
        if (to.equals(me)) throw fail(400, "You cannot send a reward to yourself.");
        int n;
        try {
            n = Integer.parseInt(body.optString("numberToTransfer").trim());
        } catch (NumberFormatException ex) {
            throw fail(400, "numberToTransfer must be a whole number.");
        }
        if (n < 1 || n > ur.getInt("numberLeft")) throw fail(400, "You can send between 1 and " + ur.getInt("numberLeft") + " drinks.");
        ur.put("numberLeft", ur.getInt("numberLeft") - n);
        JSONObject given = obj("_id", newId("ur"), "userId", to, "rewardId", ur.getString("rewardId"), "numberLeft", n,
                "redeemByDate", ur.getString("redeemByDate"), "givenByUserId", me, "transferMessage", body.optString("transferMessage"));
        userRewards.add(given);
        return obj("transferred", n, "reward", rewardView(ur), "toUserId", to, "givenRewardId", given.getString("_id"));
    }

    private JSONObject ownReward(String me, String userRewardId) throws JSONException {
        for (JSONObject ur : userRewards) {
            if (!ur.getString("_id").equals(userRewardId)) continue;
            if (!ur.getString("userId").equals(me)) throw fail(403, "This reward belongs to another user.");
            return ur;
        }
        throw fail(404, "Reward not found.");
    }

    private JSONObject rewardView(JSONObject ur) throws JSONException {
        return obj("_id", ur.getString("_id"), "numberLeft", ur.getInt("numberLeft"), "redeemByDate", ur.getString("redeemByDate"),
                "transferMessage", ur.optString("transferMessage"), "givenByUserInfo", summary(user(ur.getString("givenByUserId"))),
                "reward", copy(rewards.get(ur.getString("rewardId"))));
    }

    private JSONObject event(String id) {
        JSONObject e = events.get(id);
        if (e == null) throw fail(404, "Event not found.");
        return e;
    }

    private void requireCheckedInAt(String me, JSONObject e) throws JSONException {
        JSONObject open = openCheckIn(me);
        JSONObject venue = e.getJSONObject("venue");
        if (open == null || !open.getString("venueId").equals(venue.getString("venueId"))) {
            throw fail(400, "Please check in at " + venue.getString("name") + " to redeem drinks.");
        }
    }

    private JSONObject brandInfo(JSONObject b, String id) throws JSONException {
        return obj("brandId", id, "name", b.getString("name"), "logoImage", b.optString("logoImage"),
                "brandColor", b.optString("brandColor"), "images", b.getJSONArray("images"));
    }

    private JSONObject newDrink(String me, JSONObject e, JSONObject brandInfo) throws JSONException {
        e.put("drinksRemaining", e.getInt("drinksRemaining") - 1);
        String id = newId("d"), now = iso(System.currentTimeMillis());
        JSONObject d = obj("id", id, "_id", id, "userId", me, "eventId", e.getString("_id"),
                "venueId", e.getJSONObject("venue").getString("venueId"), "confirmed", false, "brandInfo", brandInfo,
                "createdAt", now, "updatedAt", now);
        drinks.put(id, d);
        d.put("dailyDrinksRemaining", Math.max(0, dailyDrinkLimit - drinksToday(me, null)));
        return d;
    }

    private JSONObject drinkStatus(String me) throws JSONException {
        JSONArray active = new JSONArray();
        String next = nextDrinkAvailable(me); // JSON null when none: the app reads the text "null"
        for (JSONObject d : drinks.values()) if (d.getString("userId").equals(me) && !d.getBoolean("confirmed")) active.put(d);
        return obj("activeDrinkRedemptions", active, "drinksRemainingToday", Math.max(0, dailyDrinkLimit - drinksToday(me, null)),
                "nextDrinkAvailableDate", next == null ? JSONObject.NULL : next);
    }

    private int drinksToday(String me, String eventId) throws JSONException {
        LocalDate today = LocalDate.now();
        int n = 0;
        for (JSONObject d : drinks.values()) {
            if (d.getString("userId").equals(me) && (eventId == null || d.getString("eventId").equals(eventId))
                    && Instant.parse(d.getString("createdAt")).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) n++;
        }
        return n;
    }

    private JSONObject pendingDrink(String me) throws JSONException {
        for (JSONObject d : drinks.values()) if (d.getString("userId").equals(me) && !d.getBoolean("confirmed")) return d;
        return null;
    }

    /** The latest confirmed drink plus its event's drinkLimitMinutes, or null when that time has passed. */
    private String nextDrinkAvailable(String me) throws JSONException {
        long next = 0;
        for (JSONObject d : drinks.values()) {
            if (!d.getString("userId").equals(me) || !d.getBoolean("confirmed")) continue;
            long t = millis(d.getString("confirmedAt")) + events.get(d.getString("eventId")).optInt("drinkLimitMinutes") * MINUTE;
            next = Math.max(next, t);
        }
        return next > System.currentTimeMillis() ? iso(next) : null;
    }

    // ---------------------------------------------------------------- phone verification

    JSONObject startVerification(JSONObject body) throws JSONException {
        String phone = digits(body.optString("phone_number"));
        String country = body.optString("country_code");
        if (phone.length() < 7) {
            // "data" makes ApiRequest.jsonPost hand the whole body on, so the screens can read "message".
            throw new ApiError(400, obj("message", "Phone number is invalid", "success", false, "error_code", "60033",
                    "data", obj("phone_number", body.optString("phone_number"), "country_code", country)));
        }
        StringBuilder code = new StringBuilder();
        int length = Math.max(4, Math.min(10, body.optInt("code_length", 6)));
        for (int i = 0; i < length; i++) code.append(random.nextInt(10));
        phoneCodes.put(phone, code.toString());
        lastPhoneCode = code.toString();
        return obj("success", true, "message", "Text message sent to +" + country + " " + phone + ".",
                "seconds_to_expire", 599, "carrier", "Stand-in", "is_cellphone", true);
    }

    JSONObject checkVerification(String phoneNumber, String code) throws JSONException {
        String phone = digits(phoneNumber);
        String expected = phoneCodes.get(phone);
        if (expected == null) {
            throw new ApiError(404, obj("message", "No pending verifications for " + phone + " found.", "success", false, "error_code", "60023"));
        }
        if (!expected.equals(code.trim())) {
            throw new ApiError(401, obj("message", "Verification code is incorrect", "success", false, "error_code", "60022"));
        }
        phoneCodes.remove(phone);
        return obj("message", "Verification code is correct.", "success", true);
    }

    // ---------------------------------------------------------------- helpers

    private String newId(String prefix) {
        return prefix + "-" + (++counter);
    }

    static ApiError fail(int status, String message) {
        try {
            return new ApiError(status, new JSONObject().put("error", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    private static JSONArray prepend(JSONArray a, Object first) throws JSONException {
        JSONArray out = new JSONArray().put(first);
        for (int i = 0; i < a.length(); i++) out.put(a.get(i));
        return out;
    }

    private static List<JSONObject> objects(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static List<String> strings(JSONArray a) throws JSONException {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getString(i));
        return out;
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    private static long millis(String iso) {
        return Instant.parse(iso).toEpochMilli();
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

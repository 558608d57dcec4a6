// Stand-in for Amazon SNS: a small working replacement of the SNS Query API that the
// app's aws/ classes call through the AWS SDK's AmazonSNSClient (address: Endpoints.SNS), bound to
// 127.0.0.1 only. It answers CreatePlatformEndpoint, GetEndpointAttributes, SetEndpointAttributes,
// Subscribe and Unsubscribe with SNS's XML answers and errors, keeping the platform application's
// endpoints and the topics' subscriptions in memory. Request signatures are not checked.
// Tests start it in-process with SnsStub.start(0, applicationArn, topicArns); on its own:
//   java -cp <test-classes> sns.SnsStub [port]
package sns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves SNS Query requests on one HTTP server: handle merges the URL query and the form body into
 * one parameter map, answer applies the action to the endpoint and subscription maps under the
 * object lock, and any SnsError becomes an XML ErrorResponse sent with that error's status.
 */
public final class SnsStub {
    private static final String NS = "http://sns.amazonaws.com/doc/2010-03-31/";

    /** An SNS error: HTTP status, error code and message as the SDK's unmarshallers read them. */
    private static final class SnsError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        SnsError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final String applicationArn;
    private final List<String> topics;
    /** Endpoint ARN -> attributes (Token, CustomUserData, Enabled). */
    private final Map<String, Map<String, String>> endpoints = new LinkedHashMap<>();
    /** Subscription ARN -> {topic ARN, endpoint ARN}. */
    private final Map<String, String[]> subscriptions = new LinkedHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private SnsStub(String applicationArn, List<String> topics, HttpServer http, ExecutorService pool) {
        this.applicationArn = applicationArn;
        this.topics = topics;
        this.http = http;
        this.pool = pool;
    }

    /** Starts on port (0 = any free port) with one platform application and the given topics. */
    public static SnsStub start(int port, String applicationArn, List<String> topicArns) {
        try {
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "sns-stub");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            SnsStub stub = new SnsStub(applicationArn, new ArrayList<>(topicArns), http, pool);
            http.createContext("/", stub::handle);
            http.setExecutor(pool);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Value for Endpoints.SNS. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A copy of an endpoint's attributes, or null if there is no such endpoint. */
    public synchronized Map<String, String> endpoint(String endpointArn) {
        Map<String, String> a = endpoints.get(endpointArn);
        return a == null ? null : new HashMap<>(a);
    }

    /** Topic ARNs the endpoint is subscribed to, in subscription order. */
    public synchronized List<String> subscribedTopics(String endpointArn) {
        List<String> out = new ArrayList<>();
        for (String[] s : subscriptions.values()) if (s[1].equals(endpointArn)) out.add(s[0]);
        return out;
    }

    private synchronized String answer(Map<String, String> p) {
        String action = p.getOrDefault("Action", "");
        switch (action) {
            case "CreatePlatformEndpoint": {
                if (!applicationArn.equals(p.get("PlatformApplicationArn"))) {
                    throw new SnsError(404, "NotFound", "PlatformApplication does not exist");
                }
                String token = require(p, "Token");
                String userData = p.getOrDefault("CustomUserData", "");
                for (Map.Entry<String, Map<String, String>> e : endpoints.entrySet()) {
                    if (!token.equals(e.getValue().get("Token"))) continue;
                    // Same token: the same endpoint again if nothing differs, else SNS refuses.
                    if (userData.equals(e.getValue().getOrDefault("CustomUserData", ""))) {
                        return result(action, "<EndpointArn>" + e.getKey() + "</EndpointArn>");
                    }
                    throw new SnsError(400, "InvalidParameter", "Invalid parameter: Token Reason: Endpoint "
                            + e.getKey() + " already exists with the same Token, but different attributes.");
                }
                String arn = applicationArn.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
                Map<String, String> attributes = new LinkedHashMap<>();
                attributes.put("Enabled", "true");
                attributes.put("Token", token);
                if (!userData.isEmpty()) attributes.put("CustomUserData", userData);
                endpoints.put(arn, attributes);
                return result(action, "<EndpointArn>" + arn + "</EndpointArn>");
            }
            case "GetEndpointAttributes": {
                StringBuilder entries = new StringBuilder("<Attributes>");
                for (Map.Entry<String, String> e : endpointOf(p).entrySet()) {
                    entries.append("<entry><key>").append(xml(e.getKey())).append("</key><value>")
                            .append(xml(e.getValue())).append("</value></entry>");
                }
                return result(action, entries.append("</Attributes>").toString());
            }
            case "SetEndpointAttributes": {
                Map<String, String> attributes = endpointOf(p);
                for (int i = 1; p.containsKey("Attributes.entry." + i + ".key"); i++) {
                    String key = p.get("Attributes.entry." + i + ".key");
                    if (!Arrays.asList("CustomUserData", "Enabled", "Token").contains(key)) {
                        throw new SnsError(400, "InvalidParameter", "Invalid parameter: Attributes Reason: Invalid attribute name: " + key);
                    }
                    attributes.put(key, p.getOrDefault("Attributes.entry." + i + ".value", ""));
                }
                return result(action, null);
            }
            case "Subscribe": {
                String topic = require(p, "TopicArn");
                if (!topics.contains(topic)) throw new SnsError(404, "NotFound", "Topic does not exist");
                // Only the application protocol is accepted here, while SNS itself also takes
                // subscriptions by http, https, email, sqs, lambda and sms.
                if (!"application".equals(p.get("Protocol"))) {
                    throw new SnsError(400, "InvalidParameter", "Invalid parameter: Protocol");
                }
                String endpoint = require(p, "Endpoint");
                if (!endpoints.containsKey(endpoint)) {
                    throw new SnsError(400, "InvalidParameter", "Invalid parameter: Endpoint Reason: Endpoint does not exist");
                }
                String arn = null;
                for (Map.Entry<String, String[]> s : subscriptions.entrySet()) {
                    if (s.getValue()[0].equals(topic) && s.getValue()[1].equals(endpoint)) arn = s.getKey();
                }
                if (arn == null) {
                    arn = topic + ":" + UUID.randomUUID();
                    subscriptions.put(arn, new String[]{topic, endpoint});
                }
                return result(action, "<SubscriptionArn>" + arn + "</SubscriptionArn>");
            }
            case "Unsubscribe":
                if (subscriptions.remove(require(p, "SubscriptionArn")) == null) {
                    throw new SnsError(404, "NotFound", "Subscription does not exist");
                }
                return result(action, null);
            default:
                // Any other action, including Publish, which SNS itself serves, ends here with
                // InvalidAction.
                throw new SnsError(400, "InvalidAction", "The action " + action + " is not valid for this web service.");
        }
    }

    private Map<String, String> endpointOf(Map<String, String> p) {
        Map<String, String> attributes = endpoints.get(require(p, "EndpointArn"));
        if (attributes == null) throw new SnsError(404, "NotFound", "Endpoint does not exist");
        return attributes;
    }

    private static String require(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new SnsError(400, "InvalidParameter", "Invalid parameter: " + name + " Reason: cannot be empty");
        }
        return v;
    }

    private static String result(String action, String content) {
        return "<" + action + "Response xmlns=\"" + NS + "\">"
                + (content == null ? "" : "<" + action + "Result>" + content + "</" + action + "Result>")
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata>"
                + "</" + action + "Response>";
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        try {
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            out = answer(params);
        } catch (SnsError e) {
            status = e.status;
            out = "<ErrorResponse xmlns=\"" + NS + "\"><Error><Type>" + (status < 500 ? "Sender" : "Receiver")
                    + "</Type><Code>" + e.code + "</Code><Message>" + xml(e.getMessage()) + "</Message></Error>"
                    + "<RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml");
        ex.getResponseHeaders().set("x-amzn-RequestId", UUID.randomUUID().toString());
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static void main(String[] args) {
        String account = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:";
        List<String> topics = new ArrayList<>();
        for (String t : new String[]{"end-of-quarter", "game-over", "game-start", "half-time", "score", "start-of-second-half"}) {
            topics.add(account + "AirTaben" + t);
        }
        SnsStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, account + "app/GCM/AirTabGCM", topics);
        System.out.println("SNS stand-in running; Endpoints.SNS = " + stub.url());
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
    }
}

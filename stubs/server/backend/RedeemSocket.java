// Stand-in for the app's backend: the drink-redemption websocket (Endpoints.REDEEM_SOCKET).
// A client subscribes with one JSON message naming a drinkId, a userId or its login token; the
// server answers {"response":"success"} (EventActivity shows "Order Pending") and later pushes
// {"action":"drink_redeemed","drink":{...},"confirmedByUserInfo":{...}} when that drink, or any
// drink of that user, is confirmed through POST /events/{drinkId}/confirmDrink.
package backend;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

final class RedeemSocket extends WebSocketServer {
    private final Store store;
    private final Map<WebSocket, Set<String>> subscriptions = new ConcurrentHashMap<>();
    final CountDownLatch started = new CountDownLatch(1);

    RedeemSocket(Store store, int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.store = store;
        setReuseAddr(true);
        store.onDrinkConfirmed = this::drinkConfirmed;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        subscriptions.put(conn, ConcurrentHashMap.newKeySet());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JSONObject m = new JSONObject(message);
            Set<String> keys = subscriptions.get(conn);
            synchronized (store) {
                String drinkId = m.optString("drinkId", m.optString("id"));
                String userId = m.has("token") ? store.userForToken(m.getString("token")) : m.optString("userId", null);
                if (userId != null && !userId.isEmpty()) keys.add("user:" + store.user(userId).getString("id"));
                if (!drinkId.isEmpty()) keys.add("drink:" + drinkId);
            }
            if (keys.isEmpty()) throw Store.fail(400, "Send a drinkId, userId or token to subscribe.");
            conn.send(Store.obj("response", "success", "subscriptions", keys.size()).toString());
        } catch (JSONException | Store.ApiError e) {
            String error = e instanceof Store.ApiError ? ((Store.ApiError) e).body.optString("error") : "Messages must be JSON objects.";
            try {
                conn.send(Store.obj("response", "error", "error", error).toString());
            } catch (JSONException ignored) {
                // obj() only fails on a null key
            }
        }
    }

    /** Runs inside the store's lock; send() only queues the frame. */
    private void drinkConfirmed(JSONObject drink, JSONObject message) {
        String text = message.toString();
        String drinkKey = "drink:" + drink.optString("id"), userKey = "user:" + drink.optString("userId");
        for (Map.Entry<WebSocket, Set<String>> e : subscriptions.entrySet()) {
            if (e.getKey().isOpen() && (e.getValue().contains(drinkKey) || e.getValue().contains(userKey))) e.getKey().send(text);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        subscriptions.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown(); // a bind failure ends start() instead of hanging it
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}

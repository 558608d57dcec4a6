// Stand-in for Facebook's Graph API service (graph.facebook.com), which can't be reached here. It is a
// Robolectric shadow of the served SDK's com.facebook.GraphRequest, named in
// src/test/resources/robolectric.properties: every Graph request the SDK sends is answered here instead
// of over the network, "me" with the account the access token belongs to, anything else (app settings,
// app events) with an empty object. The accounts are the stand-in's Facebook users.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(value = GraphRequest.class, isInAndroidSdk = false)
public class GraphStandIn {

    /** Facebook users by user id, with the fields Graph "me" gives. */
    public static final Map<String, JSONObject> ACCOUNTS = new HashMap<>();

    static {
        try {
            ACCOUNTS.put("10001", new JSONObject().put("id", "10001").put("name", "Frank Fisher")
                    .put("first_name", "Frank").put("last_name", "Fisher").put("email", "frank@example.com")
                    .put("gender", "male").put("birthday", "04/12/1987"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The access token the sign-in service gives a user: the same on every sign-in of that user. */
    public static String tokenOf(String userId) {
        return "fb-token-" + userId;
    }

    private static String userOf(String token) {
        return token.startsWith("fb-token-") ? token.substring("fb-token-".length()) : null;
    }

    /** Every way the SDK runs requests (executeAndWait, executeAsync) ends here. */
    @Implementation
    protected static List<GraphResponse> executeBatchAndWait(GraphRequestBatch requests) {
        List<GraphResponse> responses = new ArrayList<>();
        for (GraphRequest request : requests) {
            JSONObject body = new JSONObject();
            // The token comes with the request, or as a parameter (the SDK's own profile fetch).
            String token = request.getAccessToken() != null ? request.getAccessToken().getToken()
                    : request.getParameters().getString("access_token");
            if ("me".equals(request.getGraphPath()) && token != null && ACCOUNTS.containsKey(userOf(token))) {
                body = ACCOUNTS.get(userOf(token));
            }
            responses.add(new GraphResponse(request, null, body.toString(), body));
        }
        GraphRequest.runCallbacks(requests, responses);
        return responses;
    }
}

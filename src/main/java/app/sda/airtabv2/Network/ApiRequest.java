/*
 * Builds Volley requests for the server and queues each one on AppController's request queue under
 * the caller's tag. Each public method creates one GET, POST, PUT or DELETE request. Its
 * overridden header, parameter and body methods read this object's fields when Volley asks for
 * them, so setters must be called before the request method. Results go to the one handler given
 * to the constructor: text requests use ApiRequestHandler, JSON-object requests use
 * ApiObjectHandler, and the JSON-array GET uses ApiArrayHandler. Bearer authorization comes from
 * the signed-in user through UserHelper, except in get. Some methods post
 * NetworkProcessRunningEvent on EventBus around the call.
 */
package app.sda.airtabv2.Network;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import app.sda.airtabv2.AppController;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Events.NetworkProcessRunningEvent;
import app.sda.airtabv2.Utils.AirtabLog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiRequest Class manage process of getting entity
 * from web server
 *
 */
public class ApiRequest {
    /**
     * Only the handler passed to the constructor is set and the other two stay null. get, post and
     * the two-argument jsonPut use ApiRequestHandler, getJsonArray uses ApiArrayHandler, and the
     * rest use ApiObjectHandler.
     */
    private ApiArrayHandler apiArrayHandler;
    private ApiObjectHandler apiObjectHandler;
    private ApiRequestHandler handler;
    /**
     * The caller's header map, used as the base by post, jsonPost, both jsonPut methods and
     * jsonDelete. Content-Type and authorization are written into this same map rather than a
     * copy, so they remain in it after the request.
     */
    private Map<String, String> headers;
    private Map<String, String> gettParam;
    /**
     * Form parameters returned from every getParams override; while null, Volley's default of no
     * parameters applies.
     */
    private Map<String, String> postParam;
    private Map<String, String> get_headers;
    /**
     * Returned as the body content type by post, jsonPost, jsonGet and the JSON jsonPut; the
     * default describes a UTF-8 JSON body.
     */
    private String postBodyType = "application/json; charset=utf-8";
    /**
     * When set, post, jsonPost and the JSON jsonPut send these bytes in place of the body Volley
     * would build from the params or the JSON object.
     */
    private byte[] postBody = null;
    private String getBody = null;
    /**
     * The value placed under the Content-Type header. get and getJsonObject add it only when they
     * add authorization, and the other methods always add it.
     */
    private String postHeaderContentType = "application/json";
    /**
     * Read only by get, which uses it for the bearer header in place of the signed-in user's
     * token.
     */
    private String headerAuthToken = null;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public ApiRequest(ApiArrayHandler apiArrayHandler) {
        this.apiArrayHandler = apiArrayHandler;
    }

    public ApiRequest(ApiObjectHandler apiObjectHandler) {
        this.apiObjectHandler = apiObjectHandler;
    }

    public ApiRequest(ApiRequestHandler handler) {
        this.handler = handler;
    }

    public void setPostParam(Map<String, String> postParam) {
        this.postParam = postParam;
    }

    public void setPostBodyType(String postBodyType) {
        this.postBodyType = postBodyType;
    }

    public void setPostBody(byte[] postBody) {
        this.postBody = postBody;
    }

    public void setPostHeaderContentType(String postHeaderContentType) {
        this.postHeaderContentType = postHeaderContentType;
    }

    public void setHeaderAuthToken(String headerAuthToken) {
        this.headerAuthToken = headerAuthToken;
    }

    /**
     * Sends a GET and delivers the raw response text to ApiRequestHandler; errors are passed on as
     * they are, with no logging or events.
     */
    public void get(final String endpoint, String requestTag) {
        StringRequest req = new StringRequest(Request.Method.GET, endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handler.onDataObtained(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {
                handler.onDataError(response);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new map is built on each call, so the caller's headers field plays no part in
                // this method.
                Map<String, String> headers = new HashMap<String, String>();

                if (headerAuthToken != null) {
                    headers.put("Content-Type", postHeaderContentType);
                    // Example: a token abc gives the value "Bearer abc".
                    headers.put("authorization", "Bearer" + " " + headerAuthToken);

                } else {
                    // Without a token the request uses Volley's default headers, with no
                    // Content-Type or authorization added.
                    headers = super.getHeaders();
                }

                return headers;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req, requestTag);
    }

    /**
     * GETs a JSON object for ApiObjectHandler. Failures are logged with the endpoint under the
     * ENDPOINT tag and handed on as the VolleyError, without reading the response body.
     */
    public void getJsonObject(final String endpoint, String requestTag) {
        JsonObjectRequest req = new JsonObjectRequest(
                Request.Method.GET,
                endpoint,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        apiObjectHandler.onDataObtained(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AirtabLog.e("ENDPOINT", endpoint, error.toString());
                        apiObjectHandler.onDataError(error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers;
                // With a signed-in user, a fresh map gets Content-Type and that user's token; with
                // none, the default headers are sent.
                if (UserHelper.getInstance().currentUser() != null) {

                    headers = new HashMap<String, String>();
                    headers.put("Content-Type", postHeaderContentType);
                    headers.put("authorization", "Bearer " + UserHelper.getInstance().currentUser().getToken());
                } else {
                    headers = super.getHeaders();
                }
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return postParam != null ? postParam : super.getParams();
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req, requestTag);
    }

    /**
     * GETs a JSON array for ApiArrayHandler; the three-argument JsonArrayRequest constructor
     * issues a GET. Failures are logged under endpoint_get before the VolleyError is passed on.
     */
    public void getJsonArray(final String endpoint, String requestTag) {

        JsonArrayRequest req = new JsonArrayRequest(endpoint,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        apiArrayHandler.onDataObtained(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AirtabLog.e("endpoint_get", endpoint, error.toString());
                apiArrayHandler.onDataError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError

            {
                Map<String, String> myheaders = new HashMap<String, String>();

                if (get_headers != null) {
                    myheaders = get_headers;
                }
                // Content-Type is added on every call, while the token is added only when a user
                // is signed in, so anonymous calls still go out.
                myheaders.put("Content-Type", postHeaderContentType);
                if (UserHelper.getInstance().currentUser() != null) {
                    myheaders.put("authorization", "Bearer" + " " + UserHelper.getInstance().currentUser().getToken());
                }
                return myheaders;
            }
        };
        AppController.getInstance().addToRequestQueue(req, requestTag);
    }

    /**
     * Sends a string POST for ApiRequestHandler. A running event is posted before queuing and a
     * stopped event on success or error, so listeners can show progress for the call.
     */
    public void post(final String endpoint, String requestTag) {
        EventBus.getDefault().post(new NetworkProcessRunningEvent(true));
        StringRequest req = new StringRequest(Request.Method.POST, endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new NetworkProcessRunningEvent(false));

                        handler.onDataObtained(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new NetworkProcessRunningEvent(false));

                // networkResponse is null when no HTTP reply arrived, for example on a timeout or
                // a lost connection, so the body is read only for a server error that carries a
                // reply.
                NetworkResponse response = error.networkResponse;

                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }
                // The handler receives the VolleyError itself in every error case.
                handler.onDataError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // postParam matters only while postBody is null, because getBody below returns
                // postBody directly and skips Volley's encoding of the params.
                return postParam != null ? postParam : super.getParams();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return postBody != null ? postBody : super.getBody();
            }

            @Override
            public String getBodyContentType() {
                return postBodyType;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError

            {
                // Reusing the caller's map means repeated calls overwrite the same Content-Type
                // and authorization keys in it.
                Map<String, String> myheaders = new HashMap<String, String>();

                if (headers != null) {
                    myheaders = headers;
                }
                myheaders.put("Content-Type", postHeaderContentType);
                if (UserHelper.getInstance().currentUser() != null) {
                    myheaders.put("authorization", "Bearer" + " " + UserHelper.getInstance().currentUser().getToken());
                }
                return myheaders;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req, requestTag);
    }

    /**
     * POSTs a JSON object for ApiObjectHandler and reads the error body in several shapes before
     * falling back to the VolleyError; a stopped event is posted on error.
     */
    public void jsonPost(final String endpoint, @Nullable JSONObject postBodyJson, String requestTag) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, endpoint, postBodyJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        apiObjectHandler.onDataObtained(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
                NetworkResponse response = error.networkResponse;
                // With no reply, response is null and reading response.data throws, so the
                // NullPointerException branch below hands on the VolleyError instead of any text.
                try {
                    // Decodes with the charset named in the reply's headers, or Volley's default
                    // charset when none is given.
                    String json = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    Log.e("AirLog", json);
                    try {
                        JSONObject msg = new JSONObject(json);

                        // A body with "data" is passed whole. Otherwise "error" and "message" are
                        // each reported when present, so both give two callbacks, and a body with
                        // neither is passed whole.
                        if (msg.has("data") || !(msg.has("error") || msg.has("message")))
                            apiObjectHandler.onDataError(json);
                        else {
                            // Example: {"error":"Bad","message":"Retry"} calls onDataError("Bad")
                            // and then onDataError("Retry"), while {"data":{}} sends the whole
                            // text.
                            if (msg.has("error"))
                                apiObjectHandler.onDataError(msg.getString("error"));
                            if (msg.has("message"))
                                apiObjectHandler.onDataError(msg.getString("message"));
                        }

                    } catch (JSONException e) {
                        // A body that isn't JSON, such as an HTML page, is reported as its raw
                        // text.
                        apiObjectHandler.onDataError(json);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.e("AirLog", e.getMessage());
                    // Only the exception message reaches the handler here, not the VolleyError.
                    apiObjectHandler.onDataError(e.getMessage());
                } catch (NullPointerException nullError) {
                    apiObjectHandler.onDataError(error);
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return postParam != null ? postParam : super.getParams();
            }

            @Override
            public byte[] getBody() {
                // A set postBody replaces the serialized postBodyJson; otherwise the JSON object's
                // text is sent.
                return postBody != null ? postBody : super.getBody();
            }

            @Override
            public String getBodyContentType() {
                return postBodyType;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> myheaders = new HashMap<String, String>();

                if (headers != null) {
                    myheaders = headers;
                }
                myheaders.put("Content-Type", postHeaderContentType);
                if (UserHelper.getInstance().currentUser() != null) {
                    myheaders.put("authorization", "Bearer" + " " + UserHelper.getInstance().currentUser().getToken());
                }
                return myheaders;
            }
        };
        // The first attempt gets 30000 ms and there is one retry. Its timeout grows by 30000 × 1.0
        // to 60000 ms, so a silent server can take about 90 s to fail.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, requestTag);
    }

    /**
     * GETs a JSON object for ApiObjectHandler and moves any supplied JSON into URL query
     * parameters; on error a stopped event is posted and the handler may be called twice.
     */
    public void jsonGet(String endpoint, @Nullable JSONObject postBodyJson, String requestTag) {
        String qs;
        // Example: endpoint "/bars" with {"page":2} becomes "/bars?page=2&". Because "?" is always
        // added, the endpoint must not carry a query string of its own.
        if (postBodyJson != null) {
            qs = buildQueryString(postBodyJson);
            endpoint = endpoint + qs;
            // Clearing the JSON leaves the request with no JSON body, so the values travel only in
            // the URL.
            postBodyJson = null;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, endpoint, postBodyJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        apiObjectHandler.onDataObtained(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
                NetworkResponse response = error.networkResponse;

                // With neither an error message nor a response, a log line is written and the
                // VolleyError is passed to the handler.
                if (error.getMessage() == null && response == null) {
                    Log.d("Error>>>>", "Can not be able to fetch data from server");
                    apiObjectHandler.onDataError(error);

                } else {
                    // With a reply, the body text is sent first and the VolleyError second. With a
                    // message but no reply, reading response.data throws and is caught, and only
                    // the VolleyError is sent.
                    try {
                        String json = new String(
                                response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                        apiObjectHandler.onDataError(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    apiObjectHandler.onDataError(error);
                }


            }
        }) {
            @Override
            public byte[] getBody() {
                if (getBody != null)
                    try {
                        getBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                return super.getBody();
            }

            @Override
            public String getBodyContentType() {
                return postBodyType;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> myheaders = new HashMap<String, String>();

                if (get_headers != null) {
                    myheaders = get_headers;
                }
                // Same header rules as getJsonArray: Content-Type always, and the bearer token
                // only for a signed-in user.
                myheaders.put("Content-Type", postHeaderContentType);
                if (UserHelper.getInstance().currentUser() != null) {
                    myheaders.put("authorization", "Bearer" + " " + UserHelper.getInstance().currentUser().getToken());
                }
                return myheaders;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, requestTag);
    }

    /**
     * PUT with a JSON body. A running event is posted before queuing and a stopped event on
     * success and on error.
     */
    public void jsonPut(final String endpoint, @Nullable JSONObject postBodyJson, String requestTag) {
        EventBus.getDefault().post(new NetworkProcessRunningEvent(true));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, endpoint, postBodyJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        EventBus.getDefault().post(new NetworkProcessRunningEvent(false));

                        apiObjectHandler.onDataObtained(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
                // The server's error field, or the whole body when it has none, is reported first,
                // and the VolleyError follows in every case, so a JSON reply produces two
                // callbacks. Example: {"error":"Not found"} gives onDataError("Not found") and
                // then onDataError(error).
                NetworkResponse response = error.networkResponse;
                // A missing reply or a non-JSON body falls into the general catch, which leaves
                // only the VolleyError callback.
                try {
                    String json = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    Log.e("AirLog", json);
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("error"))
                        apiObjectHandler.onDataError(jsonObject.getString("error"));
                    else
                        apiObjectHandler.onDataError(json);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.e("AirLog", e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                apiObjectHandler.onDataError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return postParam != null ? postParam : super.getParams();
            }

            @Override
            public byte[] getBody() {
                // When set, postBody replaces the serialized postBodyJson.
                return postBody != null ? postBody : super.getBody();
            }

            @Override
            public String getBodyContentType() {
                return postBodyType;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError

            {
                Map<String, String> myheaders = new HashMap<String, String>();

                if (headers != null) {
                    myheaders = headers;
                }

                myheaders.put("Content-Type", postHeaderContentType);
                if (UserHelper.getInstance().currentUser() != null) {
                    myheaders.put("authorization", "Bearer" + " " + UserHelper.getInstance().currentUser().getToken());
                }

                return myheaders;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, requestTag);
    }

    /**
     * Sends postParam in a PUT with no JSON body and returns the raw text to ApiRequestHandler; it
     * posts no events and applies neither postBody nor postBodyType.
     */
    public void jsonPut(final String endpoint, String requestTag) {
        StringRequest putRequest = new StringRequest(Request.Method.PUT, endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handler.onDataObtained(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.onDataError(error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return postParam != null ? postParam : super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> myheaders = new HashMap<String, String>();
                // As in the other write methods, the caller's headers map is filled in place.
                if (headers != null) {
                    myheaders = headers;
                }

                myheaders.put("Content-Type", postHeaderContentType);
                if (UserHelper.getInstance().currentUser() != null) {
                    myheaders.put("authorization", "Bearer" + " " + UserHelper.getInstance().currentUser().getToken());
                }

                return myheaders;
            }
        };

        AppController.getInstance().addToRequestQueue(putRequest, requestTag);

    }

    /**
     * Builds "key=value&" pairs in the object's key iteration order, with values URL-encoded.
     * Example: {"page":2,"q":"ab"} gives "?page=2&q=ab&", and an empty object gives "?".
     */
    private String buildQueryString(JSONObject json) {
        String qs = "?";
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                Object value = json.get(key);
                // String.valueOf turns nested objects and arrays into their JSON text before
                // encoding, while keys are added unencoded, so keys must already be URL-safe.
                qs += key + "=" + Uri.encode(String.valueOf(value)) + "&";
            } catch (JSONException e) {
                // Something went wrong!
            }
        }

        return qs;

    }

    /**
     * DELETEs with an optional JSON body for ApiObjectHandler. The error path sends the raw reply
     * text when there is one and then the VolleyError in every case.
     */
    public void jsonDelete(final String endpoint, @Nullable JSONObject postBodyJson, String requestTag) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE, endpoint, postBodyJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        apiObjectHandler.onDataObtained(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
                NetworkResponse response = error.networkResponse;
                // Without a reply, reading response.data throws and the general catch absorbs it,
                // so only the VolleyError is reported.
                try {
                    String json = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    Log.e("AirLog", json);
                    apiObjectHandler.onDataError(json);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.e("AirLog", e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                apiObjectHandler.onDataError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return postParam != null ? postParam : super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> myheader = new HashMap<String, String>();
                // The caller's headers map gets Content-Type and authorization written into it
                // directly.
                if (headers != null) {
                    myheader = headers;
                }
                myheader.put("Content-Type", postHeaderContentType);
                if (UserHelper.getInstance().currentUser() != null) {
                    myheader.put("authorization", "Bearer" + " " + UserHelper.getInstance().currentUser().getToken());
                }
                return myheader;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, requestTag);
    }
}

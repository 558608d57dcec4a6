/*
 * Wraps the app's backend HTTP calls so screens never build requests themselves. Each public
 * method that talks to the server builds its own ApiRequest around an anonymous handler, builds
 * the URL from Endpoints.BASE_URL (or Endpoints.PHONE_VERIFICATION) plus a path, and sends it
 * under a tag. Handlers then pass results to the caller's GenericCallback, GenericArrayCallback or
 * ApiObjectHandler, and some also hand the JSON to a mapper (SigninwithTokenMapper, UserMapper,
 * VenueMapper, BrandMapper) or post EventBus events. The class keeps no state of its own: shared
 * state lives in the UserHelper, AppController, Branch and EventBus singletons. The tag is what
 * cancelAll matches on, and several methods share a tag, so cancelling one of them can also stop
 * another.
 */
package app.sda.airtabv2.Network;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;

import app.sda.airtabv2.AppController;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.BrandSyncedEvent;
import app.sda.airtabv2.Events.NetworkErrorEvent;
import app.sda.airtabv2.Events.NetworkProcessRunningEvent;
import app.sda.airtabv2.Events.UserEvent;
import app.sda.airtabv2.Mapper.BrandMapper;
import app.sda.airtabv2.Mapper.SigninwithTokenMapper;
import app.sda.airtabv2.Mapper.SyncHandler;
import app.sda.airtabv2.Mapper.UserMapper;
import app.sda.airtabv2.Mapper.VenueMapper;
import app.sda.airtabv2.Utils.AirtabLog;
import app.sda.airtabv2.Utils.CoreUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.google.android.gms.maps.model.LatLng;

import io.branch.referral.Branch;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataCommunicator {
    /**
     * The context argument is not stored. Both constructors leave an object with no fields, so any
     * instance behaves the same as any other.
     */
    public DataCommunicator(Context context) {

    }

    public DataCommunicator() {

    }

    /**
     * Sends a fixed three-entry map (title, body, userId) to Endpoints.test_post under the tag
     * postTest, using the raw-string handler. The reply is only logged, and both outcomes post
     * NetworkProcessRunningEvent(false) so a running indicator is cleared either way.
     */
    public void processNetworkQueue(){
        ApiRequest apiRequest=new ApiRequest(new ApiRequestHandler() {
            @Override
            public void onDataObtained(String res) {
                Log.d("AirLog",res);
                EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
            }

            @Override
            public void onDataError(VolleyError error) {
                EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
            }
        });
        // postParam is built but never passed to the request; only the string map below is used.
        JSONObject postParam=new JSONObject();
        Map<String, String> postparamer = new HashMap<String, String>();
        postparamer.put("title", "First Post");
        postparamer.put("body", "the body");
        postparamer.put("userId", "1");

        // The parameters are handed over as a String-to-String map before post is called, so the
        // map must be complete by this point.
        apiRequest.setPostParam(postparamer);
        apiRequest.post(Endpoints.test_post, "postTest");
    }

    /**
     * Logs in with the caller's JSON body. On success the response is mapped into the logged-in
     * user, a sticky UserEvent is posted and the Branch identity is set; failures go to the
     * callback, with extra events for some kinds of error.
     */
    public void signIn(JSONObject body, final GenericCallback callback){
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                Log.d("AirLog", res.toString());

                // A new mapper is made for each response. Its syncHandler has to be assigned
                // before map is called, because map is what leads to onSync.
                SigninwithTokenMapper loginMapper=new SigninwithTokenMapper();
                loginMapper.syncHandler=new SyncHandler() {
                    @Override
                    public void onSync(long dbId) {
                        // postSticky keeps this UserEvent in EventBus, so a subscriber that
                        // registers after login still receives it.
                        EventBus.getDefault().postSticky(new UserEvent());
                        // The id comes from UserHelper inside onSync, after the mapper has handled
                        // the response, rather than being read from res directly.
                        Branch.getInstance().setIdentity(UserHelper.getInstance().getLoginUserId());
                    }
                };
                loginMapper.map(res);
                // onSuccess runs as soon as map returns and does not wait for onSync. signinwithFB
                // reports success only from inside onSync.
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.e("AirLog", error.toString());
                // Only auth failures reach subscribers, as a NetworkErrorEvent. Every transport
                // error is also passed to the callback.
                if(error instanceof AuthFailureError){
                    EventBus.getDefault().post(new NetworkErrorEvent(error));
                }
                callback.onFail(error.toString());
            }

            // Receives the error as text. The text is parsed as JSON when it can be, so the user
            // sees the server's message rather than the whole body.
            @Override
            public void onDataError(String error) {
                try {
                    // Worked case: {"message":"Wrong password"} becomes Wrong password. If the
                    // text is not JSON, or has no message key, getString or the constructor throws
                    // JSONException and the original text is kept.
                    JSONObject errorObj=new JSONObject(error);
                    error=errorObj.getString("message");
                } catch (JSONException e) {
                }
                // The callback and the bottom notification both get the same text, whether or not
                // it was parsed.
                callback.onFail(error);
                EventBus.getDefault().post(new BottomNotificationEvent(error));
            }
        });
        // Posts the body as JSON to /users/login/ under the tag login.
        request.jsonPost(Endpoints.BASE_URL+"/users/login/",body,"login");
    }

    /**
     * Logs in through Facebook. The caller's token goes in an access_token header, and the token
     * from the Facebook SDK's current session goes into the query string. Success is reported only
     * after the mapper's onSync has run.
     */
    public void signinwithFB(String accessToken, JSONObject body, final GenericCallback callback){
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(final JSONObject res) {
                Log.d("AirLog", res.toString());
                SigninwithTokenMapper mapper=new SigninwithTokenMapper();
                mapper.syncHandler=new SyncHandler() {
                    @Override
                    public void onSync(long dbId) {
                        EventBus.getDefault().postSticky(new UserEvent());
                        Branch.getInstance().setIdentity(UserHelper.getInstance().getLoginUserId());
                        // Unlike signIn, the callback is told of success here, after the sticky
                        // UserEvent and the Branch identity. A caller therefore sees the user in
                        // UserHelper by the time onSuccess fires.
                        callback.onSuccess(res);
                    }
                };
                mapper.map(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.e("AirLog", error.toString());
                // Transport errors go to the callback as text through toString, with no EventBus
                // event, unlike signIn.
                callback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                Log.e("AirLog",error);
                callback.onFail(error);
            }
        });
        // A fresh header map holding only access_token, set before jsonPost so it goes out with
        // the request.
        Map<String, String> headers =new HashMap<>();
        headers.put("access_token",accessToken);
        request.setHeaders(headers);
        // AccessToken.getCurrentAccessToken() is read at call time, so a Facebook session must
        // already exist when this method runs. The request tag is users.
        request.jsonPost(Endpoints.BASE_URL+"/users/login/facebook?access_token="+ AccessToken.getCurrentAccessToken().getToken(),body,"users");
    }

    /**
     * Registers a new account by posting the body to /users/register/. On success the response is
     * mapped like a login and a signup action is reported to Branch. The email extracted below and
     * the userId parameter play no part in the request.
     */
    public void registerUser(JSONObject body, String userId, final GenericCallback callback){

        String userEmail= CoreUtils.extractString(body,"email");
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                // The same mapper as login, so a successful registration leaves the new user
                // logged in through UserHelper.
                SigninwithTokenMapper loginMapper=new SigninwithTokenMapper();
                loginMapper.syncHandler=new SyncHandler() {
                    @Override
                    public void onSync(long dbId) {
                        EventBus.getDefault().postSticky(new UserEvent());

                        // The metadata holds only the login user id. If put throws, the exception
                        // is swallowed and an empty object is sent with the signup action.
                        JSONObject metadata = new JSONObject();
                        try {
                            metadata.put("userId", UserHelper.getInstance().getLoginUserId());
                        }catch (JSONException je){}
                        Branch.getInstance().userCompletedAction("signup", metadata);
                    }
                };
                loginMapper.map(res);
                // As in signIn, onSuccess follows map directly and does not wait for onSync.
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.e("AirLog", error.toString());
                // Passes error.getMessage() here, where most other methods in this class pass
                // error.toString().
                callback.onFail(error.getMessage());
            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
                // A string error is shown to the user as a bottom notification as well as being
                // sent to the callback.
                EventBus.getDefault().post(new BottomNotificationEvent(error));
            }
        });
        request.jsonPost(Endpoints.BASE_URL+"/users/register/",body,"register");

    }

    /**
     * Restores a session from a saved token. It GETs /users/{userName} with the token as the auth
     * header and maps every element of the returned array, adding the token to each element first.
     */
    public void signInwithToken(final String authToken, final String userName, String deviceId) {
        ApiRequest request=new ApiRequest(new ApiRequestHandler() {
            @Override
            public void onDataObtained(String res) {
                try {
                    SigninwithTokenMapper signinwithTokenMapper=new SigninwithTokenMapper();
                    // One mapper and one SyncHandler serve every array element, so onSync may post
                    // the sticky UserEvent once per mapped element.
                    signinwithTokenMapper.syncHandler=new SyncHandler() {
                        @Override
                        public void onSync(long dbId) {
                            EventBus.getDefault().postSticky(new UserEvent());
                        }
                    };
                    // The raw-string handler is used because the body is expected to be a JSON
                    // array. An empty array maps nothing and posts no UserEvent.
                    JSONArray loginResp_array=new JSONArray(res);
                    for(int i=0;i<loginResp_array.length();i++){
                        JSONObject jobj_loinResp=loginResp_array.getJSONObject(i);
                        jobj_loinResp.put("imageId","yyyyyy");
                        // The token is added to each element so the mapper stores the same token
                        // that authorised this request.
                        jobj_loinResp.put("token",authToken);
                        signinwithTokenMapper.map(jobj_loinResp);
                    }
                    if (deviceId!=null && (!deviceId.isEmpty())){
                    }
                } catch (JSONException e) {
                    // A malformed body only prints the stack trace. No event is posted and the
                    // caller has no callback to hear from.
                    e.printStackTrace();
                }

            }

            @Override
            public void onDataError(VolleyError error) {
                Log.e("AirLog", error.toString());
                // Any transport error posts a NetworkErrorEvent here, not just auth failures as in
                // signIn.
                EventBus.getDefault().post(new NetworkErrorEvent(error));
            }
        });

        // The auth header has to be set before get, since get sends the request.
        request.setHeaderAuthToken(authToken);
        request.get(Endpoints.BASE_URL+"/users/"+userName,"user_detail");

    }

    /**
     * Fetches the full /users array and hands it to UserMapper.mapList. Nothing is returned to the
     * caller, and errors are only logged.
     */
    public void syncUsers(){
        ApiRequest request=new ApiRequest(new ApiArrayHandler() {
            @Override
            public void onDataObtained(JSONArray res) {
                Log.d("AirLog",res.toString());
                UserMapper mapper=new UserMapper();
                mapper.mapList(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("AirLog",error.toString());
            }

            @Override
            public void onDataError(String error) {

            }
        });
        request.getJsonArray(Endpoints.BASE_URL+"/users","users");
    }

    /**
     * GETs a single user at /users/user/{userId} and passes the object straight to the callback
     * without mapping it. The tag user is fixed, so cancelAll("user") stops any of these lookups.
     */
    public void syncUserById(String userId, final GenericCallback callback){
        ApiObjectHandler handler=new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                callback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
            }
        };
        ApiRequest request=new ApiRequest(handler);
        request.getJsonObject(Endpoints.BASE_URL+"/users/user/"+userId,"user");
    }

    /**
     * Fetches /users/currentUser and passes it to the callback unmapped.
     */
    public void resyncCurrentUser(final GenericCallback callback){
        // Any request still pending under user_current is cancelled first, so a quick second call
        // does not leave two replies racing to the callback.
        cancelAll("user_current");
        // AsyncTask.execute moves the building and sending of the request off the calling thread
        // onto AsyncTask's shared executor.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ApiRequest request=new ApiRequest(new ApiObjectHandler() {
                    @Override
                    public void onDataObtained(JSONObject res) {
                        callback.onSuccess(res);
                    }

                    @Override
                    public void onDataError(VolleyError error) {
                        callback.onFail(error.toString());
                    }

                    @Override
                    public void onDataError(String error) {
                        callback.onFail(error);
                    }
                });
                request.getJsonObject(Endpoints.BASE_URL+"/users/currentUser","user_current");
            }
        });
    }


    /**
     * Uploads raw JPEG bytes as the request body. imageType picks the path, and postId is used
     * only for types 4 and 5.
     */
    public void upload_user_photo(byte[] imgContent, final GenericCallback callback,int imageType, @Nullable String postId){
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("AirLog",error.toString());
                callback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
            }
        });
        // The Content-Type header and the body type are both set to image/jpeg before the body is
        // sent, and jsonPost gets a null JSON body so the bytes are what goes out.
        request.setPostHeaderContentType("image/jpeg");
        request.setPostBody(imgContent);
        request.setPostBodyType("image/jpeg");
        String endpoint="";
        // Worked case: imageType 4 with postId p7 gives BASE_URL + /users/photos/venue/p7 and the
        // tag photo_4. For types 4 and 5 a null postId is concatenated as the text null. Any value
        // outside 1 to 5 leaves endpoint as the empty string.
        switch (imageType){
            case 1: //Profile Picture
                endpoint=Endpoints.BASE_URL+"/users/images/profile";
                break;
            case 2: //Bg Picture
                endpoint=Endpoints.BASE_URL+"/users/images/background";
                break;
            case 3://user photo
                endpoint=Endpoints.BASE_URL+"/users/photos";
                break;
            case 4://user photo at a venue
                endpoint=Endpoints.BASE_URL+"/users/photos/venue/"+postId;
                break;
            case 5:   //story photo
                endpoint=Endpoints.BASE_URL+"/users/profile/post/"+postId+"/photo";
                break;
        }
        // The tag includes imageType, so uploads of different types can be cancelled separately,
        // but two uploads of the same type share a tag.
        request.jsonPost(endpoint,null,"photo_"+imageType);
    }

    /**
     * Loads every venue off the calling thread, hands the array to VenueMapper and then gives the
     * same array to the callback. Errors are only logged and the callback hears nothing.
     */
    public void syncVenues(final GenericArrayCallback genericArrayCallback){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ApiRequest request=new ApiRequest(new ApiArrayHandler() {
                    @Override
                    public void onDataObtained(JSONArray res) {
                        Log.d("AirLog",res.toString());
                        VenueMapper mapper=new VenueMapper();
                        // The mapper runs before onSuccess, so whatever it stores is in place when
                        // the callback fires.
                        mapper.startMapping(res);

                        genericArrayCallback.onSuccess(res);
                    }

                    @Override
                    public void onDataError(VolleyError error) {
                        AirtabLog.e("endpoint_get","Endpoint Error",error.toString());
                    }

                    @Override
                    public void onDataError(String error) {
                    }
                });
                // The tag venues is shared with syncNearestVenues and getVenuesWithRewards, so
                // cancelAll("venues") stops all three.
                request.getJsonArray(Endpoints.BASE_URL+"/venues","venues");
            }
        });
    }

    /**
     * Loads venues near a point and maps them with VenueMapper. The outcome is reported only
     * through NetworkProcessRunningEvent, since there is no callback.
     */
    public void syncNearestVenues(final LatLng latLng){
        // This is posted on the calling thread before the background work starts, so the running
        // state shows at once. Success clears it, and either kind of error clears it with code 100 and a
        // message for the user.
        EventBus.getDefault().post(new NetworkProcessRunningEvent(true));
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // These two log lines bracket the request with wall-clock times, so the
                // request-to-response delay can be read from the log.
                Log.i("ATPerform","Req started at "+ Calendar.getInstance().getTime());
                ApiRequest request=new ApiRequest(new ApiArrayHandler() {
                    @Override
                    public void onDataObtained(JSONArray res) {
                        Log.i("ATPerform","Data received at "+ Calendar.getInstance().getTime());
                        VenueMapper mapper=new VenueMapper();
                        mapper.startMapping(res);
                        EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
                    }

                    @Override
                    public void onDataError(VolleyError error) {
                        EventBus.getDefault().post(new NetworkProcessRunningEvent(false,100,"There was a trouble getting the data. Please try after sometime"));
                        AirtabLog.e("endpoint_get","Endpoint Error",error.toString());
                    }

                    @Override
                    public void onDataError(String error) {
                        EventBus.getDefault().post(new NetworkProcessRunningEvent(false,100,"There was a trouble getting the data. Please try after sometime"));
                    }
                });
                // Worked case: latitude 12.5 and longitude 77.25 give
                // ?lat=12.5&lng=77.25&distance=99999999. The doubles are written with Java's
                // default formatting and no URL encoding.
                String query="?lat="+latLng.latitude+"&lng="+latLng.longitude+"&distance=99999999";
                String endpoint=Endpoints.BASE_URL+"/venues"+query;
                request.getJsonArray(endpoint,"venues");
            }
        });
    }

    /**
     * GETs /venues/{venueId} and passes the object to the callback unmapped. syncVenueById uses
     * the same URL and tag, and also maps the result.
     */
    public void getVenue(String venueId, final GenericCallback callback) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                callback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
            }
        });
        // The tag venue_{venueId} matches the one used in syncVenueById, so cancelling it stops
        // either call for that venue.
        request.jsonGet(Endpoints.BASE_URL+"/venues/"+venueId,null,"venue_"+venueId);
    }

    /**
     * Starts phone verification by posting to PHONE_VERIFICATION/start. The caller's body is sent
     * with four fixed fields added to it.
     */
    public void phone_number_Verification(JSONObject body,final GenericCallback callback) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                Log.d("Phone Number",res.toString());
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("AirLog",error.toString());
            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error.toString());
            }
        });

        // put changes the caller's JSONObject in place, so after this method the caller's body
        // also holds api_key, via, code_length and locale. code_length is sent as the string 6,
        // not as a number.
        try {
            body.put("api_key","YOUR_AUTHY_API_KEY" );
            body.put("via","sms");
            body.put("code_length","6");
            body.put("locale","en");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag is shared with otp_verification, so cancelling it drops a pending start or
        // check.
        request.jsonPost(Endpoints.PHONE_VERIFICATION + "/start",body,"authy");
    }

    /**
     * Checks the code the user entered by sending the body with jsonGet to
     * PHONE_VERIFICATION/check. A string error goes to the callback.
     */
    public void otp_verification(JSONObject body, final GenericCallback callback) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                Log.d("Phone Number",res.toString());
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("AirLog",error.toString());
            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error.toString());
            }
        });
        request.jsonGet(Endpoints.PHONE_VERIFICATION + "/check",body,"authy");
    }

    /**
     * PUTs the body to /users/{userId} and passes the server's reply to the callback unmapped.
     */
    public void updateUser(String userId, JSONObject body, final GenericCallback callback){
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                callback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
            }
        });
        request.jsonPut(Endpoints.BASE_URL+"/users/"+userId,body,"update_user");
    }

    /**
     * Checks the logged-in user in at a venue with a body-less POST to
     * /users/checkIn/venue/{venueId}.
     */
    public void checkIn(String venueId, final GenericCallback callback){
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onSuccess(res);
                Log.d("Sucess>>>>>", res.toString());
            }

            @Override
            public void onDataError(VolleyError error) {
                callback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
            }
        });
        // The tag checkIn is shared with checkInViaBeacon.
        request.jsonPost(Endpoints.BASE_URL+"/users/checkIn/venue/"+venueId,null,"checkIn");
    }

    /**
     * Checks in through a beacon id with a body-less POST. The path uses checkin in lower case,
     * unlike checkIn.
     */
    public void checkInViaBeacon(String beaconId, final GenericCallback callback){
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {

            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
            }
        });
        request.jsonPost(Endpoints.BASE_URL+"/users/checkin/beacon/"+beaconId,null,"checkIn");
    }

    /**
     * Sends a body-less PUT to /users/checkout/{userId} under the tag checkout. checkoutVenue uses
     * the same path pattern and tag, but reads the reply as raw text.
     */
    public void checkOut(String userId, final GenericCallback callback){
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {

            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
            }
        });
        request.jsonPut(Endpoints.BASE_URL+"/users/checkout/"+userId,null,"checkout");
    }

    /**
     * Follows another user with a body-less POST to /users/follow/user/{user_id}. String errors go
     * to the callback.
     */
    public void followUser(String user_id, final GenericCallback genericCallback) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                genericCallback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("Follow Error>>>>>", error.toString());
            }

            @Override
            public void onDataError(String error) {
                genericCallback.onFail(error);
            }
        });
        request.jsonPost(Endpoints.BASE_URL+"/users/follow/user/"+user_id,null,"follow");
    }

    /**
     * GETs the ids of accepted follows as a JSON array under the tag f-a and passes the array to
     * the callback.
     */
    public void getFollowerslist(final GenericArrayCallback callback) {
        ApiRequest request=new ApiRequest(new ApiArrayHandler() {
            @Override
            public void onDataObtained(JSONArray res) {
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("AirLog",error.toString());
            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error.toString() );
            }
        });
        request.getJsonArray(Endpoints.BASE_URL+"/users/follows/acceptedFollowIds","f-a");
    }

    /**
     * Marks a venue as a favourite by POSTing to the venue-follow path. makeUnFavorite undoes this
     * with a DELETE on the matching unfollow path.
     */
    public void makeFavorite(String venueId, final GenericCallback callback){
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {

            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
            }
        });
        request.jsonPost(Endpoints.BASE_URL+"/users/follow/venue/"+venueId,null,"fav");
    }

    /**
     * Fetches one venue off the calling thread, maps it, and then passes the original object to
     * the callback.
     */
    public void syncVenueById(final String venueId,final GenericCallback callback){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ApiRequest request=new ApiRequest(new ApiObjectHandler() {
                    @Override
                    public void onDataObtained(JSONObject res) {
                        VenueMapper mapper=new VenueMapper();
                        // startMapping takes an array, so the single object is wrapped in a
                        // one-element array to reuse the same mapping path as the venue lists.
                        JSONArray dataArr=new JSONArray();
                        dataArr.put(res);
                        mapper.startMapping(dataArr);
                        callback.onSuccess(res);
                    }

                    @Override
                    public void onDataError(VolleyError error) {

                    }

                    @Override
                    public void onDataError(String error) {
                        callback.onFail(error);
                    }
                });
                request.jsonGet(Endpoints.BASE_URL+"/venues/"+venueId,null,"venue_"+venueId);
            }
        });
    }

    /**
     * Lists the check-in timeline of a venue. The array reply goes to the callback as it is.
     */
    public void get_Currentchekedins(String venue_id,final GenericArrayCallback genericCallback) {

        ApiRequest request=new ApiRequest(new ApiArrayHandler() {
            @Override
            public void onDataObtained(JSONArray res) {
                genericCallback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("AirLog",error.toString());
            }

            @Override
            public void onDataError(String error) {
                genericCallback.onFail(error.toString() );
            }
        });
        String endpoint=Endpoints.BASE_URL+"/venues/"+venue_id+"/checkInTimeLine";
        // The tag checkedInUsers is shared with getCheckedInBartenders, so cancelling it stops
        // both.
        request.getJsonArray(endpoint,"checkedInUsers");
    }

    /**
     * GETs the entries feed of a user. The tag activities is shared with get_timeline.
     */
    public void get_Activities(String user_id,final GenericArrayCallback genericCallback) {
        ApiRequest request=new ApiRequest(new ApiArrayHandler() {
            @Override
            public void onDataObtained(JSONArray res) {
                genericCallback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("AirLog",error.toString());
            }

            @Override
            public void onDataError(String error) {
                genericCallback.onFail(error.toString() );
            }
        });
        request.getJsonArray(Endpoints.BASE_URL+"/users/feeds/"+user_id+"/entries","activities");

    }

    /**
     * GETs the activity feed of a user, the second feed path under /users/feeds/{user_id}, and
     * shares the tag activities with get_Activities.
     */
    public void get_timeline(String user_id, final GenericArrayCallback genericCallback) {
        ApiRequest request=new ApiRequest(new ApiArrayHandler() {
            @Override
            public void onDataObtained(JSONArray res) {
                genericCallback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("AirLog",error.toString());
            }

            @Override
            public void onDataError(String error) {
                genericCallback.onFail(error.toString() );
            }
        });
        request.getJsonArray(Endpoints.BASE_URL+"/users/feeds/"+user_id+"/activityFeed","activities");
    }

    /**
     * Accepts a follow request with a PUT to /users/follow/{userId}/accept. The raw-string handler
     * is used and the reply is parsed into a JSONObject here.
     */
    public void acceptUserRequest(String userId, final GenericCallback callback) {
        ApiRequest request=new ApiRequest(new ApiRequestHandler() {
            @Override
            public void onDataObtained(String res) {
                try {
                    // If the body is not a JSON object, the trace is printed and the callback is
                    // told of the failure.
                    JSONObject resObj=new JSONObject(res);
                    callback.onSuccess(resObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail(e.toString());
                }
            }

            @Override
            public void onDataError(VolleyError error) {
                callback.onFail(error.toString());
            }
        });
        // This two-argument jsonPut sends no body, unlike denyUserRequest, which passes one.
        request.jsonPut(Endpoints.BASE_URL+"/users/follow/"+userId+"/accept","acceptuser");
    }

    /**
     * Denies a follow request with a PUT to /users/follow/{userId}/deny, carrying the caller's
     * body.
     */
    public void denyUserRequest(String userId,JSONObject body, final GenericCallback callback) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                callback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
            }
        });
        request.jsonPut(Endpoints.BASE_URL+"/users/follow/"+userId+"/deny",body,"denyuser");
    }

    /**
     * GETs /users/searchRegisteredUsers and passes the object to the callback. The request carries
     * no query, so the caller gets whatever the server returns without parameters.
     */
    public void getRegisteredUsers(final GenericCallback callback) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {

            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
            }
        });
        request.getJsonObject(Endpoints.BASE_URL+"/users/searchRegisteredUsers","searchUsers");
    }

    /**
     * Unfollows a user with a body-less DELETE. The tag unfollowuser differs from makeUnFavorite's
     * unfollow, so the two can be cancelled apart.
     */
    public void unFollowUser(String userId, final GenericCallback callback) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                callback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
            }
        });
        request.jsonDelete(Endpoints.BASE_URL+"/users/unfollow/user/"+userId,null,"unfollowuser");

    }

    /**
     * Removes a follower with a DELETE to /users/follow/{user_id}/remove.
     */
    public void removeFollower(String user_id,final GenericCallback genericCallback) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                genericCallback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                genericCallback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                genericCallback.onFail(error);
            }
        });

        request.jsonDelete(Endpoints.BASE_URL+"/users/follow/"+user_id+"/remove",null,"removefollower");
    }

    /**
     * Sends a DELETE to the same /users/follow/{id}/remove pattern as removeFollower, but under
     * the tag deleteFollow, so the two can be cancelled separately.
     */
    public void deleteFollowRequest(String followId,final GenericCallback genericCallback) {

        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                genericCallback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                genericCallback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                genericCallback.onFail(error);
            }
        });
        String url = Endpoints.BASE_URL+"/users/follow/"+followId+"/remove";
        request.jsonDelete(url,null,"deleteFollow");
    }

    /**
     * Loads all brands into BrandMapper and announces the result with BrandSyncedEvent. Nothing is
     * returned to a caller.
     */
    public void syncBrands() {

        ApiRequest request=new ApiRequest(new ApiArrayHandler() {
            @Override
            public void onDataObtained(JSONArray res) {
                BrandMapper mapper=new BrandMapper();
                // This mapper takes its SyncHandler as an argument to startMapping, instead of
                // through a field as SigninwithTokenMapper does.
                mapper.startMapping(res, new SyncHandler() {
                    @Override
                    public void onSync(long dbId) {
                        // A plain, non-sticky post, so only subscribers registered at that moment
                        // hear that brands were synced.
                        EventBus.getDefault().post(new BrandSyncedEvent());
                    }
                });
            }

            @Override
            public void onDataError(VolleyError error) {

            }

            @Override
            public void onDataError(String error) {
                // A string error is shown to the user as a bottom notification.
                EventBus.getDefault().post(new BottomNotificationEvent(error));
            }
        });
        request.getJsonArray(Endpoints.BASE_URL+"/brands","brands");
    }

    /**
     * Worked case: the text a b&c is encoded by Uri.encode as a%20b%26c, so spaces and ampersands
     * cannot break the query string.
     */
    public void searchUser(CharSequence charSequence, final GenericCallback genericCallback) {

        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                genericCallback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                genericCallback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                genericCallback.onFail(error);
            }
        });
        // The text is URL-encoded into the query string. All four searches share the tag
        // "search", so cancelAll("search") stops any of them.
        request.getJsonObject(Endpoints.BASE_URL+"/users/search?name="+Uri.encode(charSequence.toString()),"search");
    }

    /**
     * Same flow as searchUser, against /venues/search with the query key venue.
     */
    public void searchVenue(CharSequence charSequence, final GenericCallback genericCallback) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                genericCallback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                genericCallback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                genericCallback.onFail(error);
            }
        });
        request.getJsonObject(Endpoints.BASE_URL+"/venues/search?venue="+Uri.encode(charSequence.toString()),"search");
    }

    /**
     * Same flow as searchUser, against /brands/search with the query key brand.
     */
    public void searchBrand(CharSequence charSequence, final GenericCallback genericCallback) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                genericCallback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                genericCallback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                genericCallback.onFail(error);
            }
        });
        request.getJsonObject(Endpoints.BASE_URL+"/brands/search?brand="+Uri.encode(charSequence.toString()),"search");
    }

    /**
     * Same flow as searchUser, against /search with the query key all.
     */
    public void searchAll(CharSequence charSequence, final GenericCallback genericCallback) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                genericCallback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                genericCallback.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                genericCallback.onFail(error);
            }
        });
        request.getJsonObject(Endpoints.BASE_URL+"/search?all="+Uri.encode(charSequence.toString()),"search");

    }

    /**
     * GETs the relation between the logged-in user and another user from
     * /users/user/{other_user_id}/relations, and passes it to the caller unchanged.
     */
    public void getRelation(String other_user_id, final GenericCallback response) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) { response.onSuccess(res); }

            @Override
            public void onDataError(VolleyError error) {
                response.onFail(error.toString());
            }

            @Override
            public void onDataError(String error) {
                response.onFail(error);
            }
        });
        String endpoint=Endpoints.BASE_URL+"/users/user/"+other_user_id+"/relations";
        request.getJsonObject(endpoint,"relations");
    }

    /**
     * Removes a venue from favourites with a DELETE under the tag unfollow.
     */
    public void makeUnFavorite(String venueId, final GenericCallback callback){
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {

            }

            @Override
            public void onDataError(String error) {
                callback.onFail(error);
            }
        });
        request.jsonDelete(Endpoints.BASE_URL+"/users/unfollow/venue/"+venueId,null,"unfollow");
    }

    /**
     * Lists the bartenders currently checked in at a venue, as an array passed to the callback.
     */
    public void getCheckedInBartenders(String venueId, final GenericArrayCallback genericArrayCallback){
        ApiRequest request=new ApiRequest(new ApiArrayHandler() {
            @Override
            public void onDataObtained(JSONArray res) {
                genericArrayCallback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("AirLog",error.toString());
            }

            @Override
            public void onDataError(String error) {
                genericArrayCallback.onFail(error.toString() );
            }
        });
        request.getJsonArray(Endpoints.BASE_URL+"/venues/"+venueId+"/checkedInBartenders","checkedInUsers");
    }

    /**
     * Redeems a drink for an event with a body-less POST. All three outcomes are handed to the
     * caller's handler, so the caller sees exactly what an ApiObjectHandler would.
     */
    public void redeemDrink(String eventId,final ApiObjectHandler handler){
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                handler.onDataObtained(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                handler.onDataError(error);
            }

            @Override
            public void onDataError(String error) {
                handler.onDataError(error);
            }
        });
        request.jsonPost(Endpoints.BASE_URL+"/events/"+eventId+"/redeemDrink",null,"redeem");
    }

    /**
     * Redeems a reward with a PUT to /rewards/{rewardId}/redeem. The body names the event and the
     * brand.
     */
    public void redeemReward(String rewardId, String brandId, String eventId, final ApiObjectHandler callback) {

        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onDataObtained(res);
            }

            @Override
            public void onDataError(VolleyError error) {

            }

            @Override
            public void onDataError(String error) {
                callback.onDataError(error);
            }
        });
        String endpoint=Endpoints.BASE_URL+"/rewards/"+rewardId+"/redeem";
        // In org.json, put with a null value removes the key, so a null eventId or brandId leaves
        // that field out of the body.
        JSONObject body=new JSONObject();
        try {
            body.put("eventId",eventId);
            body.put("brandId",brandId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag includes rewardId, for example redeem_reward_r5, so one reward's redemption can
        // be cancelled without touching others.
        request.jsonPut(endpoint,body,"redeem_reward_"+rewardId);
    }

    /**
     * Checks out of a check-in by its id with a PUT. The reply is read as raw text and parsed
     * here, as acceptUserRequest does.
     */
    public void checkoutVenue(String checkinId, final GenericCallback callback) {

        ApiRequest request=new ApiRequest(new ApiRequestHandler() {
            @Override
            public void onDataObtained(String res) {
                try {
                    JSONObject resObj=new JSONObject(res);
                    callback.onSuccess(resObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataError(VolleyError error) {
                    callback.onFail(error.toString());
            }
        });
        // This two-argument jsonPut sends no body, and the tag checkout is shared with checkOut.
        request.jsonPut(Endpoints.BASE_URL+"/users/checkout/"+checkinId,"checkout");
    }

    /**
     * Fetches the followed-info array of a user off the calling thread and passes it to the
     * callback. The userId parameter is captured by the inner classes, so it must not be
     * reassigned in this method.
     */
    public void getFollowedInfo(String userId, final GenericArrayCallback genericArrayCallback){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ApiRequest request=new ApiRequest(new ApiArrayHandler() {
                    @Override
                    public void onDataObtained(JSONArray res) {
                        Log.d("AirLog",res.toString());
                        genericArrayCallback.onSuccess(res);

                    }

                    @Override
                    public void onDataError(VolleyError error) {
                        AirtabLog.e("endpoint_get","Endpoint Error",error.toString());
                    }

                    @Override
                    public void onDataError(String error) {
                    }
                });
                request.getJsonArray(Endpoints.BASE_URL+"/users/followedInfo/"+userId,"followedInfo");
            }
        });
    }

    /**
     * Mirrors getFollowedInfo for the follower side, using the path /users/followerInfo/{userId}
     * and the tag followersInfo.
     */
    public void getFollowersInfo(String userId, final GenericArrayCallback genericArrayCallback){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ApiRequest request=new ApiRequest(new ApiArrayHandler() {
                    @Override
                    public void onDataObtained(JSONArray res) {
                        Log.d("AirLog",res.toString());
                        genericArrayCallback.onSuccess(res);
                    }

                    @Override
                    public void onDataError(VolleyError error) {
                        AirtabLog.e("endpoint_get","Endpoint Error",error.toString());
                    }

                    @Override
                    public void onDataError(String error) {
                    }
                });
                request.getJsonArray(Endpoints.BASE_URL+"/users/followerInfo/"+userId,"followersInfo");
            }
        });
    }

    /**
     * Lists a venue's bartenders. Unlike getCheckedInBartenders, the tag is per venue, for example
     * bartenders-v9, so a request for one venue can be cancelled on its own.
     */
    public void getBartenders(String venueId, final GenericArrayCallback genericArrayCallback){
        ApiRequest request=new ApiRequest(new ApiArrayHandler() {
            @Override
            public void onDataObtained(JSONArray res) {
                genericArrayCallback.onSuccess(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("AirLog",error.toString());
            }

            @Override
            public void onDataError(String error) {
                genericArrayCallback.onFail(error.toString() );
            }
        });
        request.getJsonArray(Endpoints.BASE_URL+"/venues/"+venueId+"/barTenders","bartenders-"+venueId);
    }

    /**
     * Stores the given endpoint string on the current user's record under awsEndPointARN. It does
     * nothing at all when no user is logged in.
     */
    public void setEndpointARN(String endPointARN){
        if(UserHelper.getInstance().isLoggedIn()){
            ApiRequest request=new ApiRequest(new ApiObjectHandler() {
                @Override
                public void onDataObtained(JSONObject res) {
                    Log.d("AmazonSNS",res.toString());
                }

                @Override
                public void onDataError(VolleyError error) {

                }

                @Override
                public void onDataError(String error) {
                    Log.d("AmazonSNS",error);
                }
            });
            try {
                JSONObject body=new JSONObject();
                body.put("awsEndPointARN",endPointARN);
                // The user id comes from UserHelper.currentUser() at call time, and the reply is
                // only logged, with the tag subscription.
                request.jsonPut(Endpoints.BASE_URL+"/users/"+ UserHelper.getInstance().currentUser().userId,body,"subscription");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels, through AppController, the pending requests sent with this tag. Any method in this
     * class that shares the tag is stopped as well.
     */
    public void cancelAll(String tag){
        AppController.getInstance().cancelPendingRequests(tag);
    }

    /**
     * Posts the body to /users/profile/post and passes all three outcomes to the caller's handler
     * unchanged.
     */
    public void profilePost(JSONObject body, final ApiObjectHandler handler){
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                handler.onDataObtained(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                handler.onDataError(error);
            }

            @Override
            public void onDataError(String error) {
                handler.onDataError(error);
            }
        });
        String endpoint=Endpoints.BASE_URL+"/users/profile/post";
        request.jsonPost(endpoint,body,"profile_post");
    }

    /**
     * Finds nearby venues that have rewards. Unlike syncNearestVenues it does no mapping: it
     * passes the array to the caller's handler and also drives the running state through
     * NetworkProcessRunningEvent.
     */
    public void getVenuesWithRewards(final LatLng latLng,final ApiArrayHandler apiArrayHandler) {
        // The running state is posted on the calling thread before the background work starts, so
        // the indicator appears at once.
        EventBus.getDefault().post(new NetworkProcessRunningEvent(true));
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ApiRequest request=new ApiRequest(new ApiArrayHandler() {
                    @Override
                    public void onDataObtained(JSONArray res) {
                        // The running state is cleared before the handler runs, so the handler can
                        // show its own UI without the indicator still up.
                        EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
                        apiArrayHandler.onDataObtained(res);
                    }

                    @Override
                    public void onDataError(VolleyError error) {
                        // Errors clear the running state with code 100 and a message, then
                        // forward. A string error clears the running state the same way and forwards.
                        EventBus.getDefault().post(new NetworkProcessRunningEvent(false,100,"There was a trouble getting the data. Please try after sometime"));
                        apiArrayHandler.onDataError(error);
                        AirtabLog.e("endpoint_get","Endpoint Error",error.toString());
                    }

                    @Override
                    public void onDataError(String error) {
                        EventBus.getDefault().post(new NetworkProcessRunningEvent(false,100,"There was a trouble getting the data. Please try after sometime"));
                        apiArrayHandler.onDataError(error);
                    }
                });
                // The query is built the same way as in syncNearestVenues: for 12.5 and 77.25 it
                // gives ?lat=12.5&lng=77.25&distance=99999999.
                String query="?lat="+latLng.latitude+"&lng="+latLng.longitude+"&distance=99999999";
                String endpoint=Endpoints.BASE_URL+"/venues/search/redeemableVenuesNearby"+query;
                // The tag venues is shared with syncVenues and syncNearestVenues.
                request.getJsonArray(endpoint,"venues");
            }
        });
    }

    /**
     * Confirms a drink event by POSTing to /events/{drinkId}/confirmDrink, optionally naming the
     * bartender who confirmed it.
     */
    public void confirmDrink(String drinkId, String bartenderId, final ApiObjectHandler callback) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                callback.onDataObtained(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                callback.onDataError(error);
            }

            @Override
            public void onDataError(String error) {
                callback.onDataError(error);

            }
        });
        JSONObject body=new JSONObject();
        try {
            // equals is called on bartenderId, so it must not be null. An empty string sends an
            // empty JSON object, while any other value is sent as confirmedByUserId.
            if(!bartenderId.equals(""))
                body.put("confirmedByUserId",bartenderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String endpoint =Endpoints.BASE_URL+"/events/"+drinkId+"/confirmDrink";
        request.jsonPost(endpoint,body,"confirm_"+drinkId);
    }

    /**
     * Transfers a reward to another user with a PUT to /rewards/{rewardId}/transfer. All outcomes
     * are passed to the caller's handler.
     */
    public void transferReward(String rewardId, String userId, String numberToSend, String messageString, final ApiObjectHandler handler) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                handler.onDataObtained(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                handler.onDataError(error);
            }

            @Override
            public void onDataError(String error) {
                handler.onDataError(error);
            }
        });
        JSONObject body=new JSONObject();
        try {
            body.put("toUserId",userId);
            // numberToSend goes out as a JSON string, not a number, exactly as the caller passed
            // it.
            body.put("numberToTransfer",numberToSend);
            body.put("transferMessage",messageString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String endpoint =Endpoints.BASE_URL+"/rewards/"+rewardId+"/transfer";
        request.jsonPut(endpoint,body,"transfer_"+rewardId);
    }

    /**
     * Requests an invite with a body-less POST to /users/invite, and passes the reply to the
     * handler.
     */
    public void getInviteId(final ApiObjectHandler handler) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                handler.onDataObtained(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                handler.onDataError(error);
            }

            @Override
            public void onDataError(String error) {
                handler.onDataError(error);
            }
        });
        String endpoint=Endpoints.BASE_URL+"/users/invite";
        request.jsonPost(endpoint,null,"invite");
    }

    /**
     * Starts password recovery by posting the caller's body to /users/passwords/lost, and passes
     * all outcomes to the handler.
     */
    public void forgotPassword(JSONObject body, final ApiObjectHandler handler) {
        ApiRequest request=new ApiRequest(new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                handler.onDataObtained(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                handler.onDataError(error);
            }

            @Override
            public void onDataError(String error) {
                handler.onDataError(error);
            }
        });
        String endpoint=Endpoints.BASE_URL+"/users/passwords/lost";
        request.jsonPost(endpoint,body,"forgot_password");
    }
}

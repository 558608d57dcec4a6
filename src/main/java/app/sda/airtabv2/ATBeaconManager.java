/*
 * Tracks a user's venue check-in. Beacon sightings arriving on the EventBus start a server
 * check-in, or a login prompt when nobody is signed in. The check-in response is stored under
 * CHECK_IN_INFO, and its venue coordinates become pinnedLocation. Storing a check-in connects the
 * Google API client, and onConnected then starts fused location updates and a geofence around that
 * pin. Each location fix updates currentLocation. While a check-in is stored, a fix sends a
 * checkout when it is beyond StaticVars.rangingRadius, or beyond radius once the beacon has ended.
 * The handlers share pinnedLocation, currentLocation, isBeaconEnded, StaticVars.isCheckedIn and
 * the stored string. init must run before anything that needs context or analytics.
 */
package app.sda.airtabv2;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import app.sda.airtabv2.Activities.LoginActivity;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.CommonEvent;
import app.sda.airtabv2.Events.LocationUpdatedEvent;
import app.sda.airtabv2.Events.NearbyBeaconEvent;
import app.sda.airtabv2.Events.VenueExitEvent;
import app.sda.airtabv2.Model.Beacon;
import app.sda.airtabv2.Model.LastLocation;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.Network.GeofenceTransitionsIntentService;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.NotificationHelper;
import app.sda.airtabv2.Utils.StaticVars;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs either as a bound Service, where onBind initialises it with the application context, or as
 * the shared instance from getInstance; that instance has no context until a caller runs init.
 */
public class ATBeaconManager extends Service
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Storage key for the check-in JSON string. An empty value means not checked in, which is how
     * isCheckedIn and getCheckedInInfo read it.
     */
    public static final String CHECK_IN_INFO = "CheckInInfo";
    final private static String TAG = "ATBeacon";
    public static String beaconUUID = "B9407F30-F5F8-466E-AFF9-25556B57FE6D";

    //    Google play service for geofence and location monitor
    GoogleApiClient googleApiClient;
    GeofencingClient mGeofencingClient;
    Venue venue;

    //    For changing the manager to test
    private int testMajor = 34230;
    private int testMinor = 44774;
    /**
     * Request id of the single geofence; every registration in starGeofenceMonitor reuses it, so
     * the Geofencing API replaces the earlier fence rather than adding another.
     */
    String geoFenceId = "myGeofenceID";

    private Context context;
    private Activity activity;

    //    Some Flags
    boolean isBeaconEnded = false;

    // Singleton pattern
    private static final ATBeaconManager ourInstance = new ATBeaconManager();

    /**
     * Last fix seen by onLocationChanged; isVenueExited measures from here to the pin.
     */
    LastLocation currentLocation = new LastLocation();
    /**
     * Checked-in venue coordinates, filled by postCheckinTasks or setCheckedInLocation;
     * onLocationChanged treats a latitude of 0 as not yet loaded.
     */
    LastLocation pinnedLocation = new LastLocation();
    /**
     * Geofence radius in metres for setCircularRegion, and also the distance threshold used by
     * isVenueExited.
     */
    float radius = 300;
    private FirebaseAnalytics analytics;

    public static ATBeaconManager getInstance() {
        return ourInstance;
    }

    public ATBeaconManager() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives binders no interface; binding only serves to run init.
        init(getApplicationContext());
        return null;
    }

    /**
     * Sets context and analytics first because later steps and callbacks use them. The pin is then
     * loaded from storage before the client is rebuilt, so the new client's onConnected builds its
     * geofence around the right pin.
     */
    public void init(Context context) {

        this.context = context;
        analytics = FirebaseAnalytics.getInstance(context);
        setCheckedInLocation();
        // EventBus throws when the same subscriber is registered twice, so repeated init calls
        // check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Releasing first stops location updates on any earlier client before it is replaced, so
        // two clients never feed onLocationChanged.
        releaseGoogleApiClient();
        buildGoogleApiClient();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the client is released, so no late event can start a checkout on a
        // torn-down instance.
        EventBus.getDefault().unregister(this);
        releaseGoogleApiClient();
        super.onDestroy();
    }

    /**
     * removeLocationUpdates is only called on a connected client; disconnect runs either way.
     * Geofences are not removed here.
     */
    private void releaseGoogleApiClient() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
    }

    private void setCheckedInLocation() {
        if (isCheckedIn()) {
            JSONObject checkedInInfo = this.getCheckedInInfo();
            try {
                // Coordinates are stored as [longitude, latitude], so index 0 goes to longitude
                // and index 1 to latitude. If a key is missing, the pin keeps its old value.
                JSONArray cor = checkedInInfo.getJSONObject("checkInVenueInfo").getJSONArray("coordinates");
                pinnedLocation.longitude = Double.parseDouble(cor.getString(0));
                pinnedLocation.latitude = Double.parseDouble(cor.getString(1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A client disconnected by a checkout connects again, which restarts both monitors
            // around this pin; connecting a connected client does nothing.
            if (googleApiClient != null) googleApiClient.connect();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Subscribe
    public void onBeaconActivityDetected(NearbyBeaconEvent event) {

        Log.d(TAG, "Activity detected");
        // Status 1 starts a check-in; any other status marks the beacon as ended and may check
        // out.
        if (event.getLocationStatus() == 1) {
            isBeaconEnded = false;

            int foundMajor = event.getMajor();
            int foundMinor = event.getMinor();

            if (UserHelper.getInstance().isLoggedIn()) {
                // The beacon id has the form "major-minor", for example major 12 and minor 7 give
                // "12-7". findVenueByBeacon queries with the same form.
                performCheckInAction(foundMajor + "-" + foundMinor);
            } else {
                notifyToLogin(foundMajor, foundMinor);
            }

        } else {
            isBeaconEnded = true;

            // CHECKOUT TO BE PERFOMED IF VENUE IS EXITED
            if (isVenueExited()) {

                performCheckout();
            }
        }
    }

    /**
     * venue is the response's checkInVenueInfo object. Text fields come through
     * CoreUtils.extractString, and a literal "null" beaconMessage is replaced with a default line.
     */
    private void postCheckinTasks(JSONObject venue, JSONObject response) {
        String name = CoreUtils.extractString(venue, "name");
        String venueId = CoreUtils.extractString(venue, "venueId");
        String city = CoreUtils.extractString(venue, "city");
        String beaconMessage = CoreUtils.extractString(venue, "beaconMessage");
        if (beaconMessage.equals("null")) {
            beaconMessage = "Cocktails are meant to be enjoyed with friends";
        }

        String image = Endpoints.CDN + CoreUtils.extractString(venue, "imageId");
        // The "0" defaults keep Double.parseDouble below from failing when the coordinates array
        // is missing, but they pin the venue at 0,0.
        String latitude = "0";
        String longitude = "0";
        try {
            JSONArray coordinates = venue.getJSONArray("coordinates");
            latitude = coordinates.getString(1);
            longitude = coordinates.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

//                CoreLocation Part
        pinnedLocation.latitude = Double.parseDouble(latitude);
        pinnedLocation.longitude = Double.parseDouble(longitude);

//                Storing Checked Location

        this.setCheckInInfo(response);

        // FireBase Part
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, venueId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Beacon Checkin");
        analytics.logEvent("beacon_checkin", bundle);

        //      Notification Part
        Bundle b = new Bundle();
        b.putString(NotificationHelper.TITLE, "Welcome to " + name);
        b.putString(NotificationHelper.BIG_TITLE, "You have just checked in to " + name);
        b.putString(NotificationHelper.MESSAGE, beaconMessage);
        b.putString(NotificationHelper.BIG_PICTURE, image);
        b.putString(NotificationHelper.BIG_ICON, "http://www.venue-site.example/wp-content/uploads/2017/07/checked_in_venue-1.png");
        // The notification id is the current time in milliseconds cast to int, keeping only its
        // low 32 bits; it differs per call, so each check-in posts a separate notification.
        NotificationHelper.getInstance().postBigPictureNotification(MainActivityV2.class, b, (int) Calendar.getInstance().getTimeInMillis(), name);
    }

    /**
     * Looks up the local Beacon rows whose beacon_id is "major-minor" and uses the first match's
     * venueId. Returns null when no row matches.
     */
    private Venue findVenueByBeacon(int foundMajor, int foundMinor) {
        String beaconId = foundMajor + "-" + foundMinor;
        List<Beacon> beaconList = Beacon.find(Beacon.class, "beacon_id=?", beaconId);
        Venue venue = null;
        if (beaconList.size() > 0) {
            String venueId = beaconList.get(0).venueId;
            Log.d(TAG, "Found venue: " + venueId);
            venue = Venue.getVenueById(venueId);
        }
        return venue;
    }

    /**
     * Runs only for signed-out users. The notification opens LoginActivity, and nothing is posted
     * for a beacon with no known venue.
     */
    private void notifyToLogin(int foundMajor, int foundMinor) {

        Venue venue = findVenueByBeacon(foundMajor, foundMinor);
        if (venue != null) {
            Bundle b = new Bundle();
            b.putString(NotificationHelper.TITLE, "Welcome to " + venue.name);
            b.putString(NotificationHelper.BIG_TITLE, "Make your presence felt here !");
            b.putString(NotificationHelper.MESSAGE, "Login to check-in at " + venue.name);
            b.putString(NotificationHelper.BIG_PICTURE, Endpoints.CDN + venue.imageId);
            b.putString(NotificationHelper.BIG_ICON, "http://www.venue-site.example/wp-content/uploads/2017/07/checked_in_venue-1.png");

            int notificationId = (int) (venue.getId() + 999);
            NotificationHelper.getInstance().postBigPictureNotification(LoginActivity.class, b, (int) Calendar.getInstance().getTimeInMillis(), venue.name);
        }
    }

    /**
     * On success the response becomes the user's currentCheckIn and then drives postCheckinTasks.
     * A response without checkInVenueInfo stops at the JSONException, after the user object has
     * been updated but with no check-in stored. A failure changes no state.
     */
    private void performCheckInAction(String beaconId) {
        final DataCommunicator communicator = new DataCommunicator(context);
        communicator.checkInViaBeacon(beaconId, new GenericCallback() {
            @Override
            public void onSuccess(final JSONObject response) {

                try {
                    UserHelper.getInstance().updateUserObject("currentCheckIn", response);
                    postCheckinTasks(response.getJSONObject("checkInVenueInfo"), response);
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFail(String error) {
                try {
                    JSONObject errorObject = new JSONObject(error);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Adds lat/long from the current pin into the response itself before storing it. The
     * CommonEvent(1, "cin") posted here is the same one posted after checkout, so subscribers
     * re-read the check-in state.
     */
    private void setCheckInInfo(JSONObject response) {

        try {
            response.put("lat", pinnedLocation.latitude);
            response.put("long", pinnedLocation.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CoreStorage.getInstance().setString(CHECK_IN_INFO, response.toString());
        StaticVars.isCheckedIn = true;
        // Connecting triggers onConnected, which starts location updates and the geofence for the
        // new pin.
        if (googleApiClient != null) googleApiClient.connect();
        EventBus.getDefault().post(new CommonEvent(1, "cin"));
    }

    /**
     * Both conditions must hold: with radius 300, a distance of 450 after the beacon ended gives
     * true, while 450 with the beacon still seen, or 200 after it ended, gives false.
     */
    private boolean isVenueExited() {
        if (pinnedLocation != null && currentLocation != null) {
            float distance = CoreLocation.distance(pinnedLocation.latitude, pinnedLocation.longitude, currentLocation.latitude, currentLocation.longitude);

            if (distance > radius && isBeaconEnded) {

                return true;
            }
        }
        return false;
    }

    /**
     * The check-in id comes from the stored JSON; getCheckedInInfo returns an empty object when
     * nothing is stored.
     */
    private void performCheckout() {
        JSONObject checkinObject = getCheckedInInfo();

        final String checkInId = CoreUtils.extractString(checkinObject, "id");
        String venueName = CoreUtils.extractString(checkinObject, "checkInVenueInfo-name");

        final DataCommunicator communicator = new DataCommunicator(context);
        communicator.checkOut(checkInId, new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Remove Stored Location

                CoreStorage.getInstance().setString(CHECK_IN_INFO, "");
                StaticVars.isCheckedIn = false;
                UserHelper.getInstance().removeCurrentCheckIn();
                EventBus.getDefault().post(new CommonEvent(1, "cin"));
            }

            @Override
            public void onFail(String error) {
                // Local state is cleared even when the server refuses the checkout, and the error
                // text is shown through BottomNotificationEvent.
                CoreStorage.getInstance().setString(CHECK_IN_INFO, "");
                StaticVars.isCheckedIn = false;
                EventBus.getDefault().post(new BottomNotificationEvent(error));
            }
        });
        // This disconnect runs as soon as the request is sent, not when its result arrives. It
        // stops this client's location updates until the next check-in connects it again.
        if (googleApiClient != null) {
            this.googleApiClient.disconnect();
        }
    }

    /**
     * An exit event checks out at once, without the distance or beacon checks used elsewhere.
     */
    @Subscribe
    public void onVenueExit(VenueExitEvent exitEvent) {
        this.performCheckout();
    }

    /**
     * The client is only built when Play services report SUCCESS; otherwise googleApiClient keeps
     * its earlier value and no monitors start. connect is asynchronous, and work continues in
     * onConnected or onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {

        int response = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (response == ConnectionResult.SUCCESS) {
            this.googleApiClient = new GoogleApiClient.Builder(this.context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(AppIndex.API).build();
            this.googleApiClient.connect();
        }
    }

    /**
     * Asks for high-accuracy fixes every 10 s, and at most every 5 s, delivered to
     * onLocationChanged. Any exception, such as a SecurityException when location permission is
     * missing, is only logged.
     */
    private void starLocationMonitor() {

        Log.d(TAG, "starLocationMonitor");
        try {
            LocationRequest locationRequest = LocationRequest.create()
                    .setInterval(10 * 1000)
                    .setFastestInterval(5 * 1000)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        } catch (Exception e) {
            Log.d(TAG, String.format("Error starLocationMonitor %s", e.getMessage()));
        }
    }

    /**
     * Builds a circle of radius metres around the pin that never expires (-1 is
     * Geofence.NEVER_EXPIRE) and reports enter and exit. INITIAL_TRIGGER_ENTER fires an enter at
     * once if the device is already inside.
     */
    private void starGeofenceMonitor() {

        Geofence geofence = new Geofence.Builder()
                .setRequestId(this.geoFenceId)
                .setCircularRegion(pinnedLocation.latitude, pinnedLocation.longitude, radius)
                .setExpirationDuration(-1)
                .setNotificationResponsiveness(1000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();

        GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofence(geofence).build();

        // Transitions go to GeofenceTransitionsIntentService. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent across registrations.
        Intent intent = new Intent(context, GeofenceTransitionsIntentService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Registration is skipped when the client is not connected; onConnected calls this, so the
        // usual path is connected.
        if (!this.googleApiClient.isConnected()) {
            Log.d(TAG, "GoogleApiClient is not Conectec");

        } else {
            LocationServices.GeofencingApi.addGeofences(googleApiClient, geofencingRequest, pendingIntent).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {

                    if (status.isSuccess()) {
                        Log.d(TAG, "Successfully add geofencingRequest");
                    } else {
                        Log.d(TAG, "Failed to add geofencingRequest" + status.getStatus());
                    }
                }
            });
        }
    }

    /**
     * Never returns null: returns an empty object when nothing is stored or the stored text is not
     * valid JSON.
     */
    private JSONObject getCheckedInInfo() {
        String info = CoreStorage.getInstance().getString(CHECK_IN_INFO, "");
        JSONObject obj = new JSONObject();
        if (!info.equals("")) {
            try {
                obj = new JSONObject(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Reads storage directly, so it can differ from StaticVars.isCheckedIn, which other paths set
     * separately.
     */
    public static boolean isCheckedIn() {

        if (CoreStorage.getInstance().getString(CHECK_IN_INFO, "").equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Runs on every connection, including reconnects after suspension and the connect calls made
     * after a check-in.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        starLocationMonitor();
        starGeofenceMonitor();
    }

    @Override
    public void onConnectionSuspended(int cause) {

        this.googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Only acts for signed-in users. When already checked in, the event's coordinates go through
     * onLocationChanged's checkout logic; otherwise it checks in to the ranged venue, if there is
     * one.
     */
    @Subscribe
    public void onLocationUpdated(LocationUpdatedEvent event) {
        // Checkin to the venue
        if (UserHelper.getInstance().isLoggedIn()) {
            if (StaticVars.isCheckedIn) {
                // Venue already checked In.
                Location l = new Location("network");
                l.setLatitude(event.latitude);
                l.setLongitude(event.longitude);
                onLocationChanged(l);
            } else {
                Venue venue = Venue.getRangedVenue();
                if (venue != null) {
                    DataCommunicator dataCommunicator = new DataCommunicator(ATBeaconManager.this.context);
                    dataCommunicator.checkIn(venue.venueId, new GenericCallback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            // This path stores the raw response and reloads the pin from it
                            // through setCheckedInLocation; unlike a beacon check-in, it logs no
                            // analytics and posts no notification.
                            UserHelper.getInstance().reSync(ATBeaconManager.this.context);
                            CoreStorage.getInstance()
                                    .setString("CheckInInfo", data.toString());
                            StaticVars.isCheckedIn = true;
                            setCheckedInLocation();
                            EventBus.getDefault().post(new CommonEvent(1, "cin"));
                        }

                        @Override
                        public void onFail(String error) {
                            Log.e("ATBeacon", error);
                            try {
                                JSONObject errObj = new JSONObject(error);
                                // The server error text must match exactly. "data" holds a JSON
                                // string whose "checkIn" entry becomes the stored check-in. The
                                // pin is then reloaded from the stored check-in.
                                if (errObj.getString("error").equals("This checkin already exists.")) {
                                    UserHelper.getInstance().reSync(ATBeaconManager.this.context);
                                    JSONObject checkedInInfo = new JSONObject(errObj.getString("data"));
                                    CoreStorage.getInstance().setString("CheckInInfo", checkedInInfo.getString("checkIn"));
                                    StaticVars.isCheckedIn = true;
                                    setCheckedInLocation();
                                    EventBus.getDefault().post(new CommonEvent(1, "cin"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Distance to the pin comes from CoreLocation.distaceCore and is compared with
     * StaticVars.rangingRadius. Beyond that range it checks out at once; within it, checkout waits
     * for isVenueExited. performCheckout disconnects the client, so fixes stop after a checkout.
     */
    @Override
    public void onLocationChanged(Location location) {

        // A zero latitude means the pin was never loaded, so it is read from the stored check-in
        // before measuring.
        if (pinnedLocation.latitude == 0) {
            this.setCheckedInLocation();
        }
        float distance = CoreLocation.distaceCore(pinnedLocation.latitude, pinnedLocation.longitude, location.getLatitude(), location.getLongitude());

        currentLocation.latitude = location.getLatitude();
        currentLocation.longitude = location.getLongitude();
        // Only a stored check-in can be left; without one the pin is (0,0) (or a past venue's)
        // and every fix would check out.
        if (!isCheckedIn()) return;

        // A fix with a latitude or longitude of exactly 0 is ignored.
        if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
            if (distance > StaticVars.rangingRadius) {
                //perform checkout;
                performCheckout();
            } else {
                //then check if venue is exit or not
                if (isVenueExited()) {
                    //  then perform Checkout
                    performCheckout();
                }
                Log.i(TAG, "Location: " + location.getLatitude() + " , " + location.getLongitude());
                Log.i(TAG, "Distance: " + distance);
            }
        }
    }
}

/*
 * Checks check-in and check-out as a user would see them: by hand from a venue's page, through a
 * beacon event, through GPS fixes near and away from a venue, and by leaving a geofence. It also
 * checks the banner shown when connectivity drops. Each scenario fakes fixes with Robolectric's
 * ShadowLocationManager, builds MainActivityV2 and waits until the venue v-taproom has been synced
 * locally. Results are read from three places: the "CheckInInfo" string in CoreStorage, the
 * checked-in card on the main screen, and the venue's check-in timeline fetched from backend over
 * HTTP. api and checkInElsewhere act on the server the way another phone would, so a test can
 * begin with a user already checked in.
 */
package app.sda.airtabv2.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.sda.airtabv2.ATBeaconManager;
import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.AppTest;
import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Events.NearbyBeaconEvent;
import app.sda.airtabv2.Events.NetworkConnected;
import app.sda.airtabv2.MainActivityV2;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.Network.GeofenceTransitionsIntentService;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.StaticVars;

/** J16-J19: check-in by hand and check-out on a venue's page, automatic check-in/out, network change. */
public class CheckInTest extends AppTest {
    /**
     * The point every scenario starts from to be at v-taproom. Adding 0.01 degrees of latitude
     * moves about 1.1 km north, which the tests use as "away".
     */
    static final double TAP_LAT = 40.7359, TAP_LNG = -73.9911;
    /**
     * Kept so openTapRoom can pause and stop the main screen and backToMain can bring it back.
     */
    ActivityController<MainActivityV2> main;
    ShadowLocationManager locations;
    /**
     * Clock in milliseconds for fake fixes. Each fix adds 10 s, so successive fixes are strictly
     * later than earlier ones.
     */
    long time;

    /**
     * Incremented by onConnected for each NetworkConnected event on the default EventBus, which
     * setUp registers this test for.
     */
    int connected;

    @Subscribe
    public void onConnected(NetworkConnected e) {
        connected++;
    }

    @Before
    public void setUp() {
        // The static check-in flag outlives a single test in the same process, so it is reset
        // here. "first_time" is stored as "false" so the main screen starts from that state.
        StaticVars.isCheckedIn = false;
        CoreStorage.getInstance().setString("first_time", "false");
        EventBus.getDefault().register(this);
    }

    /** Alice signs in through the app and starts it at the given place; the Discover tab syncs the venues. */
    void start(double lat, double lng) throws Exception {
        // Signs in through the app's own network layer so UserHelper holds the session. A failure
        // is rethrown from the callback as an AssertionError.
        new DataCommunicator().signIn(new JSONObject().put("email", "alice@example.com").put("password", "alice-pass"),
                new GenericCallback() {
                    public void onSuccess(JSONObject r) { }
                    public void onFail(String e) { throw new AssertionError(e); }
                });
        waitFor(() -> UserHelper.getInstance().isLoggedIn());
        launch(lat, lng);
    }

    /** Starts the app at the given place; the Discover tab syncs the venues around. */
    void launch(double lat, double lng) {
        // The location permission, an enabled GPS provider and a last known fix are all in place
        // before the activity is built. setup() runs it through create, start and resume.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(lat, lng, LocationManager.GPS_PROVIDER));
        main = Robolectric.buildActivity(MainActivityV2.class).setup();
        // Only the lookup of v-taproom marks the sync as done; the other synced venues are not
        // checked here.
        waitFor(() -> Venue.getVenueById("v-taproom") != null);
    }

    /** A fix from Android's LocationManager, 10 s after the previous one. */
    Location at(double lat, double lng, String provider) {
        // First fix at 10000 ms, second at 20000 ms. The elapsed-realtime value mirrors the clock
        // in nanoseconds, so 10000 ms becomes 10,000,000,000 ns.
        time += 10000;
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(time);
        l.setElapsedRealtimeNanos(time * 1000000L);
        return l;
    }

    void moveTo(double lat, double lng) {
        // The fix goes to the registered GPS listeners. Idling the main looper then runs whatever
        // they posted.
        locations.simulateLocation(at(lat, lng, LocationManager.GPS_PROVIDER));
        ShadowLooper.idleMainLooper();
    }

    /** Opens the venue's page as the Discover tab does; the main screen goes to the background. */
    PageActivity openTapRoom() {
        // The navigator starts the venue page through an intent. Robolectric does not launch it,
        // so the intent is taken and the page is built from it.
        new ATNavigator(main.get()).openVenue("v-taproom", "Discover");
        Intent toVenue = Shadows.shadowOf(main.get()).getNextStartedActivity();
        // Pausing and stopping the main screen mirrors the page covering it, so the restart and
        // resume in backToMain run the main screen's return path.
        main.pause().stop();
        return Robolectric.buildActivity(PageActivity.class, toVenue).setup().get();
    }

    void backToMain() {
        main.restart().resume();
    }

    static String label(Activity page) {
        // The check-in button's inner label reads "check in" or "check out", depending on the
        // state.
        return ((TextView) page.findViewById(R.id.btn_checkin).findViewById(R.id.button_label)).getText().toString();
    }

    /** The in-app banner's message once it shows. */
    static String banner(Activity screen) {
        TextView banner = screen.findViewById(R.id.txt_bottom_notification);
        // The banner is read only once it is shown, so a message set before it appears is not read
        // too early.
        waitFor(banner::isShown);
        return banner.getText().toString();
    }

    static String checkIn() {
        // An empty string means nothing is stored, which these tests treat as checked out.
        return CoreStorage.getInstance().getString("CheckInInfo", "");
    }

    /** Names on the checked-in card, or null while no card is shown. */
    List<String> card() {
        TextView venue = main.get().findViewById(R.id.chk_venue_name);
        // The card's venue-name view is absent while the user is not checked in, so null here
        // means "no card".
        if (venue == null) return null;
        List<String> out = new ArrayList<>();
        out.add(venue.getText().toString());
        RecyclerView list = main.get().findViewById(R.id.checked_in_users_list).findViewById(R.id.list_view);
        // Every row is read by creating and binding a fresh view holder, not only the rows laid
        // out on screen. With no list view, only the venue name is returned.
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.bartender_name)).getText().toString());
        }
        return out;
    }

    /** A request to the stand-in as another phone would send it. */
    String api(String method, String path, String token, String body) throws Exception {
        // The path is appended to backend's base URL. A non-null token is sent as a Bearer
        // authorization header.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 and above, HttpURLConnection's getInputStream throws. The error stream is
        // read instead, so the body comes back either way.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Logs the user in over HTTP and takes the token, then checks that user in at v-taproom. It
     * returns the check-in JSON, whose id the tests compare against.
     */
    JSONObject checkInElsewhere(String email, String password) throws Exception {
        String token = new JSONObject(api("POST", "/users/login", null,
                new JSONObject().put("email", email).put("password", password).toString())).getString("token");
        return new JSONObject(api("POST", "/users/checkIn/venue/v-taproom", token, null));
    }

    @Test
    public void j16CheckInByHandShowsTheCardWithThePeopleThere() throws Exception {
        // Another user checks in first. After this user joins, the card holds three entries: the
        // venue name, the other user, then this user.
        checkInElsewhere("dan@example.com", "dan-pass");
        start(TAP_LAT, TAP_LNG);
        PageActivity page = openTapRoom();
        page.findViewById(R.id.btn_checkin).performClick();
        waitFor(() -> !checkIn().isEmpty());
        assertEquals("check out", label(page));
        JSONObject stored = new JSONObject(checkIn());
        assertEquals("v-taproom", stored.getString("venueId"));
        // The stored record carries the venue id twice: at top level and inside checkInVenueInfo.
        assertEquals("v-taproom", stored.getJSONObject("checkInVenueInfo").getString("venueId"));
        // The card is checked only once UserHelper holds the current check-in and the main screen
        // is back in front.
        waitFor(() -> UserHelper.getInstance().getCurrentCheckIn() != null);
        backToMain();
        waitFor(() -> card() != null && card().size() == 3);
        assertEquals(List.of("The Tap Room", "Dan", "Alice"), card());
    }

    @Test
    public void j17CheckOutRemovesTheCard() throws Exception {
        // The check-in is opened on the server before the app starts, so the app must pick it up
        // on launch and show the card.
        String id = checkInElsewhere("alice@example.com", "alice-pass").getString("id");
        start(TAP_LAT, TAP_LNG);
        waitFor(() -> card() != null);
        PageActivity page = openTapRoom();
        assertEquals("check out", label(page));
        page.findViewById(R.id.btn_checkin).performClick();
        waitFor(() -> checkIn().isEmpty());
        assertEquals("check in", label(page));
        // The newest timeline entry is this same check-in, now closed with a checkOutTimeStamp.
        assertTrue(timeline().getJSONObject(0).has("checkOutTimeStamp"));
        assertEquals(id, timeline().getJSONObject(0).getString("id"));
        waitFor(() -> UserHelper.getInstance().getCurrentCheckIn() == null);
        backToMain();
        assertNull(card());
    }

    @Test
    public void checkInIsRefusedAwayFromTheVenue() throws Exception {
        // About 1.1 km north of the venue. The tap is refused with a banner, and nothing is stored
        // locally or on the server.
        start(TAP_LAT + 0.01, TAP_LNG);
        PageActivity page = openTapRoom();
        page.findViewById(R.id.btn_checkin).performClick();
        assertEquals("You must be located at The Tap Room to check in.", banner(page));
        assertEquals("", checkIn());
        assertEquals(0, timeline().length());
    }

    @Test
    public void aRepeatedCheckInKeepsTheOpenOneAndCanCheckOut() throws Exception {
        start(TAP_LAT, TAP_LNG);
        // This check-in is made on the server after launch, so the app has not seen it. Tapping
        // check in then returns the same id and the timeline still has one entry, so no second
        // check-in is opened.
        String id = checkInElsewhere("alice@example.com", "alice-pass").getString("id");
        PageActivity page = openTapRoom();
        page.findViewById(R.id.btn_checkin).performClick();
        waitFor(() -> !checkIn().isEmpty());
        assertEquals(id, new JSONObject(checkIn()).getString("id"));
        assertEquals("check out", label(page));
        assertEquals(1, timeline().length());
        page.findViewById(R.id.btn_checkin).performClick();
        waitFor(() -> checkIn().isEmpty());
        assertTrue(timeline().getJSONObject(0).has("checkOutTimeStamp"));
    }

    org.json.JSONArray timeline() throws Exception {
        return new org.json.JSONArray(api("GET", "/venues/v-taproom/checkInTimeLine", null, null));
    }

    /** The next service the app started or bound, passing over Play services' (Branch asks it for the advertising id). */
    static Intent nextService() {
        Intent service;
        // Started services without a component are skipped. Null means there are none left.
        do service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (service != null && service.getComponent() == null);
        return service;
    }

    /** The beacon manager as Android creates it for the main screen's binding. */
    ATBeaconManager beaconManager() {
        Intent bind = nextService();
        // The first service with a component must be ATBeaconManager. It is created and bound with
        // that same intent.
        assertEquals(ATBeaconManager.class.getName(), bind.getComponent().getClassName());
        return Robolectric.buildService(ATBeaconManager.class, bind).create().bind().get();
    }

    @Test
    public void j18ABeaconChecksInWithANotification() throws Exception {
        start(TAP_LAT, TAP_LNG);
        beaconManager();
        // Posting an ENTERED event once the beacon manager is bound makes the app check in at
        // v-taproom. This shows as a two-entry card, the stored venue id and one notification.
        EventBus.getDefault().post(new NearbyBeaconEvent(NearbyBeaconEvent.ENTERED, 1000, 1));
        waitFor(() -> card() != null && card().size() == 2);
        assertEquals(List.of("The Tap Room", "Alice"), card());
        assertEquals("v-taproom", new JSONObject(checkIn()).getJSONObject("checkInVenueInfo").getString("venueId"));
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() == 1);
        assertEquals("Welcome to The Tap Room", Shadows.shadowOf(notifications.getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void aGuestNearABeaconIsAskedToSignIn() throws Exception {
        // No sign-in happens here. The same beacon event yields a notification asking to log in,
        // and no check-in is stored.
        launch(TAP_LAT, TAP_LNG);
        beaconManager();
        EventBus.getDefault().post(new NearbyBeaconEvent(NearbyBeaconEvent.ENTERED, 1000, 1));
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() == 1);
        assertEquals("Login to check-in at The Tap Room", Shadows.shadowOf(notifications.getAllNotifications().get(0)).getContentText());
        assertEquals("", checkIn());
    }

    @Test
    public void j18LeavingTheGeofenceChecksOut() throws Exception {
        String id = checkInElsewhere("alice@example.com", "alice-pass").getString("id");
        start(TAP_LAT, TAP_LNG);
        waitFor(() -> !checkIn().isEmpty());
        beaconManager(); // the fence is set around the check-in's venue
        // The fence is left 1.1 km north, which closes the check-in the server already held.
        leaveFence(TAP_LAT, TAP_LNG);
        waitFor(() -> checkIn().isEmpty());
        assertEquals(id, timeline().getJSONObject(0).getString("id"));
        assertTrue(timeline().getJSONObject(0).has("checkOutTimeStamp"));
    }

    /** Coarse fixes, which only the fence watches, at a venue and then 1.1 km north; the fence's transitions run. */
    void leaveFence(double lat, double lng) {
        // The network provider is enabled only at this point, so these coarse fixes can be
        // delivered.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.simulateLocation(at(lat, lng, LocationManager.NETWORK_PROVIDER));
        locations.simulateLocation(at(lat + 0.01, lng, LocationManager.NETWORK_PROVIDER));
        ShadowLooper.idleMainLooper();
        // Each remaining started service with a component is run as a geofence transition.
        // handleIntent is called directly, in order, until none are left.
        for (Intent transition; (transition = nextService()) != null; ) {
            Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, transition).create().handleIntent();
        }
    }

    @Test
    public void j19ANetworkChangeIsReported() {
        // No sign-in or location setup is done; only the connectivity handling of the main screen
        // is exercised.
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline. The connectivity broadcast makes the app show the
        // banner.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Please check your connection", banner(main));
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Reconnecting must both post a NetworkConnected event, counted in connected, and hide the
        // banner.
        waitFor(() -> connected > 0);
        waitFor(() -> !main.findViewById(R.id.txt_bottom_notification).isShown());
    }

    @Test
    public void theAppChecksInNearAVenueAndOutOnLeavingItsArea() throws Exception {
        start(TAP_LAT, TAP_LNG);
        beaconManager();
        moveTo(TAP_LAT + 0.0001, TAP_LNG); // the Discover tab's first update is only remembered
        // About 22 m north of the venue. This second fix is the one the card is waited for after.
        moveTo(TAP_LAT + 0.0002, TAP_LNG);
        waitFor(() -> card() != null && card().size() == 2);
        assertEquals("The Tap Room", card().get(0));
        String id = new JSONObject(checkIn()).getString("id");
        // About 1.1 km north: the check-in is closed and the card disappears.
        moveTo(TAP_LAT + 0.01, TAP_LNG);
        waitFor(() -> checkIn().isEmpty() && card() == null);
        assertEquals(id, timeline().getJSONObject(0).getString("id"));
        assertTrue(timeline().getJSONObject(0).has("checkOutTimeStamp"));
        // the next fix, at Blue Bar, checks in there
        moveTo(40.7368, -73.9903);
        waitFor(() -> !checkIn().isEmpty());
        assertEquals("v-bluebar", new JSONObject(checkIn()).getString("venueId"));
        // the fence, stopped by the checkout, watches Blue Bar now
        leaveFence(40.7368, -73.9903);
        waitFor(() -> checkIn().isEmpty());
    }
}

package app.sda.airtabv2.discover;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.AppTest;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Fragments.HomeFragmentVer2;
import app.sda.airtabv2.MainActivityV2;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreStorage;

/** The Discover screens as the tests of J11-J15 reach them. */
abstract class DiscoverScreens extends AppTest {
    /** Union Square, New York: The Tap Room is here, Blue Bar and Corner Pub about 100 m away. */
    static final double LAT = 40.7359, LNG = -73.9911;

    /** The main tabs with the device at (lat, lng): the Discover tab gets the fix and syncs the venues near it. */
    static HomeFragmentVer2 discoverAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        CoreStorage.getInstance().setString("first_time", "false");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        HomeFragmentVer2 home = (HomeFragmentVer2) main.getSupportFragmentManager().findFragmentById(1);
        waitFor(() -> text(home.getView(), R.id.onboarding_text).equals("Data synced"));
        return home;
    }

    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The text of view id in row pos of a list, bound by its adapter as the list would. */
    static String row(RecyclerView list, int pos, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(pos));
        list.getAdapter().bindViewHolder(holder, pos);
        return text(holder.itemView, id);
    }

    static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the activity the app has just started, after checking its class. */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void signIn(String email, String password) throws Exception {
        new DataCommunicator().signIn(new JSONObject().put("email", email).put("password", password), new GenericCallback() {
            public void onSuccess(JSONObject response) {
            }

            public void onFail(String error) {
            }
        });
        waitFor(() -> UserHelper.getInstance().isLoggedIn());
    }

    /** Taps row pos of a list, bound by its adapter as the list would. */
    static void tap(RecyclerView list, int pos) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(pos));
        list.getAdapter().bindViewHolder(holder, pos);
        holder.itemView.performClick();
    }

    /** Taps row pos of Discover's nearby list and returns the venue page it opens. */
    static PageActivity openNearby(HomeFragmentVer2 home, int pos) {
        tap(home.getView().findViewById(R.id.rv_nearby_post_items), pos);
        PageActivity page = open(PageActivity.class);
        waitFor(() -> page.findViewById(R.id.hero_venue_name) != null);
        return page;
    }
}

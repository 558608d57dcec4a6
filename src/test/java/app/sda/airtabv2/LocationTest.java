/*
 * Drives the app from the splash screen into the main screen with fine location granted, the GPS
 * provider on and a last fix near Union Square, then checks that the Discover tab syncs, shows the
 * locality and stores the fix in LastLocation. A Robolectric shadow replaces Geocoder so the
 * locality is fixed, and ShadowLocationManager then feeds two later fixes to check that an update
 * reaches LastLocation.
 */
package app.sda.airtabv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import app.sda.airtabv2.Activities.SplashActivity;
import app.sda.airtabv2.Model.LastLocation;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Utils.CoreStorage;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The Discover tab gets its fix from Android's LocationManager (through the Play services stand-in). */
@Config(shadows = LocationTest.UnionSquareGeocoder.class)
public class LocationTest extends AppTest {

    /** Robolectric's Geocoder finds no address; this one answers every lookup with the seed venues' street. */
    @Implements(Geocoder.class)
    public static class UnionSquareGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Every reverse lookup gets this one address whatever the coordinates, so the test can
            // expect the locality upper-cased as NEW YORK in the current-location text.
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "10 Union Sq E");
            address.setLocality("New York");
            return Collections.singletonList(address);
        }
    }

    /**
     * The time is in milliseconds and is also set as elapsed-realtime nanoseconds by multiplying
     * by 1,000,000, so both clocks of the fix agree: 12000 ms gives 12,000,000,000 ns.
     */
    private static Location at(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000L);
        return location;
    }

    @Test
    public void discoverTabGetsTheFixAndItsUpdates() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the intro as seen, the same value AirtabIntro stores when it finishes, so the
        // splash is expected to start MainActivityV2 rather than the intro.
        CoreStorage.getInstance().setString("first_time", "false");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager =
                Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(40.7360, -73.9910, 1000));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main screen is built from the intent the splash started, so whatever the splash put
        // on it reaches MainActivityV2.
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        TextView banner = main.findViewById(R.id.onboarding_text);
        waitFor(() -> main.getString(R.string.data_synced).equals(banner.getText().toString()));
        assertEquals("NEW YORK", ((TextView) main.findViewById(R.id.txt_current_location)).getText().toString());
        assertEquals(40.7360, LastLocation.getLastKnownLocation().latitude, 1e-9);
        // A non-empty nearest-venue list shows that venues were stored by the sync that the banner
        // reported.
        assertFalse(Venue.getNearest(9999).isEmpty());

        // updates (every 10 s): the first is only remembered, a move after it is stored
        locationManager.simulateLocation(at(40.7360, -73.9910, 2000));
        // This fix comes 10,000 ms after the previous one (2000 to 12000) and moves about 0.0008
        // degrees north, so it is the one that must end up in LastLocation.
        locationManager.simulateLocation(at(40.7368, -73.9903, 12000));
        waitFor(() -> LastLocation.getLastKnownLocation().latitude == 40.7368);
        assertEquals(-73.9903, LastLocation.getLastKnownLocation().longitude, 1e-9);
    }
}

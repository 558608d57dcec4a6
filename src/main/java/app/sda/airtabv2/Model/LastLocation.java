/*
 * Sugar ORM record storing one latitude and longitude pair.
 */
package app.sda.airtabv2.Model;

import com.google.android.gms.maps.model.LatLng;
import com.orm.SugarRecord;

import java.util.List;

public class LastLocation extends SugarRecord {
    public double latitude;
    public double longitude;

    /**
     * Turns the first stored row into a LatLng and returns null when no location has been saved;
     * listAll is called with no explicit order.
     */
    public static LatLng getLastKnownLocation() {
        LatLng lng = null;
        List<LastLocation> locations = LastLocation.listAll(LastLocation.class);
        if (locations.size() > 0) {
            LastLocation loc = locations.get(0);
            lng = new LatLng(loc.latitude, loc.longitude);
        }
        return lng;
    }
}

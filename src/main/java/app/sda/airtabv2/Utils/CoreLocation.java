/*
 * Computes distances in metres between coordinates, either by the haversine formula on a sphere of
 * radius 6,371 km or through Location.distanceTo. It also offers rounding helpers, the first
 * stored last location and a metres-to-miles label.
 */
package app.sda.airtabv2.Utils;

import android.location.Location;

import app.sda.airtabv2.Model.LastLocation;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.util.List;

public class CoreLocation {
    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);


        // c is the central angle in radians, and multiplying it by the radius gives the arc length
        // in metres.
        double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        float dist = (float) (earthRadius * c);
        return dist;
    }

    public static float distaceCore(double lat1, double lng1, double lat2, double lng2) {
        Location location1 = new Location ("from");
        Location location2 = new Location ("to");
        location1.setLatitude (lat1);
        location1.setLongitude (lng1);

        location2.setLatitude (lat2);
        location2.setLongitude (lng2);

        float dis = location1.distanceTo (location2);
        return dis;
    }

    /**
     * Rounds up to the next half, so 3.2 gives 3.5, 3.5 stays 3.5 and 3.6 gives 4.0.
     */
    public static float roundToHalf(float x) {
        return (float) (Math.ceil(2.0f*x)/2.0);
    }

    public static float round(float d) {
        // Going through the float's decimal string keeps 2.45f as 2.45, so half-up rounding to one
        // place gives 2.5.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Returns null when nothing is stored; otherwise it returns the first row that listAll gives.
     */
    public static LatLng getLastLocation(){
        List<LastLocation> lastLocations = LastLocation.listAll(LastLocation.class);
        LatLng lng=null;
        if(lastLocations.size() > 0 ){
            LastLocation lastLocation = lastLocations.get(0);
            lng = new LatLng (lastLocation.latitude, lastLocation.longitude);
        }
        return lng;
    }

    /**
     * Zero metres gives the empty string. Any other distance is shown as miles to one decimal in
     * the default locale, so 1609 m reads "1.0".
     */
    public static String formatDistance(float distance){
        String formatted = "";
        if(distance != 0) {
            double mile = 0.000621371192;
            mile = mile * distance;
            formatted = String.format("%.01f", (float)mile);
        }
        return formatted;
    }
}

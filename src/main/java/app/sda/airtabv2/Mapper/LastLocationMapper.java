/*
 * Keeps only the latest device location: mapLocation deletes every stored LastLocation before
 * saving the new latitude and longitude. map ignores its JSON input.
 */
package app.sda.airtabv2.Mapper;

import android.location.Location;

import app.sda.airtabv2.Model.LastLocation;

import org.json.JSONObject;

public class LastLocationMapper extends BaseMapper {

    @Override
    public void map(JSONObject data) {

    }

    public void mapLocation(Location location) {
        LastLocation.deleteAll(LastLocation.class);

        LastLocation lastLocation = new LastLocation();
        lastLocation.latitude = location.getLatitude();
        lastLocation.longitude = location.getLongitude();
        lastLocation.save();

    }

}

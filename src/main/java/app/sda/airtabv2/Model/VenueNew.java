/*
 * Sugar ORM record that stores a venue's raw API JSON together with its ID and sync time, and
 * reads fields from it once parsed. setVenue fills the stored fields, and parse turns json into a
 * JSONObject held only in memory. getString and getJsonArray need parse to have run first;
 * otherwise they log an error and return an empty string or null.
 */
package app.sda.airtabv2.Model;

import android.util.Log;

import app.sda.airtabv2.Utils.CoreUtils;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueNew extends SugarRecord {
    public Date syncedDate;
    public String venueId;
    public String json;

    /**
     * Because of the Ignore annotation this field is never persisted, so after loading it stays
     * null until parse is called.
     */
    @Ignore
    private JSONObject venueObject;

    public void parse() {
        try {
            // On malformed JSON the exception is printed and venueObject keeps its previous value.
            venueObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setVenue(String venueId, String rawJsonStringFromAPI) {
        this.json = rawJsonStringFromAPI;
        this.venueId = venueId;
        this.syncedDate = new Date();
    }

    public String getString(String key) {
        String vv = "";
        if (venueObject == null) {
            Log.e("VenueNew Error", "The venue was not parsed properly. Call parse()");
        } else {
            vv = CoreUtils.extractString(venueObject, key);
        }
        return vv;
    }

    public JSONArray getJsonArray(String key) {
        JSONArray arr = null;
        if (venueObject == null) {
            Log.e("VenueNew Error", "The venue was not parsed properly. Call parse()");
        } else {
            // A missing key is logged with this venueId and yields null. A key whose value is not
            // an array leaves the empty array created below as the result, since the catch
            // discards the error.
            if (!venueObject.has(key)) {
                Log.e("VenueNew Error", "The key \"" + key + "\" was not found in venue: " + this.venueId );
            } else {
                arr = new JSONArray();
                try {
                    arr = venueObject.getJSONArray(key);
                } catch (JSONException e) {
                    // noop
                }
            }
        }
        return arr;
    }
}

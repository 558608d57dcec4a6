/*
 * Stores each venue of a JSON array as a VenueNew row holding its id and raw JSON text, reusing
 * the first row with the same venue_id so a re-sync updates it in place. startMapping runs the
 * loop on an AsyncTask background thread and posts VenueSyncedEvent from onPostExecute once the
 * loop ends.
 */
package app.sda.airtabv2.Mapper;

import android.os.AsyncTask;

import app.sda.airtabv2.Events.VenueSyncedEvent;
import app.sda.airtabv2.Model.VenueNew;
import app.sda.airtabv2.Utils.CoreUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueNewMapper extends BaseMapper {

    @Override
    public void map(JSONObject data) {

        String venueId;
        venueId = CoreUtils.extractString(data,"id");
        List<VenueNew> venueList = VenueNew.find(VenueNew.class,"venue_id=?",venueId);
        VenueNew venueNew;
        if(venueList.isEmpty()){
            venueNew = new VenueNew();
        }else{
            venueNew = venueList.get(0);
        }
        venueNew.setVenue(venueId,data.toString());
        venueNew.save();
    }
    public void startMapping(final JSONArray data){
        // AsyncTask.execute must be called from the main thread. onPostExecute then runs there
        // after doInBackground, even if a bad element cut the loop short.
        AsyncTask<Object,Object,Object> task = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    for (int i=0;i<data.length();i++){
                        JSONObject venueObject = data.getJSONObject(i);
                        map(venueObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new Object();
            }
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                EventBus.getDefault().post(new VenueSyncedEvent());
            }
        };
        task.execute();
    }
}

/*
 * Stores event JSON as EventModel rows keyed by event id. map reuses an existing row when the id
 * is already stored, copies the event and brand fields, syncs the brand's images and recipes
 * through the model, and then saves. startMapping applies map to each array element and then calls
 * the handler once with 0.
 */
package app.sda.airtabv2.Mapper;

import android.util.Log;

import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Utils.CoreUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventMapper extends BaseMapper {

    @Override
    public void map(JSONObject event) {
        EventModel eventObject = new EventModel();
        try{

            String eventId = event.getString("id");

            List<EventModel> eventModels = EventModel.find(EventModel.class, "event_id =?", eventId);

            // Only the first match is used; when there is none, the fresh object created at the
            // top is saved as a new row.
            if (eventModels.size() > 0) {
                eventObject = eventModels.get(0);
            }

            eventObject.eventType = CoreUtils.extractString(event, "eventType");
            eventObject.description = CoreUtils.extractString(event, "description");
            eventObject.eventId = eventId;

            eventObject.startDate = CoreUtils.parseDate(CoreUtils.extractString(event, "startDate"));
            eventObject.stopDate = CoreUtils.parseDate(CoreUtils.extractString(event, "stopDate"));
            eventObject.venueId = CoreUtils.extractString(event, "venue-venueId");
            eventObject.drinksRemaining = CoreUtils.extractString(event, "drinksRemaining");
            eventObject.title = CoreUtils.extractString(event, "title");
            eventObject.notes = CoreUtils.extractString(event, "notes");

            eventObject.brandId = CoreUtils.extractString(event, "brand-brandId");
            eventObject.brandName = CoreUtils.extractString(event, "brand-name");
            eventObject.brandDescription = CoreUtils.extractString(event, "brand-description");
            eventObject.brandColor = CoreUtils.extractString(event, "brand-brandColor");
            eventObject.brandLogo = CoreUtils.extractString(event, "brand-logoImage");
            // getJSONObject throws when "brand" or its "images" or "recipes" array is absent, and
            // the catch below then skips save. In that case the event is neither stored nor
            // updated, although fields were already set on the object. If only "recipes" is
            // missing, syncBrandImages has already run.
            eventObject.syncBrandImages(event.getJSONObject("brand").getJSONArray("images"));
            eventObject.imageId = CoreUtils.extractString(event, "imageId");
            eventObject.json = event.toString();

            eventObject.syncRecipes(event.getJSONObject("brand").getJSONArray("recipes"));

            eventObject.save();

        }catch(JSONException jx){
            EventBus.getDefault().post(new BottomNotificationEvent("Error parsing Event info"));
            Log.e("AirtabParseError", jx.getMessage());
            Log.e("AirtabParseError", event.toString());
        }

    }// mapping function

    public void startMapping(JSONArray array, SyncHandler syncHandler) {
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject b = array.getJSONObject(i);
                // map catches its own parse errors, so this catch only covers elements that are
                // not JSON objects. Those elements are skipped and the loop carries on.
                this.map(b);
            } catch (JSONException jx) {
                jx.printStackTrace();
            }
        }
        syncHandler.onSync(0);
    }
}// class

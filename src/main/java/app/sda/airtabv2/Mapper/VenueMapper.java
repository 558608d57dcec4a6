/*
 * Writes venue JSON from the server into local rows. map upserts one Venue by its "id", copies
 * flat fields, coordinates, the raw JSON and the sync time, saves it, then replaces that venue's
 * upcoming events and beacons. startMapping runs map over a whole array on a Handler, first
 * clearing every venue photo row, and then posts VenueSyncedEvent. The other public map methods
 * are keyed by a numeric venue row id and are not called from map. Most of them stop silently at
 * the first bad element, leaving earlier rows saved.
 */
package app.sda.airtabv2.Mapper;

import android.os.Handler;
import android.util.Log;

import app.sda.airtabv2.Events.VenueSyncedEvent;
import app.sda.airtabv2.Model.Beacon;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Model.Image;
import app.sda.airtabv2.Model.OpenHour;
import app.sda.airtabv2.Model.SpecialHour;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Model.VenueHour;
import app.sda.airtabv2.Model.VenueNeighborhood;
import app.sda.airtabv2.Model.VenueSponsor;
import app.sda.airtabv2.Utils.AirtabLog;
import app.sda.airtabv2.Utils.CoreUtils;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueMapper extends BaseMapper {
    /**
     * Holds the result of the latest lookup in map; it is overwritten on each call and read only
     * there.
     */
    List<Venue> venues;
    /**
     * Type tag written on every venue photo row; startMapping deletes all rows with this tag
     * before a full sync.
     */
    private static final String VENUE_IMAGE = "venue_image";

    @Override
    public void map(JSONObject data) {
        String venueId = "";
        venueId = CoreUtils.extractString(data,"id");
        // Upsert by the payload's id: the first stored Venue with that venue_id is reused,
        // otherwise a new one is built.
        venues = Venue.find(Venue.class,"venue_id=?",venueId);
        Venue venue;
        if (venues.isEmpty()){
            venue = new Venue();
        }else{
            venue = venues.get(0);
        }
        venue.venueId = CoreUtils.extractString(data,"id");
        venue.name = CoreUtils.extractString(data,"name");
        venue.descriptionText = CoreUtils.extractString(data,"descriptionText");
        venue.imageId = CoreUtils.extractString(data,"imageId");
        venue.phone = CoreUtils.extractString(data,"phone");
        venue.websiteUrl = CoreUtils.extractString(data,"websiteUrl");
        venue.address = CoreUtils.extractString(data,"location-address");
        venue.addressCity = CoreUtils.extractString(data,"location-city");
        venue.address2 = CoreUtils.extractString(data,"location-address2");
        venue.addressPostalCode = CoreUtils.extractString(data,"location-postalCode");
        venue.json = data.toString();
        venue.syncedAt = Calendar.getInstance().getTime();
        try {
            // Coordinates are read as [longitude, latitude]: index 0 goes into addressLong and
            // index 1 into addressLat. If location or coordinates is missing, the venue is still
            // saved with whatever lat and long it already held.
            JSONObject location = data.getJSONObject("location");
            JSONArray coordinates = location.getJSONArray("coordinates");
            venue.addressLat = coordinates.getString(1);
            venue.addressLong = coordinates.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Saved before the child lists, so the venue exists even if events or beacons fail. The
        // two child steps are caught separately, so a failure in upcomingEvents does not skip
        // beacons.
        venue.save();
        try{
            mapUpcomingEvents(data.getJSONArray("upcomingEvents"),venueId);
        } catch (JSONException e) {
            e.printStackTrace();
            AirtabLog.e("JSON ER","mapUpcomingEvents was not mapped for " + venueId,e.getMessage());
        }

        try {
            // Only a missing or non-array beaconIds is caught here; in that case mapBeacons never
            // runs and the venue's stored beacons stay as they were.
            mapBeacons(data.getJSONArray("beaconIds"), venue.venueId);

        } catch (JSONException e) {
            AirtabLog.e("JSON ER","mapBeacon was not mapped for " + venueId,e.getMessage());
        }
    }

    private void mapBeacons(JSONArray data, String venueId) {
        try{
            // The old beacons for this venue are removed before the loop, so the stored set
            // becomes the list in the payload. If reading an element fails, only the beacons saved
            // before it are kept.
            Beacon.deleteAll(Beacon.class, "venue_id=?",venueId);
            for (int i =0;i<data.length();i++){
                Beacon beacon = new Beacon();
                beacon.beaconId = data.getString(i);
                beacon.venueId = venueId;
                beacon.save();
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored neighborhoods for this venue id only. The lookup below therefore
     * matches only names saved earlier in this call, so a repeated name updates one row. A bad
     * element silently stops the rest of the list.
     */
    public void mapNeighborhoods(JSONArray data, long id) {
        try{
            VenueNeighborhood.deleteAll(VenueNeighborhood.class, "venue_id=?", String.valueOf(id));
            for (int i =0;i<data.length();i++){
                String name = data.getString(i);
                List<VenueNeighborhood> neighborhoods = VenueNeighborhood.find(VenueNeighborhood.class,"name=? and venue_id=?",name,String.valueOf(id));
                VenueNeighborhood modelObject;
                if (neighborhoods.isEmpty()){
                    modelObject = new VenueNeighborhood();
                }else{
                    modelObject = neighborhoods.get(0);
                }

                modelObject.name = name;
                modelObject.venueId = id;
                modelObject.save();
            }

        } catch (JSONException e) {}
    }
    /**
     * Upserts each sponsor by its _id within this venue row id. Nothing is deleted first, so
     * sponsors missing from the payload keep their rows. A missing _id, name or imageId ends the
     * loop silently, leaving earlier sponsors saved.
     */
    public void mapSponsors(JSONArray data, long id){
        try {
            for (int i =0;i<data.length();i++){
                JSONObject sponsor = data.getJSONObject(i);
                String sponsorId = sponsor.getString("_id");
                List<VenueSponsor> venueSponsors = VenueSponsor.find(VenueSponsor.class,"sponsor_id=? and venue_id=?",sponsorId,String.valueOf(id));
                VenueSponsor modelObject;
                if (venueSponsors.isEmpty()){
                    modelObject = new VenueSponsor();
                }else{
                    modelObject = venueSponsors.get(0);
                }
                modelObject.name = sponsor.getString("name");
                modelObject.imageId = sponsor.getString("imageId");
                modelObject.sponsorId = sponsorId;
                modelObject.venueId = id;
                modelObject.save();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Same upsert pattern, keyed by _id and the venue row id. startDate and stopDate go through
     * CoreUtils.parseDate, and any missing required key silently stops the remaining entries.
     */
    public void mapSpecialHours(JSONArray data, long id){
        try {
            for (int i =0;i<data.length();i++){
                JSONObject hour = data.getJSONObject(i);
                String hourId = hour.getString("_id");
                List<SpecialHour> venueHours = SpecialHour.find(SpecialHour.class,"hours_id=? and venue_id=?",hourId,String.valueOf(id));
                SpecialHour modelObject;
                if (venueHours.isEmpty()){
                    modelObject = new SpecialHour();
                }else{
                    modelObject = venueHours.get(0);
                }

                modelObject.startDate = CoreUtils.parseDate(hour.getString("startDate"));
                modelObject.stopDate =  CoreUtils.parseDate(hour.getString("stopDate"));
                modelObject.hours = hour.getString("hours");
                modelObject.hoursId = hour.getString("_id");
                modelObject.venueId = id;
                modelObject.save();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Regular hours get one row per _id per venue; dayOfWeek and hours are copied as text, and
     * rows absent from the payload are kept.
     */
    public void mapHours(JSONArray data, long id){
        try {
            for (int i =0;i<data.length();i++){
                JSONObject hour = data.getJSONObject(i);
                String hourId = hour.getString("_id");
                List<VenueHour> venueHours = VenueHour.find(VenueHour.class,"hours_id=? and venue_id=?",hourId, String.valueOf(id));
                VenueHour modelObject;
                if (venueHours.isEmpty()){
                    modelObject = new VenueHour();
                }else{
                    modelObject = venueHours.get(0);
                }
                modelObject.dayOfWeek = hour.getString("dayOfWeek");
                modelObject.hours = hour.getString("hours");
                modelObject.hoursId = hour.getString("_id");
                modelObject.venueId = id;
                modelObject.save();
            }
        } catch (JSONException e) {
        }
    }

    public void mapOpenHours(JSONArray data, long id){
        try {
            // Before the open-hour rows are written, every EventModel whose venue_id equals this
            // id is deleted one row at a time.
            List<EventModel> eventItems = EventModel.find(EventModel.class,"venue_id =?",""+id);
            for(int i=0; i<eventItems.size(); i++){
                EventModel.delete(eventItems.get(i));
            }
            for (int i =0;i<data.length();i++){
                JSONObject hour = data.getJSONObject(i);
                String label = hour.getString("label");
                // Open hours are matched by label within the venue, so two entries with the same
                // label in one array end in a single row holding the later values. getInt fails on
                // non-numeric minutes and stops the loop.
                List<OpenHour> openHours = OpenHour.find(OpenHour.class,"venue_hour_id=? and label=?",String.valueOf(id),label);
                OpenHour modelObject;
                if (openHours.isEmpty()){
                    modelObject = new OpenHour();
                }else{
                    modelObject = openHours.get(0);
                }
                modelObject.openMinutes = hour.getInt("openMinutes");
                modelObject.closeMinutesOffset = hour.getInt("closeMinutesOffset");
                modelObject.label = hour.getString("label");
                modelObject.venueHourId = id;
                modelObject.save();
            }
        } catch (JSONException e) {
        }
    }

    public void mapUpcomingEvents(JSONArray data, String id){
        try {
            // All events stored under this venue id are cleared first. Each saved event then takes
            // its venueId from its own venue-venueId field, not from id, so the lookup below finds
            // an event saved earlier in this call only when the two ids agree.
            EventModel.deleteAll(EventModel.class,"venue_id =?",id);
            for (int i =0;i<data.length();i++){
                JSONObject event = data.getJSONObject(i);
                String eventId = event.getString("_id");
                List<EventModel> upcomingEvents = EventModel.find(EventModel.class,"venue_id=? and event_id=?",id,eventId);
                EventModel eventObject;
                if (upcomingEvents.isEmpty()){
                    eventObject = new EventModel();
                }else{
                    eventObject = upcomingEvents.get(0);
                }
                eventObject.eventType = CoreUtils.extractString(event,"eventType");
                eventObject.description = CoreUtils.extractString(event,"description");
                eventObject.eventId = eventId;
                eventObject.startDate = CoreUtils.parseDate(CoreUtils.extractString(event,"startDate"));
                eventObject.stopDate = CoreUtils.parseDate(CoreUtils.extractString(event,"stopDate"));
                eventObject.venueId = CoreUtils.extractString(event,"venue-venueId");
                eventObject.drinksRemaining = CoreUtils.extractString(event,"drinksRemaining");
                eventObject.title = CoreUtils.extractString(event,"title");
                eventObject.brandId = CoreUtils.extractString(event,"brand-brandId");
                eventObject.brandName = CoreUtils.extractString(event,"brand-name");
                eventObject.brandDescription = CoreUtils.extractString(event,"brand-description");
                eventObject.brandColor = CoreUtils.extractString(event,"brand-brandColor");
                eventObject.brandLogo = CoreUtils.extractString(event,"brand-logoImage");
                eventObject.imageId = CoreUtils.extractString(event,"imageId");
                eventObject.drinksPerUser = CoreUtils.extractString(event,"drinksPerUser");
                eventObject.json = event.toString();

                eventObject.save();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call adds a new Image row per id with no lookup, so mapping the same list twice yields
     * duplicates unless the venue_image rows were cleared, as startMapping does.
     */
    public void mapRecentPhotos(JSONArray data, long id) {
        try{
            for (int i =0;i< data.length(); i++){
                String imageId = data.getString(i);
                Image image = new Image();
                image.imageId = imageId;
                image.venueId = id;
                image.type = VENUE_IMAGE;
                image.save();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void startMapping(final JSONArray data){
        // new Handler() binds to the calling thread's Looper, so the runnable runs later on that
        // same thread, not in the background. The caller must be on a thread that has a Looper.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    // All venue photos are dropped once per sync, before any venue is mapped.
                    Image.deleteAll(Image.class,"type=?",VENUE_IMAGE);
                    // A JSONException on element i stops the remaining elements, yet the log line
                    // and VenueSyncedEvent below still fire, so listeners are notified even after
                    // a partial sync.
                    for (int i=0;i<data.length();i++){
                        Log.i("ATPerform","Mapping " + i + " at " + Calendar.getInstance().getTime());
                        JSONObject object = data.getJSONObject(i);
                        map(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("ATPerform","Mapped at " + Calendar.getInstance().getTime());
                EventBus.getDefault().post(new VenueSyncedEvent());
            }
        });
    }
}

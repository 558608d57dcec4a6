/*
 * Gathers event data across every venue stored locally, with VenueHelper reading each venue's
 * JSON, and picks a display brand out of one event object.
 */
package app.sda.airtabv2.Utils;

import app.sda.airtabv2.BusinessObjects.VenueHelper;
import app.sda.airtabv2.Model.Venue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventHelper {
    /**
     * The returned array starts empty and nothing is added to it; the loop only runs the two
     * VenueHelper calls on each venue's JSON.
     */
    public static JSONArray getAllRepeatingEvents() {

        JSONArray events = new JSONArray();

        List<Venue> venues = Venue.listAll(Venue.class);

        for (int i = 0; i < venues.size(); i++) {
            Venue venue = venues.get(i);
            VenueHelper.getInstance().redeemHoursToday(venue.json);
            VenueHelper.getInstance().getBrandsOfferingRewards(venue.json);
        }

        return events;
    }

    public static JSONArray getAllRepeatingEventsToday() {

        JSONArray events = new JSONArray();

        List<Venue> venues = Venue.listAll(Venue.class);

        // Flattens each venue's list of today's repeating events into one array, in venue order. A
        // JSONException stops copying that venue's events, but the next venue still runs.
        for (int i = 0; i < venues.size(); i++) {

            Venue venue = venues.get(i);
            JSONArray eventsInVenue = VenueHelper.getInstance().repeatingEventsToday(venue.json);

            try {
                for (int k = 0; k < eventsInVenue.length(); k++) {
                    events.put(eventsInVenue.getJSONObject(k));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return events;
    }


    /**
     * The brand object is used only if it has logoImage. Otherwise the first brands entry is used,
     * and an event with neither gives an empty object.
     */
    public static JSONObject getBrandFromEvent(JSONObject eventObj) {
        JSONObject brand = new JSONObject();

        try {
            if (eventObj.has("brand") && eventObj.getJSONObject("brand").has("logoImage")) {
                brand = eventObj.getJSONObject("brand");
            } else if (eventObj.has("brands") && eventObj.getJSONArray("brands").length() > 0) {
                brand = eventObj.getJSONArray("brands").getJSONObject(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return brand;
    }
}

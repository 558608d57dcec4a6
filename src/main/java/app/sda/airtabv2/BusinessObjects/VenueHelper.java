/*
 * Reads the JSON text of a venue, passed in on each call, to find its live events, the repeating
 * events held today, the hours they run today and the brands that offer rewards there. Each method
 * parses the string afresh, so results reflect only the text given. redeemableBrandsByUser narrows
 * the brand list to brands the signed-in user holds an unexpired reward for, reading rewards from
 * UserHelper; when no one is signed in it returns the full list.
 */
package app.sda.airtabv2.BusinessObjects;

import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eager singleton with a private constructor; getInstance() is the only way in.
 */
public class VenueHelper {
    private static VenueHelper ourInstance = new VenueHelper();
    private JSONObject jsonObject;
    private String jsonString;

    public static VenueHelper getInstance() {
        return ourInstance;
    }

    public void setVenue(String json) {
    }

    private VenueHelper() {

    }

    /**
     * Returns upcomingEvents entries whose startDate to stopDate window ATDateUtils.isLive
     * accepts. A missing key or a malformed entry ends the loop, and the live events found so far
     * are returned.
     */
    public JSONArray getLiveEvents(String json) {
        JSONArray output = new JSONArray();
        try {
            JSONObject venue = new JSONObject(json);
            JSONArray events = venue.getJSONArray("upcomingEvents");
            for (int i = 0; i < events.length(); i++) {
                Date start = CoreUtils.parseDate(events.getJSONObject(i).getString("startDate"));
                Date stop = CoreUtils.parseDate(events.getJSONObject(i).getString("stopDate"));
                if (ATDateUtils.isLive(start, stop)) output.put(events.getJSONObject(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }

    //today only
    public JSONArray redeemHoursToday(String json) {
        // For each repeating event, looks up today's entry in the day-keyed map from
        // ATDateUtils.getWeeklyHours and collects it; events with no hours today add nothing.
        JSONArray allHoursToday = new JSONArray();

        JSONArray repeatingEvents = getRepeatingEvents(json);
        // Upper-cased before lookup, so it has to match the key form getWeeklyHours produces.
        String today = ATDateUtils.getDayOfTheWeek().toUpperCase();
        for (int i = 0; i < repeatingEvents.length(); i++) {
            try {
                Map<String, JSONObject> weeklyHours = ATDateUtils.getWeeklyHours(repeatingEvents.getJSONObject(i).getJSONArray("weeklyHours"));
                JSONObject todayHours = weeklyHours.get(today);
                if (todayHours != null) {
                    allHoursToday.put(weeklyHours.get(today));
                }
                int brands = repeatingEvents.getJSONObject(i).getJSONArray("brands").length();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return allHoursToday;
    }


    /**
     * Same day lookup as redeemHoursToday, but it collects the whole event object instead of its
     * hours.
     */
    public JSONArray repeatingEventsToday(String json) {
        JSONArray repeatingEvents = getRepeatingEvents(json);
        String today = ATDateUtils.getDayOfTheWeek().toUpperCase();
        JSONArray eventsToday = new JSONArray();
        for (int i = 0; i < repeatingEvents.length(); i++) {
            try {
                Map<String, JSONObject> weeklyHours = ATDateUtils.getWeeklyHours(repeatingEvents.getJSONObject(i).getJSONArray("weeklyHours"));
                JSONObject todayHours = weeklyHours.get(today);
                if (todayHours != null) {
                    eventsToday.put(repeatingEvents.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return eventsToday;
    }

    /**
     * Returns repeatingEvents, or an empty array when the text is not valid JSON or the key is
     * missing; the helpers built on it degrade to empty results the same way.
     */
    public JSONArray getRepeatingEvents(String json) {
        JSONArray output = new JSONArray();

        try {
            JSONObject venue = new JSONObject(json);
            output = venue.getJSONArray("repeatingEvents");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Gathers brands across all repeating events and keeps the first occurrence of each brand
     * name, so brands are deduplicated by name, not id. Example: events listing [A, B] and [B, C]
     * give A, B, C.
     */
    public JSONArray getBrandsOfferingRewards(String json) {
        JSONArray repeatingEvents = getRepeatingEvents(json);
        JSONArray brands = new JSONArray();
        ArrayList<String> brandNames = new ArrayList<>();
        for (int i = 0; i < repeatingEvents.length(); i++) {
            try {
                JSONArray presentBrands = repeatingEvents.getJSONObject(i).getJSONArray("brands");
                for (int j = 0; j < presentBrands.length(); j++) {
                    String name = presentBrands.getJSONObject(j).getString("name");
                    if (!brandNames.contains(name)) {
                        JSONObject brand = presentBrands.getJSONObject(j);
                        // A brand that has images but no imageIds gets images copied to imageIds,
                        // so later readers can rely on the one key.
                        if(!brand.has("imageIds") && brand.has("images")) brand.put("imageIds", brand.get("images"));
                        brands.put(brand);
                        brandNames.add(name);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return brands;

    }

    /**
     * For each offered brand, scans the user's active rewards and keeps the brand once if an
     * unexpired reward lists it or has no brand list at all. Example: brands A and B with one
     * unexpired reward for B give [B]; an unexpired reward with no brands gives [A, B].
     */
    public JSONArray redeemableBrandsByUser(String json) {
        JSONArray output = new JSONArray();
        JSONArray brands = getBrandsOfferingRewards(json);

        if (UserHelper.getInstance().isLoggedIn()) {

            JSONArray activeRewards = UserHelper.getInstance().getActiveRewards();
            // Holds brand ids, not names, so the duplicate checks below compare ids.
            ArrayList<String> brandNames = new ArrayList<String>();
            try {
                JSONObject venue = new JSONObject(json);
                String venueId = CoreUtils.extractString(venue, "id");

                for (int i = 0; i < brands.length(); i++) {
                    String brandId = CoreUtils.extractString(brands.getJSONObject(i), "id");
                    for (int j = 0; j < activeRewards.length(); j++) {
                        JSONObject activeReward = activeRewards.getJSONObject(j);
                        JSONObject reward = activeReward.getJSONObject("reward");
                        // Expiry here uses reward.expirationDate, separate from the redeemByDate
                        // filter getActiveRewards has already applied.
                        String rewardExpiration = ATDateUtils.formatRewardDate(CoreUtils.parseDate(CoreUtils.extractString(reward, "expirationDate")));
                        // Compared in lower case, so "Expired" and "expired" are both skipped.
                        if(!rewardExpiration.toLowerCase().equals("expired")){
                            if (reward.has("brands") && reward.getJSONArray("brands").length() > 0) {
                                JSONArray rewardBrands = reward.getJSONArray("brands");
                                for (int k = 0; k < rewardBrands.length(); k++) {
                                    if (CoreUtils.extractString(rewardBrands.getJSONObject(k), "id").equals(brandId) && !brandNames.contains(brandId)) {
                                        output.put(brands.getJSONObject(i));
                                        brandNames.add(brandId);
                                    }
                                }
                            } else if(!brandNames.contains(brandId)) {
                                output.put(brands.getJSONObject(i));
                                brandNames.add(brandId);
                            }
                        }




                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A signed-in user gets the filtered list even when it is empty; an exception part-way
            // leaves only the brands matched before it.
            brands = output;
        }

        return brands;


    }

    /**
     * Returns the first repeating event whose brands include brandId, or null; an event without a
     * brands array is skipped.
     */
    public JSONObject getEventRewardingBrand(String brandId, String json) {
        JSONArray repeatingEvents = getRepeatingEvents(json);

        for (int i = 0; i < repeatingEvents.length(); i++) {
            try {
                JSONArray presentBrands = repeatingEvents.getJSONObject(i).getJSONArray("brands");
                for (int j = 0; j < presentBrands.length(); j++) {
                    String id = CoreUtils.extractString(presentBrands.getJSONObject(j), "id");
                    if (id.equals(brandId)) return repeatingEvents.getJSONObject(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}

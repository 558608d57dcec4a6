/*
 * Checks, through the app's own screens, how stored opening hours become text, how Discover orders
 * nearby venues and venues with events, and what clearing a search leaves behind. Hours go in as
 * minutes past midnight plus a close offset; they are read both by ATDateUtils.decodeHours and
 * through VenueMapper into the venue page header, and both paths must print the same times. The
 * helpers build the input JSON, open each started screen with the inherited open and waitFor, and
 * read list text with rows.
 */
package app.sda.airtabv2.discover;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.Fragments.HomeFragmentVer2;
import app.sda.airtabv2.Mapper.VenueMapper;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;

/** The rules under J11-J14: opening-hours text, the order of venues on Discover, an empty search. */
public class DiscoverRulesTest extends DiscoverScreens {

    /**
     * openMinutes counts minutes from midnight and closeMinutesOffset is the length of the
     * opening, so (1080, 480) opens at 18:00 and closes 480 minutes later, at 2:00 the next day.
     */
    static JSONObject hours(int open, int offset) throws Exception {
        return new JSONObject().put("label", "Open").put("openMinutes", open).put("closeMinutesOffset", offset);
    }

    /** The venue header's hours for a venue open these hours every day, stored as a venue sync stores it. */
    static String headerHours(int open, int offset) throws Exception {
        JSONArray week = new JSONArray();
        // Every weekday gets the same entry, so the header's result does not depend on which day
        // the test runs.
        for (String day : new String[]{"M", "T", "W", "TH", "F", "S", "SU"}) {
            week.put(new JSONObject().put("dayOfWeek", day).put("hours", new JSONArray().put(hours(open, offset))));
        }
        // The venue must be mapped under "v-test" before openVenue, which opens it by that id.
        new VenueMapper().map(new JSONObject().put("id", "v-test").put("name", "Test Bar").put("hours", week).put("recentPhotos", new JSONArray()));
        // openVenue only starts an activity; a throwaway activity is its context, and open then
        // builds the started PageActivity after checking its class.
        new ATNavigator(Robolectric.buildActivity(Activity.class).setup().get()).openVenue("v-test", "DISCOVER");
        View page = open(PageActivity.class).getWindow().getDecorView();
        // The timings view is read only once it exists on the venue page.
        waitFor(() -> page.findViewById(R.id.bar_timings) != null);
        return text(page, R.id.bar_timings);
    }

    /**
     * Each adapter position is bound afresh through row, so rows that are off screen are read too,
     * in adapter order.
     */
    static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(row(list, i, id));
        return out;
    }

    @Test
    public void openingHoursTextAcrossMidnightAtNoonAndForMorningClosings() throws Exception {
        // Each case is open minutes, offset, expected open text and expected close text. For
        // example 1320 + 120 = 1440, which wraps to midnight and must print as 12:00AM; 480 + 240
        // = 720 must print as 12:00PM.
        Object[][] cases = {
                {1080, 480, "6:00PM", "2:00AM"},   // closes after midnight
                {1320, 120, "10:00PM", "12:00AM"}, // closes at midnight
                {480, 240, "8:00AM", "12:00PM"},   // closes at noon
                {360, 300, "6:00AM", "11:00AM"},   // closes in the morning
                {720, 600, "12:00PM", "10:00PM"},  // opens at noon
                {0, 480, "12:00AM", "8:00AM"},     // opens at midnight
        };
        for (Object[] c : cases) {
            // The decoded result is keyed by each entry's label, which is "Open" here.
            JSONObject decoded = ATDateUtils.decodeHours(new JSONArray().put(hours((int) c[0], (int) c[1]))).getJSONObject("Open");
            assertEquals(c[2], decoded.getString("openingTimeLocale"));
            assertEquals(c[3], decoded.getString("closingTimeLocale"));
            // The header joins the two times with two spaces on each side of the dash.
            assertEquals(c[2] + "  -  " + c[3], headerHours((int) c[0], (int) c[1]));
        }
    }

    @Test
    public void discoverListsVenuesNearestFirstAndVenuesWithEventsByEventStart() {
        // With the fix at Corner Pub, Corner Pub is nearest and leads; the expected order follows
        // distance, not name.
        HomeFragmentVer2 home = discoverAt(40.7349, -73.9925); // at Corner Pub
        RecyclerView nearby = home.getView().findViewById(R.id.rv_nearby_post_items);
        assertEquals(Arrays.asList("Corner Pub", "The Tap Room", "Blue Bar"), rows(nearby, R.id.txt_post_title));
        // Tito's Night at The Tap Room has begun; Rum Hour at Blue Bar starts in two hours.
        waitFor(() -> home.getView().findViewById(R.id.events_container) != null);
        RecyclerView events = home.getView().findViewById(R.id.events_container);
        // This list follows event start, not the nearby order above, so The Tap Room comes before
        // Blue Bar even though Corner Pub led the nearby list.
        assertEquals(Arrays.asList("The Tap Room", "Blue Bar"), rows(events, R.id.avei2_venue_name));
    }

    @Test
    public void anEmptySearchClearsTheResultsAndTheSearchInFlight() {
        // search_action starts the search PageActivity, which open builds after checking its
        // class.
        discoverAt(LAT, LNG).getView().findViewById(R.id.search_action).performClick();
        PageActivity page = open(PageActivity.class);
        EditText keyword = page.findViewById(R.id.search_keyword);
        RecyclerView results = page.findViewById(R.id.search_result);
        keyword.setText("blue");
        // "blue" matches one venue; waiting for that row shows searching works before the clearing
        // step.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        // "ba" starts a second search, and "" follows at once while that search may still be
        // pending; its late answer must not refill the list.
        keyword.setText("ba");
        keyword.setText("");
        // No event marks a search that should stay silent, so the test waits one second of
        // wall-clock time before checking.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(0, results.getAdapter().getItemCount());
        // The spinner must be hidden too, so the cleared search is not left showing as in flight.
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
    }
}

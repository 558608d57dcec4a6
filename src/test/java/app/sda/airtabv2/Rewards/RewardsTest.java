/*
 * Drives the rewards journeys end to end under Robolectric. Each test signs a user in through the
 * base class helpers and, where needed, checks in at a venue. It then moves from screen to screen
 * by clicking views and starting the activity the last one asked for, asserting on texts, list
 * rows and the user data UserHelper holds. Order matters inside a test: sign in before checking
 * in, and check in before opening a brand page, so each page is built with that state present. One
 * test changes a reward's schedule on the backend before signing in.
 */
package app.sda.airtabv2.Rewards;

import static org.junit.Assert.*;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Arrays;

import app.sda.airtabv2.Activities.EventActivity;
import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.MainActivityV2;
import app.sda.airtabv2.Mapper.LastLocationMapper;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.R;

/** J21-J24: the rewards a user holds, where and how to use them, and gifting them. */
public class RewardsTest extends RewardsAppTest {

    /**
     * Day codes in Monday-to-Sunday order, so indexing with DayOfWeek.ordinal() (MONDAY is 0,
     * SUNDAY is 6) gives that day's code, and passing the whole array means every day.
     */
    private static final String[] DAYS = {"M", "TU", "W", "TH", "F", "S", "SU"};

    /** The More tab's rewards banner opens the list of all the user's rewards. */
    private PageActivity openMyRewards(String count) {
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        // Runs the work posted by the tab switch so the banner is updated before its count is
        // read.
        ShadowLooper.idleMainLooper();
        // The count is compared as the shown text, e.g. "1" for Bob and "2" for Alice in the tests
        // below.
        assertEquals(count, ((TextView) main.findViewById(R.id.reward_banner_count)).getText().toString());
        main.findViewById(R.id.reward_banner).performClick();
        // Fails with an AssertionError if the banner click started anything but a PageActivity.
        return start(PageActivity.class, main);
    }

    /** A brand of the venue page's reward banner (prev "Rewards"), then its REDEEM REWARD button. */
    private EventActivity openRewardBrand(String venueId, int brand) {
        PageActivity venue = openVenue(venueId, "Rewards");
        // brand is an adapter position in the banner's brands list, so 1 is its second brand; row
        // lays the list out before returning the row.
        row(venue, R.id.brands_list, brand).performClick();
        return start(EventActivity.class, venue);
    }

    /**
     * Fails with a NullPointerException if no view has the id, and with a ClassCastException if
     * that view is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** J21: Bob's any-drink reward, used for Jameson at The Tap Room and served by Dan. */
    @Test
    public void redeemReward() throws Exception {
        signIn("bob@example.com", "bob-pass");
        // The check-in comes before the brand page opens, so the page is built with it present.
        checkIn("v-taproom");
        EventActivity brand = openRewardBrand("v-taproom", 1);
        // Reads through the decor view because text takes a View rather than an Activity.
        assertEquals("JAMESON", text(brand.getWindow().getDecorView(), R.id.txt_name));
        assertEquals("REDEEM REWARD", text(brand.getWindow().getDecorView(), R.id.redeem_button_text));
        brand.findViewById(R.id.redeem_button).performClick();
        PageActivity list = start(PageActivity.class, brand);
        View reward = row(list, R.id.reward_list, 0);
        assertEquals("A DRINK REWARD", text(reward, R.id.arli_title));
        reward.performClick();
        RedeemSelectBartenderActivity select = start(RedeemSelectBartenderActivity.class, list);
        assertEquals("Bob B.", text(select.getWindow().getDecorView(), R.id.sb_user_name));
        // Holding the first bartender's avatar for 3 s sends the request. The wait then ends only
        // once the pending drink request is cleared and no active rewards remain.
        holdBartender(select, 0);
        waitFor(() -> UserHelper.getInstance().getCurrentDrinkRequest() == null && UserHelper.getInstance().getActiveRewards().length() == 0);
        assertEquals("Dan D.", text(select.getWindow().getDecorView(), R.id.sb_bartender_name));
        // Read from the user JSON the app holds, so the value of 2 shows that the app took in the
        // updated user.
        assertEquals(2, me().getJSONObject("currentDrinkStatus").getInt("drinksRemainingToday"));
    }

    /** J22: from my rewards to the bars that take them today, nearest first, and on to a bar's page. */
    @Test
    public void barsWhereARewardCanBeUsed() throws Exception {
        signIn("bob@example.com", "bob-pass");
        // Sets a fixed position through the app's own location mapper, so the distance order of
        // the bars is the same on every run.
        Location here = new Location("test");
        here.setLatitude(40.7359);
        here.setLongitude(-73.9911);
        new LastLocationMapper().mapLocation(here);
        PageActivity list = openMyRewards("1");
        row(list, R.id.reward_list, 0).performClick();
        PageActivity bars = start(PageActivity.class, list);
        // The Tap Room is expected first as the nearer bar to that position, and Blue Bar second.
        assertEquals("The Tap Room", text(row(bars, R.id.venue_list, 0), R.id.user_name));
        assertEquals("Blue Bar", text(row(bars, R.id.venue_list, 1), R.id.user_name));
        assertEquals(2, ((RecyclerView) bars.findViewById(R.id.venue_list)).getAdapter().getItemCount());
        row(bars, R.id.venue_list, 1).performClick();
        PageActivity venue = start(PageActivity.class, bars);
        // The venue page takes its venue from the intent's "data" bundle, and prev records that it
        // was reached from Rewards.
        assertEquals("v-bluebar", venue.getIntent().getBundleExtra("data").getString("venueId"));
        assertEquals("Rewards", venue.prev);
    }

    /** J23: Alice gives Bob one of her two Tito's drinks with a message. */
    @Test
    public void giftReward() throws Exception {
        signIn("alice@example.com", "alice-pass");
        PageActivity list = openMyRewards("2");
        // Clicks the gift button inside the first row, not the row itself, so the share page opens
        // instead of the bar list.
        row(list, R.id.reward_list, 0).findViewById(R.id.arli_gift).performClick();
        PageActivity share = start(PageActivity.class, list);
        // The title is upper-cased before comparing, so the check holds whatever case the page
        // uses.
        assertEquals("TITO'S HANDMADE VODKA", text(share.getWindow().getDecorView(), R.id.arli_title).toUpperCase());
        ((EditText) share.findViewById(R.id.search_string)).setText("Bob");
        // Typing "Bob" fills the search results; the first hit becomes the recipient.
        row(share, R.id.search_result, 0).performClick();
        MaterialBetterSpinner count = share.findViewById(R.id.drink_count);
        // Sets the spinner by its text to give one drink.
        count.setText("1");
        ((EditText) share.findViewById(R.id.et_message)).setText("Cheers!");
        ((ViewGroup) share.findViewById(R.id.menu_butons)).getChildAt(0).performClick();
        // Finishing the share page marks the end of the send.
        waitFor(share::isFinishing);
        // Alice keeps one of her two drinks, so numberLeft on her first active reward is 1.
        assertEquals(1, UserHelper.getInstance().getActiveRewards().getJSONObject(0).getInt("numberLeft"));

        // Signing in as Bob replaces the current user, so getActiveRewards now returns Bob's list.
        signIn("bob@example.com", "bob-pass");
        JSONArray bobs = UserHelper.getInstance().getActiveRewards();
        assertEquals(2, bobs.length());
        // Bob's banner shows one reward in the bar-list test, so the gift arrives as the second
        // entry, at index 1, with its message and giver.
        assertEquals("Cheers!", bobs.getJSONObject(1).getString("transferMessage"));
        assertEquals("Alice", bobs.getJSONObject(1).getJSONObject("givenByUserInfo").getString("firstName"));
    }

    /** J24: the venue page's reward help opens the instructions with the brands in its marquee. */
    @Test
    public void rewardInstructions() throws Exception {
        signIn("alice@example.com", "alice-pass");
        new DataCommunicator().syncBrands();
        // The wait for three stored Brand rows makes sure the marquee below can list all three
        // brands.
        waitFor(() -> app.sda.airtabv2.Model.Brand.count(app.sda.airtabv2.Model.Brand.class) == 3);
        PageActivity venue = openVenue("v-taproom", "Discover");
        venue.findViewById(R.id.reward_help).performClick();
        PageActivity help = start(PageActivity.class, venue);
        WebView page = help.findViewById(R.id.ri_web_view);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        // The help page loads a bundled HTML asset by its URL.
        assertEquals("file:///android_asset/web_contents/reward_introduction.html", url);
        // the page is there to load: the app's assets hold it
        try (java.io.InputStream html = help.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // Opening the path after the android_asset prefix proves the file exists and that it
            // mentions the 3-second hold.
            assertTrue(new String(html.readAllBytes(), "UTF-8").contains("3 seconds"));
        }
        String marquee = text(help.getWindow().getDecorView(), R.id.ri_marquee_text);
        // Passing marquee as the message shows the actual text if the check fails.
        assertTrue(marquee, marquee.startsWith("Bacardi") && marquee.contains("Jameson") && marquee.contains("Tito's Handmade Vodka"));
    }

    /** Outside its hours (The Tap Room) or its days (Blue Bar) a reward cannot be asked for. */
    @Test
    public void rewardOutsideItsDaysOrHours() throws Exception {
        // Minutes since midnight, from 0 to 1439.
        int now = LocalTime.now().toSecondOfDay() / 60;
        // The Tap Room's reward starts two hours from now, wrapped past midnight by % 1440; at
        // 23:00 (minute 1380) the start is 1500 % 1440 = 60.
        backend.setRewardHours("re-taproom-rewards", Arrays.asList(DAYS), (now + 120) % 1440, 60);
        // Blue Bar's reward gets only tomorrow's day code: a Sunday gives MONDAY, ordinal 0, "M".
        // Minutes 0 to 1439 span the whole day.
        backend.setRewardHours("re-bluebar-rewards", Arrays.asList(DAYS[LocalDate.now().plusDays(1).getDayOfWeek().ordinal()]), 0, 1439);
        signIn("bob@example.com", "bob-pass");
        checkIn("v-taproom");
        EventActivity later = openRewardBrand("v-taproom", 1);
        // Outside the reward's hours the whole redeem holder is hidden, not just disabled.
        assertEquals(View.GONE, later.findViewById(R.id.redeem_holder).getVisibility());
        checkIn("v-bluebar");
        EventActivity tomorrow = openRewardBrand("v-bluebar", 0);
        assertEquals(View.GONE, tomorrow.findViewById(R.id.redeem_holder).getVisibility());
        // The reward is still held because neither page let it be asked for.
        assertEquals(1, UserHelper.getInstance().getActiveRewards().length());
    }

    /** A reward used up by its first redemption is refused the second time. */
    @Test
    public void secondRedemptionOfTheSameReward() throws Exception {
        signIn("bob@example.com", "bob-pass");
        checkIn("v-taproom");
        EventActivity brand = openRewardBrand("v-taproom", 1);
        brand.findViewById(R.id.redeem_button).performClick();
        PageActivity list = start(PageActivity.class, brand);
        View reward = row(list, R.id.reward_list, 0);
        reward.performClick();
        // The first click starts the bartender screen. getNextStartedActivity also takes that
        // intent off the queue, so the null check below sees only what the second click starts.
        waitFor(() -> Shadows.shadowOf(list).getNextStartedActivity() != null);
        reward.performClick();
        // The second click on the same row shows the used-up notice instead of starting a screen.
        waitFor(() -> notification(list).equals("This reward has been used up."));
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
        // The used reward then leaves the active list.
        waitFor(() -> UserHelper.getInstance().getActiveRewards().length() == 0);
    }
}

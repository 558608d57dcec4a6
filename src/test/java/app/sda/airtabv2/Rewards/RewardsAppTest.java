package app.sda.airtabv2.Rewards;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.sda.airtabv2.Activities.EventActivity;
import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.AppTest;
import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericArrayCallback;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreStorage;

/** Drinks and rewards need a signed-in user, the venues stored and (mostly) a check-in. */
public abstract class RewardsAppTest extends AppTest {

    /** Signs in through the app's DataCommunicator and stores the venues as the app's mapper does. */
    protected void signIn(String email, String password) throws Exception {
        final boolean[] synced = {false};
        new DataCommunicator().signIn(new JSONObject().put("email", email).put("password", password), new GenericCallback() {
            public void onSuccess(JSONObject response) { }
            public void onFail(String error) { }
        });
        waitFor(() -> UserHelper.getInstance().isLoggedIn() && email.equals(UserHelper.getInstance().currentUser().email));
        new DataCommunicator().syncVenues(new GenericArrayCallback() {
            public void onSuccess(JSONArray response) { synced[0] = true; }
            public void onFail(String error) { }
        });
        waitFor(() -> synced[0] && Venue.getVenueById("v-cornerpub") != null);
    }

    /** Checks in as VenueInfoFragment does: the answer is kept as CheckInInfo and the user re-synced. */
    protected void checkIn(String venueId) {
        new DataCommunicator().checkIn(venueId, new GenericCallback() {
            public void onSuccess(JSONObject response) {
                CoreStorage.getInstance().setString("CheckInInfo", response.toString());
                UserHelper.getInstance().reSync(RuntimeEnvironment.getApplication());
            }
            public void onFail(String error) { }
        });
        waitFor(() -> UserHelper.getInstance().getCurrentCheckIn() != null);
    }

    /** The venue page as ATNavigator opens it, prev "Discover" or "Rewards". */
    protected PageActivity openVenue(String venueId, String prev) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ATNavigator(host).openVenue(venueId, prev);
        return start(PageActivity.class, host);
    }

    /** The event of a venue page's reward banner (the venue's next event), as the banner opens it. */
    protected EventActivity openEvent(String venueId) {
        PageActivity venue = openVenue(venueId, "Discover");
        venue.findViewById(R.id.next_event_holder).performClick();
        return start(EventActivity.class, venue);
    }

    /** The text of the bottom notification of an activity, "" while none is shown. */
    protected static String notification(Activity activity) {
        TextView n = activity.findViewById(R.id.txt_bottom_notification);
        return n.isShown() ? n.getText().toString() : "";
    }

    /** The user JSON the app keeps. */
    protected static JSONObject me() throws Exception {
        return new JSONObject(UserHelper.getInstance().currentUser().json);
    }

    /** Starts the activity the given one asked for last. */
    protected static <T extends Activity> T start(Class<T> type, Activity from) {
        waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(type.getName())) throw new AssertionError("started " + next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Clicks row i of a RecyclerView once its rows are laid out. */
    protected static View row(Activity activity, int listId, int i) {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        list.scrollToPosition(i);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Holds a bartender's avatar for 3 s on the bartender screen. */
    protected static void holdBartender(RedeemSelectBartenderActivity select, int i) {
        View avatar = row(select, R.id.sb_bartender_list, i);
        long t = SystemClock.uptimeMillis();
        avatar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }
}

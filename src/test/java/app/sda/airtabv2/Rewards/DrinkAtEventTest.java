package app.sda.airtabv2.Rewards;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.sda.airtabv2.Activities.EventActivity;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.R;

public class DrinkAtEventTest extends RewardsAppTest {

    @Test
    public void drinkAtEvent() throws Exception {
        signIn("alice@example.com", "alice-pass");
        checkIn("v-taproom");
        EventModel event = Venue.getVenueById("v-taproom").getUpcomingEvents().get(0);
        Bundle b = new Bundle();
        b.putString("data", event.getBrandJson().toString());
        b.putString("eventData", event.json);
        b.putString("adapter", "event");
        Intent i = new Intent().putExtra("data", b);
        EventActivity activity = Robolectric.buildActivity(EventActivity.class, i).setup().get();
        TextView label = activity.findViewById(R.id.redeem_button_text);
        assertEquals("REQUEST", label.getText().toString());
        activity.findViewById(R.id.redeem_button).performClick();
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("PENDING", label.getText().toString());
        TextView status = activity.findViewById(R.id.btn_redeem).findViewById(R.id.button_text);
        waitFor(() -> status.getText().toString().equals("Order Pending"));

        RedeemSelectBartenderActivity select = Robolectric.buildActivity(RedeemSelectBartenderActivity.class, next).setup().get();
        RecyclerView list = select.findViewById(R.id.sb_bartender_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        long t = SystemClock.uptimeMillis();
        list.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> UserHelper.getInstance().getCurrentDrinkRequest() == null);
        System.out.println("PROBE name " + ((TextView) select.findViewById(R.id.sb_bartender_name)).getText());
        
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);
        System.out.println("PROBE popup " + Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getExtras());
    }
}

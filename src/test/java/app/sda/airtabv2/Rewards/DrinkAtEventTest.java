/*
 * Follows a drink at a live event from the venue's event page to the bartender's confirmation, and
 * the refusals when the user is not checked in at that venue. It uses RewardsAppTest's helpers to
 * sign in, check in, open the event and pick a bartender, and waitFor to let socket and server
 * answers arrive on the main looper. It then checks the button labels, the user's drink status,
 * the tip popup started for a result, and that the countdown stops once the event page is
 * destroyed.
 */
package app.sda.airtabv2.Rewards;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.sda.airtabv2.Activities.DialogActivity;
import app.sda.airtabv2.Activities.EventActivity;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.R;

/** J20: a drink at a live event, from the venue page's next event to the bartender's confirmation. */
public class DrinkAtEventTest extends RewardsAppTest {

    @Test
    public void drinkAtEvent() throws Exception {
        signIn("alice@example.com", "alice-pass");
        checkIn("v-taproom");
        EventActivity event = openEvent("v-taproom");
        TextView label = event.findViewById(R.id.redeem_button_text);
        // Before any request the button offers REQUEST; a click changes it to PENDING at once,
        // before the server answers.
        assertEquals("REQUEST", label.getText().toString());
        event.findViewById(R.id.redeem_button).performClick();
        RedeemSelectBartenderActivity select = start(RedeemSelectBartenderActivity.class, event);
        assertEquals("PENDING", label.getText().toString());
        // the redeem socket answers the subscription
        TextView status = event.findViewById(R.id.btn_redeem).findViewById(R.id.button_text);
        waitFor(() -> status.getText().toString().equals("Order Pending"));

        // Holds the first bartender in the list, which is expected to be Dan D.
        holdBartender(select, 0);
        assertEquals("Dan D.", ((TextView) select.findViewById(R.id.sb_bartender_name)).getText().toString());
        // The current drink request is cleared once the redemption is done, before the user's
        // drink status is read.
        waitFor(() -> UserHelper.getInstance().getCurrentDrinkRequest() == null);
        assertEquals(2, me().getJSONObject("currentDrinkStatus").getInt("drinksRemainingToday"));
        assertFalse(me().getJSONObject("currentDrinkStatus").isNull("nextDrinkAvailableDate"));

        // the socket's drink_redeemed opens the tip popup over the event page
        waitFor(() -> Shadows.shadowOf(event).peekNextStartedActivityForResult() != null);
        // The popup is read as an activity started for a result from the event page, and is then
        // built as its own screen to check its message.
        Intent popup = Shadows.shadowOf(event).getNextStartedActivityForResult().intent;
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, popup).setup().get();
        assertEquals("Enjoy your Tito's Handmade Vodka! Tip Dan, your bartender.",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.redeem_popup_ok).performClick();
        assertTrue(dialog.isFinishing());

        // the event page counts down to the next drink while it is open, and stops once closed
        ActivityController<EventActivity> again = Robolectric.buildActivity(EventActivity.class, event.getIntent()).setup();
        TextView countdown = again.get().findViewById(R.id.redeem_button_text);
        waitFor(() -> countdown.getText().toString().startsWith("AVAILABLE IN"));
        again.pause().stop().destroy();
        String shown = countdown.getText().toString();
        // Advances the main looper clock by 3 seconds after destroy; an unchanged label shows that
        // no countdown update ran after the page closed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(shown, countdown.getText().toString());
    }

    /** Not checked in, the app asks for a check-in; checked in elsewhere, the server refuses. */
    @Test
    public void drinkNeedsACheckInAtTheEventsVenue() throws Exception {
        signIn("alice@example.com", "alice-pass");
        EventActivity event = openEvent("v-taproom");
        event.findViewById(R.id.redeem_button).performClick();
        waitFor(() -> notification(event).equals("Please check in to redeem drinks."));
        // No started activity means the bartender choice never opened.
        assertNull(Shadows.shadowOf(event).getNextStartedActivity());

        // Checked in at another venue, the refusal names the event's venue, the button stays on
        // REQUEST and no drink request is kept.
        checkIn("v-bluebar");
        event.findViewById(R.id.redeem_button).performClick();
        waitFor(() -> notification(event).equals("Please check in at The Tap Room to redeem drinks."));
        assertEquals("REQUEST", ((TextView) event.findViewById(R.id.redeem_button_text)).getText().toString());
        assertNull(Shadows.shadowOf(event).getNextStartedActivity());
        assertNull(UserHelper.getInstance().getCurrentDrinkRequest());
    }
}

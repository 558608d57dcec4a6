package app.sda.airtabv2.Rewards;

import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.Test;

import app.sda.airtabv2.Activities.EventActivity;
import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.R;

public class RewardsTest extends RewardsAppTest {

    /** J21: Bob's any-drink reward, used for Jameson at The Tap Room, served by Dan. */
    @Test
    public void redeemReward() throws Exception {
        signIn("bob@example.com", "bob-pass");
        checkIn("v-taproom");
        PageActivity venue = openVenue("v-taproom", "Rewards");
        row(venue, R.id.brands_list, 1).performClick();
        EventActivity brand = start(EventActivity.class, venue);
        TextView label = brand.findViewById(R.id.redeem_button_text);
        System.out.println("PROBE label " + label.getText());
        brand.findViewById(R.id.redeem_button).performClick();
        PageActivity list = start(PageActivity.class, brand);
        row(list, R.id.reward_list, 0).performClick();
        RedeemSelectBartenderActivity select = start(RedeemSelectBartenderActivity.class, list);
        holdBartender(select, 0);
        waitFor(() -> UserHelper.getInstance().getCurrentDrinkRequest() == null);
        System.out.println("PROBE rewards " + UserHelper.getInstance().getActiveRewards());
    }
}

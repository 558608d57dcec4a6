package app.sda.airtabv2.Rewards;

import org.json.JSONArray;
import org.json.JSONObject;

import app.sda.airtabv2.AppTest;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericArrayCallback;
import app.sda.airtabv2.Network.GenericCallback;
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
        waitFor(() -> UserHelper.getInstance().isLoggedIn());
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
                UserHelper.getInstance().reSync(org.robolectric.RuntimeEnvironment.getApplication());
            }
            public void onFail(String error) { }
        });
        waitFor(() -> UserHelper.getInstance().getCurrentCheckIn() != null);
    }
}

/*
 * Tests push registration with the SnsStub server, the system notification shown from the sign-in
 * screen and the bottom banner of a profile page. Before each test it builds the language "en"
 * topic ARNs from AWSManager.topics, starts SnsStub on a free port with the application ARN and
 * those topics, points Endpoints.SNS at it and sets AWSManager's static snsClient to null. Tests
 * sign in through DataCommunicator, start FirebaseInstanceIdService, and compare what SnsStub
 * recorded with CoreStorage and the backend's user record.
 */
package app.sda.airtabv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.Activities.SignInWithPassword;
import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.Utils.CoreStorage;
import aws.AWSManager;
import aws.FirebaseInstanceIdService;
import sns.SnsStub;

/** J33 push registration against the SNS stand-in, J34 notifications shown. */
public class NotificationsTest extends AppTest {
    private SnsStub sns;
    /**
     * Kept in AWSManager.topics order; the subscription check compares lists, so order matters as
     * well as content.
     */
    private final List<String> topics = new ArrayList<>();

    @Before
    public void startSns() throws Exception {
        for (String t : AWSManager.topics) topics.add(AWSManager.getTopicArnFromTopic("en" + t));
        sns = SnsStub.start(0, AWSManager.applicationArn, topics);
        Endpoints.SNS = sns.url();
        // The static snsClient field is set to null by reflection, as AppTest does for EventBus,
        // so each test starts without a client left from the previous one.
        Field client = AWSManager.class.getDeclaredField("snsClient");
        client.setAccessible(true);
        client.set(null, null);
    }

    @After
    public void stopSns() {
        sns.stop();
    }

    /**
     * The callbacks do nothing; success is seen only through UserHelper.isLoggedIn while waitFor
     * runs the main looper, so a failed sign-in surfaces as a timeout AssertionError after 10
     * seconds.
     */
    static void signIn(String email, String password) throws Exception {
        new DataCommunicator().signIn(new JSONObject().put("email", email).put("password", password), new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response) {
            }

            @Override
            public void onFail(String error) {
            }
        });
        waitFor(() -> UserHelper.getInstance().isLoggedIn());
    }

    /**
     * Reads the user record from the backend over HTTP; optString gives an empty string while
     * awsEndPointARN is not set, and checked exceptions are wrapped so the method can be called
     * inside a waitFor lambda.
     */
    private String savedEndpoint(String userId) {
        try (InputStream in = new URL(backend.baseUrl() + "/users/user/" + userId).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString("awsEndPointARN");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Firebase reports a token: the app makes an SNS endpoint, saves it on the user, subscribes it. */
    private String refreshToken() {
        // Creating and starting the service with flags 0 and start id 1 runs its token handling,
        // which registers the endpoint and subscribes the topics.
        Robolectric.buildService(FirebaseInstanceIdService.class).create().startCommand(0, 1);
        // Waits for both halves: the endpoint saved on the user, and a non-empty subscription ARN
        // in CoreStorage for every topic, since stored() yields an empty string for each topic not
        // yet subscribed.
        waitFor(() -> !savedEndpoint("u-alice").isEmpty() && !stored().contains(""));
        return savedEndpoint("u-alice");
    }

    /** The subscription ARNs that AWSSNSSubscribe keeps in CoreStorage under the topic suffixes. */
    private static List<String> stored() {
        List<String> out = new ArrayList<>();
        // The empty-string default stands for a topic with no saved subscription.
        for (String t : AWSManager.topics) out.add(CoreStorage.getInstance().getString(t, ""));
        return out;
    }

    @Test
    public void tokenRefreshSavesEndpointOnUserAndSubscribesTopics() throws Exception {
        signIn("alice@example.com", "alice-pass");
        String arn = refreshToken();
        // The token registered with SNS must be the one the app keeps under firebase_token.
        assertEquals(CoreStorage.getInstance().getString("firebase_token", ""), sns.endpoint(arn).get("Token"));
        // The custom user data is compared as this literal text, unquoted keys included, not as
        // parsed JSON.
        assertEquals("{language: en}", sns.endpoint(arn).get("CustomUserData"));
        assertEquals(arn, CoreStorage.getInstance().getString("endpoint_arn", ""));
        assertEquals(topics, sns.subscribedTopics(arn));
    }

    @Test
    public void unsubscribeRemovesTheSubscriptions() throws Exception {
        signIn("alice@example.com", "alice-pass");
        String arn = refreshToken();
        // Joining the stored ARNs gives an empty string only when every topic's entry has been
        // cleared, and SnsStub must list no subscription for the endpoint.
        AWSManager.unsubscribeAll(RuntimeEnvironment.getApplication());
        waitFor(() -> sns.subscribedTopics(arn).isEmpty() && String.join("", stored()).isEmpty());
    }

    /** The forgot-password button is dispatched through the screen's own onClick (its wiring is J4's). */
    @Test
    public void systemNotificationOpensMainScreenAndBannerShowsMessages() throws Exception {
        SignInWithPassword login = Robolectric.buildActivity(SignInWithPassword.class).setup().get();
        assertNull(login.findViewById(R.id.txt_bottom_notification)); // shows its messages itself: no banner
        // With the e-mail field left empty, the forgot-password action reports its message as a
        // system notification instead of a banner.
        login.onClick(login.findViewById(R.id.btn_forgot_password));
        NotificationManager manager = (NotificationManager) login.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Please enter an e-mail address", shown.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must open MainActivityV2, read from the PendingIntent's saved
        // intent.
        assertEquals(MainActivityV2.class.getName(),
                Shadows.shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        signIn("alice@example.com", "alice-pass");
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        new ATNavigator(main).openProfile("u-bob", null, "Discover", null, null);
        // The profile page is built from the intent that openProfile started on the main screen.
        PageActivity page = Robolectric.buildActivity(PageActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.btn_chat).performClick();
        TextView banner = page.findViewById(R.id.txt_bottom_notification);
        waitFor(() -> banner.isShown());
        assertEquals("Messaging coming soon", banner.getText().toString());
        page.findViewById(R.id.btn_cancel).performClick();
        // The cancel button must hide the banner straight away, with no looper run needed.
        assertFalse(banner.isShown());
    }
}

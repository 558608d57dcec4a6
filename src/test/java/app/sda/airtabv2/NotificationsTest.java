package app.sda.airtabv2;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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
    private final List<String> topics = new ArrayList<>();

    @Before
    public void startSns() throws Exception {
        for (String t : AWSManager.topics) topics.add(AWSManager.getTopicArnFromTopic("en" + t));
        sns = SnsStub.start(0, AWSManager.applicationArn, topics);
        Endpoints.SNS = sns.url();
        Field client = AWSManager.class.getDeclaredField("snsClient");
        client.setAccessible(true);
        client.set(null, null);
    }

    @After
    public void stopSns() {
        sns.stop();
    }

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

    private String savedEndpoint(String userId) {
        try (InputStream in = new URL(backend.baseUrl() + "/users/user/" + userId).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString("awsEndPointARN");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Firebase reports a token: the app makes an SNS endpoint, saves it on the user, subscribes it. */
    private String refreshToken() {
        Robolectric.buildService(FirebaseInstanceIdService.class).create().startCommand(0, 1);
        waitFor(() -> !savedEndpoint("u-alice").isEmpty() && !stored().contains(""));
        return savedEndpoint("u-alice");
    }

    /** The subscription ARNs that AWSSNSSubscribe keeps in CoreStorage under the topic suffixes. */
    private static List<String> stored() {
        List<String> out = new ArrayList<>();
        for (String t : AWSManager.topics) out.add(CoreStorage.getInstance().getString(t, ""));
        return out;
    }

    @Test
    public void tokenRefreshSavesEndpointOnUserAndSubscribesTopics() throws Exception {
        signIn("alice@example.com", "alice-pass");
        String arn = refreshToken();
        assertEquals(CoreStorage.getInstance().getString("firebase_token", ""), sns.endpoint(arn).get("Token"));
        assertEquals("{language: en}", sns.endpoint(arn).get("CustomUserData"));
        assertEquals(arn, CoreStorage.getInstance().getString("endpoint_arn", ""));
        assertEquals(topics, sns.subscribedTopics(arn));
    }

    @Test
    public void unsubscribeRemovesTheSubscriptions() throws Exception {
        signIn("alice@example.com", "alice-pass");
        String arn = refreshToken();
        AWSManager.unsubscribeAll(RuntimeEnvironment.getApplication());
        waitFor(() -> sns.subscribedTopics(arn).isEmpty() && String.join("", stored()).isEmpty());
    }
}

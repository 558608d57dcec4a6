/*
 * Static holder for SNS settings and for a process-wide SNS client that is built lazily and used
 * by the endpoint, subscribe and unsubscribe tasks. Topic ARNs are built by appending names to a
 * fixed prefix and the base topic. subscribeToAll starts one AWSSNSSubscribe task for each topic
 * whose preference flag is on. unsubscribeAll starts one AWSSNSUNSubscribe task for each topic,
 * using the subscription ARN stored under that topic's name. setPushEnabled makes its SNS call on
 * the calling thread.
 */
package aws;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import app.sda.airtab.R;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.Utils.CoreStorage;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;

import java.util.HashMap;
import java.util.Map;

public class AWSManager {

    /**
     * Built on the first getSNSClient call and shared by all later callers, which ignore the
     * context they pass.
     */
    private static AmazonSNSClient snsClient = null;

    public static String topicArn =  "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:AirTab";
    public static String applicationArn = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:app/GCM/AirTabGCM";
    private static String idPool = "us-east-1:YOUR_IDENTITY_POOL_ID";
    public static String GCMProjectNumber = "YOUR_GCM_PROJECT_NUMBER";
    public static String baseTopic = "AirTab";

    /**
     * Topic suffixes; each also names a preference flag (dashes become underscores, prefixed with
     * notification_) and the CoreStorage key that holds its subscription ARN.
     */
    public static String[] topics = {"end-of-quarter", "game-over", "game-start", "half-time", "score", "start-of-second-half"};

    public static AmazonSNSClient getSNSClient(Context context) {
        if (snsClient == null) {
            // Initialize the Amazon Cognito credentials provider
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    context,
                    idPool, // Identity Pool ID
                    Regions.US_EAST_1 // Region
            );

            snsClient = new AmazonSNSClient(credentialsProvider);
            snsClient.setRegion(Region.getRegion(Regions.US_EAST_1));
            // The SNS endpoint is taken from Endpoints.SNS after the region is set.
            snsClient.setEndpoint(Endpoints.SNS);
        }

        return snsClient;
    }

    /**
     * The result is always the fixed prefix plus baseTopic, whatever langCode is; a null langCode
     * throws NullPointerException at equals.
     */
    public static String getTopicArn(String langCode){

        String topicArn = AWSManager.topicArn;

        if(langCode.equals("fr")){
            topicArn = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:" + baseTopic;
        }else{
            topicArn = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:" + baseTopic;

        }

        return topicArn;
    }

    /**
     * Appends topic directly to baseTopic with no separator, so topic "enscore" gives the prefix
     * followed by "AirTabenscore".
     */
    public static String getTopicArnFromTopic(String topic){

        String topicArn = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:" + baseTopic + topic;

        return topicArn;
    }

    /**
     * Sends Enabled and Token together in one request for the endpoint ARN saved by
     * AWSCreateEndpointTask; the call runs on the caller's thread, and relaxing StrictMode lets it
     * proceed from the main thread.
     */
    public static void setPushEnabled(Boolean enabled, String token, Context context){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Null when no endpoint ARN has been saved in default preferences yet.
        String endPointArn = prefs.getString(context.getString(R.string.endpoint_arn), null);

        Map<String, String> attribs = new HashMap<>();
        if(enabled){
            attribs.put("Enabled", "true");
        }else{
            attribs.put("Enabled", "false");
        }

        attribs.put("Token", token);

        SetEndpointAttributesRequest seaReq =
                new SetEndpointAttributesRequest()
                        .withEndpointArn(endPointArn)
                        .withAttributes(attribs);

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        getSNSClient(context).setEndpointAttributes(seaReq);
    }

    public static void subscribeToAll(String languageCode, Context context){

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);


        for(int i = 0; i < topics.length; i ++) {
            String key = "notification_" + topics[i].replaceAll("-", "_");

            // Flags default to true, so topics with no saved preference are subscribed; for
            // "game-over" with language "en", the code checks notification_game_over, builds topic
            // "engame-over", and the task stores the subscription ARN under "game-over".
            if (sp.getBoolean(key, true)) {

                String topic = languageCode + topics[i];
                String topicARN = AWSManager.getTopicArnFromTopic(topic);
                // The endpoint ARN is read from CoreStorage under endpoint_arn, not from the
                // default preferences that AWSCreateEndpointTask writes; an empty value makes each
                // task return without subscribing.
                String endpointArn = CoreStorage.getInstance().getString("endpoint_arn", "");
                new AWSSNSSubscribe(context).execute(topicARN,endpointArn, topics[i]);

            }

        }

    }

    /**
     * Each task returns early when its topic has no stored ARN (empty string), and the tasks run
     * independently of one another.
     */
    public static void unsubscribeAll(Context context){


        for (String topic : topics) {

            String subcriptionARN = CoreStorage.getInstance().getString(topic, "");
            new AWSSNSUNSubscribe(context).execute(subcriptionARN, topic);

        }
    }

}

/*
 * Subscribes an SNS endpoint to one topic on a background thread using the "application" protocol.
 * On success it stores the subscription ARN in CoreStorage under the key passed as the third
 * argument. It then reports the outcome on the main thread to an optional OnSubscription listener,
 * which must be set before execute to see the result.
 */
package aws;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.sda.airtabv2.Utils.CoreStorage;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.SubscribeResult;

public class AWSSNSSubscribe extends AsyncTask<String, Void, SubscribeResult> {

    private AmazonSNSClient snsClient;
    private Context context;

    //The storage key where the subscription ARN is stored
    private String subscriptionKey;

    public AWSSNSSubscribe(Context context){
        this.context = context;
    }

    private OnSubscription listener;

    public void setListener(OnSubscription listener){this.listener = listener;}

    @Override
    protected SubscribeResult doInBackground(String... params) {

        // With fewer than three arguments, subscriptionKey stays null, so a listener's failure
        // message reads "Subscription to null failed."
        if(params.length < 3) return null;

        String topicARN = params[0];
        String endpointArn = params[1];
        subscriptionKey = params[2];
        // An empty endpoint ARN, which is CoreStorage's default when none is saved, skips the
        // network call and is reported as a failure.
        if(endpointArn.equals("")){
            return null;
        }

        SubscribeResult subscribeResult = null;

        try {
            snsClient = AWSManager.getSNSClient(context);
            subscribeResult = snsClient.subscribe(topicARN, "application", endpointArn);
        } catch (Exception exc) {
            // Every exception is logged with this message, whatever its cause.
            Log.e("AmazonSNS","Topic does not exists : " + topicARN);
            Log.e("AmazonSNS",String.valueOf(exc.getMessage()));
            // The result stays null, so onPostExecute reports this failure once, on the UI thread.

        }

        return subscribeResult;
    }

    @Override
    protected void onPostExecute(SubscribeResult res) {
        if(res != null) {
            //Save the subscription ARN
            CoreStorage.getInstance().setString(subscriptionKey, res.getSubscriptionArn());
            Log.d("AmazonSNS", "Subscribed : " + res.getSubscriptionArn());

            if(listener != null){
                listener.subscribed(res.getSubscriptionArn());
            }

        }else{
            if(listener != null){
                listener.failed("Subscription to " + subscriptionKey + " failed.");
            }
        }

    }
}

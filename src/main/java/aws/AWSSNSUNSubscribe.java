/*
 * Unsubscribes one SNS subscription on a background thread and clears its CoreStorage entry. The
 * arguments are the subscription ARN and the storage key; with fewer than two arguments or an
 * empty ARN, nothing happens.
 */
package aws;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.sda.airtabv2.Utils.CoreStorage;

import com.amazonaws.services.sns.AmazonSNSClient;

public class AWSSNSUNSubscribe extends AsyncTask<String, Void, Void> {

    private AmazonSNSClient snsClient;
    private Context context;
    private String key;

    public AWSSNSUNSubscribe(Context context){
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {

        if(params.length < 2) return null;

        String subcriptionARN = params[0];
        key = params[1];

        try {
            if(subcriptionARN.equals("")) return null;

            Log.d("AmazonSNS","Unsubscribing : " + subcriptionARN);
            snsClient = AWSManager.getSNSClient(context);
            snsClient.unsubscribe(subcriptionARN);
            // Runs only after unsubscribe returns, so a failed call leaves the stored ARN in
            // place.
            CoreStorage.getInstance().setString(key,"");

        } catch (Exception exc) {
            Log.d("AmazonSNS","Error Unsubscribing : " + subcriptionARN);
            Log.d("AmazonSNS","Error  : " + exc.toString());
            exc.printStackTrace();
        }

        return null;
    }


}

/*
 * Receives Firebase instance ID token refreshes, stores each new token in CoreStorage under
 * firebase_token, and passes it to the AWSListeners held in the static field; when no listener is
 * set, the token is only stored.
 */
package aws;

import android.util.Log;

import app.sda.airtabv2.Utils.CoreStorage;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseInstanceIdService extends com.google.firebase.iid.FirebaseInstanceIdService {

    /**
     * Static, so one listener is shared across the process and must be set before a refresh for it
     * to be notified.
     */
    public static AWSListeners awsListeners;

    @Override
    public void onTokenRefresh() {

        String token = FirebaseInstanceId.getInstance().getToken();

        Log.d("AmazonSNS", "Firebase Token received");
        CoreStorage.getInstance().setString("firebase_token", token);

        if(awsListeners != null) {
            awsListeners.onGCMTokenObtained(token);
        }

    }

    public FirebaseInstanceIdService() {
        super();
        Log.d("AmazonSNS", "Firebase " + " FirebaseInstanceIdService");
    }

}

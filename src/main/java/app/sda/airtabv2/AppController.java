/*
 * Application subclass that sets up shared libraries at start and owns one lazily built Volley
 * queue. onCreate stores the instance and screen width and hooks itself into
 * FirebaseInstanceIdService. A new token then reaches onGCMTokenObtained, which starts the
 * endpoint task, and that task's result comes back through onAWSEndpointCreated.
 */
package app.sda.airtabv2;

import android.text.TextUtils;

import java.io.File;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;

import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Utils.CoreFonts;
import aws.AWSCreateEndpointTask;
import aws.AWSListeners;
import aws.AWSManager;
import aws.FirebaseInstanceIdService;
import io.branch.referral.Branch;

/*
AppController is the application: it keeps the Volley request queue of the app
and does the app wide setup once at start. It also takes a refreshed Firebase token on to an SNS
endpoint, saved on the user and subscribed to the topics
 */
public class AppController extends MainApplication implements AWSListeners {

    public static final String TAG = AppController.class.getSimpleName();
    /**
     * Set once in onCreate, so it holds the width of the orientation at launch.
     */
    public static int SCREEN_WIDTH;

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
        CoreFonts.getInstance().init(this);
        CoreFonts.getInstance().readFonts();
        Fresco.initialize(this);
        Branch.getAutoInstance(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // FirebaseInstanceIdService reaches this object through its static awsListeners field.
        FirebaseInstanceIdService.awsListeners = this;
    }

    @Override
    public void onGCMTokenObtained(String GCMToken) {
        // Gives the endpoint task the application ARN, the token and a language user-data string.
        new AWSCreateEndpointTask(this).execute(AWSManager.applicationArn, GCMToken, "{language: en}");
    }

    @Override
    public void onAWSEndpointCreated(String ARN) {
        new DataCommunicator(this).setEndpointARN(ARN);
        // Once the ARN is saved on the user, subscribes the endpoint to all topics for English.
        AWSManager.subscribeToAll("en", this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use with a disk cache under "volley" in the app's cache dir and an
        // HttpURLConnection stack, then started once; later calls reuse it.
        if (mRequestQueue == null) {
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels the
        // untagged requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If no request has created the queue yet there is nothing to cancel, and this avoids
        // building the queue just to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}

/*
 * Reacts to Wi-Fi and connectivity broadcasts by posting EventBus events: NetworkConnected when
 * the link works, otherwise a BottomNotificationEvent with a message. When status 1 is reported
 * but the internet probe fails, a Timer keeps probing off the main thread. Each result is posted
 * back through the Handler made in onReceive until a probe succeeds and the timer is cancelled.
 */
package app.sda.airtabv2.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.NetworkConnected;
import app.sda.airtabv2.Network.NetworkHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Created in onReceive, so it binds to that thread's looper; keepCheckingInternet relies on it
     * being set first.
     */
    Handler handler;
    private Timer timer;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            int status = NetworkHelper.getConnectivityStatusString(context);
            Log.e("NetworkChange", status + " - WIFI_STATE_CHANGED");
        }
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int status = NetworkHelper.getConnectivityStatusString(context);
            handler = new Handler();
            Log.e("NetworkChange", status + " - CONNECTIVITY_CHANGE");
            // Status 0 posts a connection warning, and 2 counts as connected with no probe. Status
            // 1 is confirmed by an internet probe first, and any other value is shown in a notice.
            switch (status) {
                case 0:
                    EventBus.getDefault().post(new BottomNotificationEvent("Please check your connection"));
                    break;
                case 1:
                    if (NetworkHelper.isInternetAvailable()) {
                        EventBus.getDefault().post(new NetworkConnected());
                    } else {
                        EventBus.getDefault().post(new BottomNotificationEvent("Could not reach the internet"));
                        keepCheckingInternet(true);
                    }
                    break;
                case 2:
                    EventBus.getDefault().post(new NetworkConnected());
                    break;
                default:
                    EventBus.getDefault().post(new BottomNotificationEvent("Rare case - status : " + status));
            }
        }

        Log.e("NetworkChange", intent.getAction().toString());
    }


    /**
     * With shouldRun, the probe runs at once and then every 3000 ms on the timer thread, posting a
     * notice after each failure. Otherwise the new timer is cancelled before any run.
     */
    private void keepCheckingInternet(boolean shouldRun) {


        timer = new Timer();

        final TimerTask repeatedTask = new TimerTask() {
            @Override
            public void run() {
                // The blocking probe runs on the timer thread; only its outcome is handed to the
                // Handler.
                final boolean isInternetAvailable = NetworkHelper.isInternetAvailable();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("NetworkChange", "Checking Internet");
                        if (isInternetAvailable) {
                            EventBus.getDefault().post(new NetworkConnected());
                            timer.cancel();
                        } else {
                            EventBus.getDefault().post(new BottomNotificationEvent("Could not reach the internet"));
                        }
                    }
                });

            }
        };

        if (shouldRun)
            timer.scheduleAtFixedRate(repeatedTask, 0, 3000);
        else
            timer.cancel();
    }
}

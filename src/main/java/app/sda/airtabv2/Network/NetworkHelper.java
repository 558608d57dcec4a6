package app.sda.airtabv2.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Connection state of the device: 0 not connected, 1 wifi (or another non mobile link), 2 mobile
 * data.
 */
public class NetworkHelper {

    private static final int TYPE_NOT_CONNECTED = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;

    public static int getConnectivityStatusString(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_WIFI;
    }

    /**
     * True when the app server's host name can be resolved. The lookup runs on its own thread
     * (the caller may be the main thread) and gives up after 5 seconds.
     */
    public static boolean isInternetAvailable() {
        FutureTask<Boolean> lookup = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !InetAddress.getByName(new URL(Endpoints.BASE_URL).getHost()).getHostAddress().isEmpty();
            }
        });
        new Thread(lookup).start();
        try {
            return lookup.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            return false;
        }
    }
}

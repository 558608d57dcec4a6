package app.sda.airtabv2.Utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import app.sda.airtabv2.R;

/**
 * Checks that the device services the app needs (location, bluetooth) are on, and asks the user
 * to turn them on when they are not.
 */
public class SystemChecker {

    private static final int REQUEST_ENABLE_BT = 501;

    public static boolean checkLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * When location services are off, offers to open the location settings.
     */
    public static void checkLocationSettings(final Context context) {
        if (checkLocationEnabled(context)) return;
        new AlertDialog.Builder(context)
                .setMessage(R.string.location_services_not_enabled)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Asks the user to turn bluetooth on (needed for the venue beacons) when the device has it
     * switched off.
     */
    public static void checkBluetooth(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }
}

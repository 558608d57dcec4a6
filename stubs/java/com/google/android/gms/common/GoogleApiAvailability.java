// Stand-in for Google Play services com.google.android.gms.common.GoogleApiAvailability (the service
// is not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** The stand-in hands on to Android's own services, so it always counts as available. */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** As in Play services, there is no dialog to show for SUCCESS (the only result here). */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return null;
    }
}

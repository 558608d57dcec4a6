// Stand-in for Google Play services Places com.google.android.gms.location.places.ui.PlacePicker (not served here); only the members this app calls.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class PlacePicker {

    public static class IntentBuilder {

        /**
         * The picker UI itself lives in the Google Play services app, so this only checks that
         * the app is usable and returns the intent that opens its picker.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            GoogleApiAvailability.getInstance().verifyGooglePlayServicesIsAvailable(
                    activity, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE")
                    .setPackage(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE);
        }
    }
}

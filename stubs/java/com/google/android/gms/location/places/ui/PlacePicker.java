// Stand-in for Google Play services Places com.google.android.gms.location.places.ui.PlacePicker (not served here); only the members this app calls.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class PlacePicker {

    public static class IntentBuilder {

        /**
         * The picker UI itself lives in the Google Play services app (which the Play services
         * stand-in counts as available), so this returns the intent that opens its picker.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE")
                    .setPackage("com.google.android.gms");
        }
    }
}

// Stand-in for Google Play services com.google.android.gms.common.api.ResolvableApiException (the
// service is not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {

    private final Intent resolution;

    /** resolution: the screen where the user can resolve the problem (e.g. Android's location settings). */
    public ResolvableApiException(Intent resolution) {
        super(new Status(CommonStatusCodes.RESOLUTION_REQUIRED));
        this.resolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(resolution, requestCode);
    }
}

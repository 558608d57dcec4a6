// Stand-in for Google Play services com.google.android.gms.common.api.PendingResult (the service is
// not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.common.api;

/** A result that is already there: the stand-in's calls finish at once. */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}

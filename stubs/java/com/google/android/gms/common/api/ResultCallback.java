// Stand-in for Google Play services com.google.android.gms.common.api.ResultCallback (the service is
// not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}

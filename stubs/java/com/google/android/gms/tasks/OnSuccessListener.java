// Stand-in for Google Play services com.google.android.gms.tasks.OnSuccessListener (the service is
// not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}

// Stand-in for Google Play services com.google.android.gms.tasks.OnFailureListener (the service is
// not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}

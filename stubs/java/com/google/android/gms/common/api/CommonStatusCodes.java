// Stand-in for Google Play services com.google.android.gms.common.api.CommonStatusCodes (the service
// is not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.common.api;

public class CommonStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}

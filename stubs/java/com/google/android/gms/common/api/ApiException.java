// Stand-in for Google Play services com.google.android.gms.common.api.ApiException (the service is
// not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final Status status;

    public ApiException(Status status) {
        super(status.toString());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}

// Stand-in for Google Play services com.google.android.gms.common.GooglePlayServicesNotAvailableException
// (the service is not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}

// Stand-in for Google Play services com.google.android.gms.common.GooglePlayServicesRepairableException
// (the service is not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}

// Stand-in for Google Play services com.google.android.gms.location.LocationSettingsResponse (the
// service is not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}

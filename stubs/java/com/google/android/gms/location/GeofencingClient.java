// Stand-in for Google Play services com.google.android.gms.location.GeofencingClient (the service is
// not runnable under Robolectric). The app only names it as a field type and adds its geofences
// through LocationServices.GeofencingApi, so it has no members.
package com.google.android.gms.location;

public class GeofencingClient {
}

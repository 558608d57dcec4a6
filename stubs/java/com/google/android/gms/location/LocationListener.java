// Stand-in for Google Play services com.google.android.gms.location.LocationListener (the service
// is not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}

// Stand-in for Google Play services Places com.google.android.gms.location.places.Place (not served here); only the members this app calls.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    LatLng getLatLng();

    CharSequence getName();
}

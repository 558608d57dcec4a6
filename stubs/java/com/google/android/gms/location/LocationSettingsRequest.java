// Stand-in for Google Play services com.google.android.gms.location.LocationSettingsRequest (the
// service is not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    public static final class Builder {

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}

// Stand-in for Google Play services com.google.android.gms.location.FusedLocationProviderApi (the
// service is not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Hands the request on to Android's LocationManager until the client disconnects. */
public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> updatesOf = new HashMap<>();

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener) {
        final LocationManager manager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        final android.location.LocationListener updates = listener::onLocationChanged;
        // Updates arrive on the main looper, not on the calling thread's looper as in Play
        // services.
        manager.requestLocationUpdates(request.provider(), request.interval, 0, updates, Looper.getMainLooper());
        // Requesting again for the same listener keeps the earlier registration until disconnect,
        // whereas Play services replaces it.
        updatesOf.put(listener, updates);
        client.runOnDisconnect(() -> manager.removeUpdates(updates));
        return new PendingResult<Status>(new Status(CommonStatusCodes.SUCCESS));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener updates = updatesOf.remove(listener);
        if (updates != null) {
            ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
        }
        return new PendingResult<Status>(new Status(CommonStatusCodes.SUCCESS));
    }
}

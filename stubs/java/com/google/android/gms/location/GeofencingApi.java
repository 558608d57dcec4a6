// Stand-in for Google Play services com.google.android.gms.location.GeofencingApi (the service is
// not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches each fence on every location Android's LocationManager reports (passive provider) and
 * sends the PendingIntent, with what GeofencingEvent.fromIntent reads, when a transition the fence
 * asks for happens. A fence added again under the same request id replaces the earlier one.
 */
public class GeofencingApi {

    static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.EXTRA_REQUEST_IDS";

    private final Map<String, Runnable> stops = new HashMap<String, Runnable>();

    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request,
                                              PendingIntent pendingIntent) {
        Context context = client.getContext().getApplicationContext();
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (Geofence fence : request.geofences) {
            final Watch watch = new Watch(context, fence, request.initialTrigger, pendingIntent);
            manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, watch, Looper.getMainLooper());
            Runnable replaced = stops.put(fence.getRequestId(), () -> manager.removeUpdates(watch));
            if (replaced != null) {
                replaced.run();
            }
        }
        return new PendingResult<Status>(new Status(CommonStatusCodes.SUCCESS));
    }

    private static final class Watch implements android.location.LocationListener {

        private final Context context;
        private final Geofence fence;
        private final int initialTrigger;
        private final PendingIntent pendingIntent;
        private int last; // 0 before the first location, then the side of the fence it was on

        Watch(Context context, Geofence fence, int initialTrigger, PendingIntent pendingIntent) {
            this.context = context;
            this.fence = fence;
            this.initialTrigger = initialTrigger;
            this.pendingIntent = pendingIntent;
        }

        @Override
        public void onLocationChanged(Location location) {
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    fence.latitude, fence.longitude, distance);
            int transition = distance[0] <= fence.radius
                    ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            if (transition == last) {
                return;
            }
            // The first location reports only the initial triggers the request asks for.
            int wanted = last == 0 ? fence.transitionTypes & initialTrigger : fence.transitionTypes;
            last = transition;
            if ((wanted & transition) == 0) {
                return;
            }
            Intent event = new Intent()
                    .putExtra(EXTRA_TRANSITION, transition)
                    .putExtra(EXTRA_REQUEST_IDS, new String[]{fence.getRequestId()});
            try {
                pendingIntent.send(context, 0, event);
            } catch (PendingIntent.CanceledException e) {
                ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
            }
        }
    }
}

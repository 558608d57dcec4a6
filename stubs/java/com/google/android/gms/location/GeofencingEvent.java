// Stand-in for Google Play services com.google.android.gms.location.GeofencingEvent (the service is
// not runnable under Robolectric); only the members this app calls.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Reads back what GeofencingApi puts into the PendingIntent it sends. */
public class GeofencingEvent {

    private final Intent intent;

    private GeofencingEvent(Intent intent) {
        this.intent = intent;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    /** The stand-in's geofencing reports no errors. */
    public boolean hasError() {
        return false;
    }

    public int getErrorCode() {
        return -1;
    }

    public int getGeofenceTransition() {
        return intent.getIntExtra(GeofencingApi.EXTRA_TRANSITION, -1);
    }

    public List<Geofence> getTriggeringGeofences() {
        List<Geofence> geofences = new ArrayList<Geofence>();
        String[] ids = intent.getStringArrayExtra(GeofencingApi.EXTRA_REQUEST_IDS);
        if (ids != null) {
            for (String id : ids) {
                geofences.add(new Geofence.Builder().setRequestId(id).build());
            }
        }
        return geofences;
    }
}

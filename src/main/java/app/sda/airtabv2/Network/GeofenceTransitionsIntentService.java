/*
 * Receives geofence transition intents from Play Services location and turns an exit from a
 * geofence into a VenueExitEvent on the default EventBus. Nothing is posted for errors, entries or
 * other transitions.
 */
package app.sda.airtabv2.Network;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.sda.airtabv2.Events.VenueExitEvent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import org.greenrobot.eventbus.EventBus;

public class GeofenceTransitionsIntentService extends IntentService {
    private static final String TAG = "GeofenceTransitionsIntentService";


    /**
     * The name passed to super names the IntentService worker thread that runs onHandleIntent.
     */
    public GeofenceTransitionsIntentService() {
        super("GeofenceTransitionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        Log.d("ATBeacon", "GeofenceTransitionsIntentService: ");
        // On an error event, the method logs the code and returns before any transition is read.
        if (geofencingEvent.hasError()) {
            Log.d("ATBeacon", "GeofenceTransitionsIntentService error : " + geofencingEvent.getErrorCode());
            return;
        }

        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        // Only the first triggering geofence is looked at, even if several fired together.
        Geofence geofence = geofencingEvent.getTriggeringGeofences().get(0);
        String requestID = geofence.getRequestId();
        // An enter transition is ignored. An exit posts a VenueExitEvent with no data, so
        // subscribers cannot tell which geofence was left.
        switch (geofenceTransition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER :
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT :
                EventBus.getDefault().post(new VenueExitEvent());

                break;
            default:
                break;
        }
    }
}

/*
 * Shows the user's current city next to a locating spinner. Once the view exists, it checks
 * location settings, asks for permissions when needed, and reads the last known fused location.
 * That reading is stored through LastLocationMapper and announced on the default EventBus. A
 * GoogleApiClient also streams high-accuracy updates into onLocationChanged, which filters them
 * against the in-memory lastLocation before posting. While the fragment is started, location
 * events are reverse-geocoded on a background thread and the city is shown on the main thread.
 * NetworkProcessRunningEvent toggles the spinner.
 */
package app.sda.airtabv2.Fragments;

import android.Manifest;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.sda.airtabv2.Events.CommonEvent;
import app.sda.airtabv2.Events.LocationUpdatedEvent;
import app.sda.airtabv2.Events.NetworkProcessRunningEvent;
import app.sda.airtabv2.Mapper.LastLocationMapper;
import app.sda.airtabv2.Model.LastLocation;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.StaticVars;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the Play Services LocationListener so this fragment can be passed to
 * requestLocationUpdates and removeLocationUpdates.
 */
public class LocationFragment extends BaseFragment implements LocationListener {
    private final String TAG = "LocationFragment";

    @BindView(R.id.txt_current_location)
    TextView txtCurrentLocation;
    @BindView(R.id.locating_animation)
    SpinKitView locatingAnimation;
    @BindView(R.id.gps_image)
    View gpsImage;

    /**
     * Stays null unless Play Services is available, and is set back to null in onDestroyView.
     */
    GoogleApiClient googleApiClient;
    private final int PERMISSION_REQ_CODE = 1;
    /**
     * Holds the last accepted position in memory; onLocationChanged treats a zero latitude or
     * longitude as no position yet.
     */
    LastLocation lastLocation = new LastLocation();

    public LocationFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for a one-time last known location first, then starts the client for continuous
        // updates. Both are asynchronous, so their results may arrive in either order.
        getCurrentLocation();
        buildGoogleApiClient();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLocationObtained(LocationUpdatedEvent event) {
        // This runs off the main thread because Geocoder.getFromLocation blocks; the views
        // below are updated on the main thread.
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        try {

            // When at least one LastLocation row is stored, the first row's coordinates replace
            // whatever the event carried before geocoding.
            List<LastLocation> lastLocations = LastLocation.listAll(LastLocation.class);
            if (lastLocations.size() > 0) {
                event.latitude = lastLocations.get(0).latitude;
                event.longitude=lastLocations.get(0).longitude;
            }

            // Asks for at most one result. A null locality falls back to the admin area; with no
            // usable name the text is left as is. The spinner is hidden either way.
            List<Address> addresses = geocoder.getFromLocation(
                    event.latitude,
                    event.longitude,
                    1);

            String city = null;
            if (addresses != null && !addresses.isEmpty()) {
                String address = addresses.get(0).getAddressLine(0);
                city = addresses.get(0).getLocality();
                if (city == null) {
                    city = addresses.get(0).getAdminArea();
                }
            }
            // A final copy is needed so the anonymous Runnable can read the result.
            final String cityText = city;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cityText != null) {
                        txtCurrentLocation.setText(cityText.toUpperCase());
                    }

                    locatingAnimation.setVisibility(View.GONE);
                    gpsImage.setVisibility(View.VISIBLE);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkActivityEvent(NetworkProcessRunningEvent event) {
        // Only process type 1 concerns this screen. While it runs, the spinner replaces the GPS
        // icon and the text reads "FIND...". When it stops, the icon returns but the text is left
        // for the geocoder to fill.
        if (event.getProcessType() == 1) {
            if (event.isRunning()) {
                locatingAnimation.setVisibility(View.VISIBLE);
                gpsImage.setVisibility(View.GONE);

                txtCurrentLocation.setText("FIND...");
            } else {
                locatingAnimation.setVisibility(View.GONE);
                gpsImage.setVisibility(View.VISIBLE);

            }
        }
    }

    public void getCurrentLocation() {
        // No LocationRequest is added, so the settings check runs against an empty request.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        SettingsClient settingsClient = LocationServices.getSettingsClient(getContext());
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());

        //location settings are satisfied
        task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                try {
                    // Permission is requested only when both fine and coarse location are missing;
                    // either one granted is enough to read the last location.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    PERMISSION_REQ_CODE);
                    } else {
                        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());

                        // getLastLocation can yield null when the device has no cached fix; then
                        // nothing is stored or posted.
                        fusedLocationProviderClient.getLastLocation()
                                .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                                    @Override
                                    public void onSuccess(final Location location) {
                                        //We have a location
                                        if (location != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LastLocationMapper lastLocationMapper = new LastLocationMapper();
                                                    lastLocationMapper.mapLocation(location);
                                                    Log.i("AirLog", "Lat: " + location.getLatitude() + ", Lng: " + location.getLongitude());

                                                    // The no-argument event is handled by
                                                    // onLocationObtained, which geocodes the first
                                                    // stored LastLocation row. A CommonEvent with the
                                                    // location and tag "t" follows for other
                                                    // subscribers.
                                                    LocationUpdatedEvent locationUpdatedEvent = new LocationUpdatedEvent();
                                                    EventBus.getDefault().post(locationUpdatedEvent);

                                                    EventBus.getDefault().post(new CommonEvent(location, "t"));
                                                }
                                            });
                                        }
                                    }
                                }).addOnFailureListener(getActivity(), new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                Log.e("AirLog", "Could not get location.");
                            }
                        });
                    }
                }catch (Exception e){
                }
            }
        });

        //location settings are not satisfied
        task.addOnFailureListener(getActivity(), new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only RESOLUTION_REQUIRED is handled: the system dialog to turn on location opens
                // with request code 0. Any other status code does nothing.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvableApiException = (ResolvableApiException) e;

                            //this will prompt the user to enable location services
                            resolvableApiException.startResolutionForResult(getActivity(), 0);
                        } catch (IntentSender.SendIntentException sendEx) {

                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Needs at least two results with both granted, matching the two permissions requested.
        // For example, fine denied and coarse granted shows the toast. On success the whole
        // settings check runs again.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
        getCurrentLocation();
        } else
            Toast.makeText(getContext(), "Permission for location not granted", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so subscribers only receive events while started.
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Updates are removed only while connected, since the fused API needs a connected client.
        // The client is then disconnected and nulled, so a new view builds a fresh one.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
            googleApiClient = null;
        }
        super.onDestroyView();
    }

    /**
     * Builds the client only when Play Services reports SUCCESS; otherwise only the one-time last
     * location is used. connect() is asynchronous, and onConnected starts the monitor. The
     * suspension and failure callbacks do nothing.
     */
    protected synchronized void buildGoogleApiClient() {
        int response = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());

        if (response == ConnectionResult.SUCCESS) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(
                            new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(@Nullable Bundle bundle) {
                                    starLocationMonitor();
                                }

                                @Override
                                public void onConnectionSuspended(int i) {

                                }
                            })
                    .addOnConnectionFailedListener(
                            new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                                }
                            })
                    .addApi(AppIndex.API).build();

            googleApiClient.connect();
        }
    }

    private void starLocationMonitor() {
        Log.d(TAG, "starLocationMonitor");

        try {
            // Asks for updates about every 10 s but accepts them as often as every 5 s, at high
            // accuracy.
            LocationRequest mLocationRequest = LocationRequest.create()
                    .setInterval(10000)
                    .setFastestInterval(5000)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Updates are delivered to onLocationChanged. Any exception here, such as a
            // SecurityException when location permission is missing, is only logged.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
        } catch (Exception ety) {
            Log.d(TAG, String.format("Error starLocationMonitor %s", ety.getMessage()));
        }

    }

    @Override
    public void onLocationChanged(Location location) {

        if (lastLocation != null) {
            //no previous position yet: only remember this one
            if (lastLocation.latitude == 0 || lastLocation.longitude == 0) {
                lastLocation.latitude = location.getLatitude();
                lastLocation.longitude = location.getLongitude();
            } else {
                // Getting here needs a stored position. The fix must report an accuracy radius
                // above 0 and at most 100 m; Location reports 0 when it has no accuracy. For
                // example, accuracy 150 is ignored and lastLocation is left unchanged.
                if (location.getAccuracy() != 0 && !(location.getAccuracy() > 100)) {
                    float distance = CoreLocation.distaceCore(lastLocation.latitude,
                            lastLocation.longitude,
                            location.getLatitude(),
                            location.getLongitude());

                    // Any positive distance makes the fix the new stored position, persists it
                    // through the mapper, and posts a LocationUpdatedEvent with its coordinates
                    // for geocoding.
                    if (distance > 0) {
                        lastLocation.latitude = location.getLatitude();
                        lastLocation.longitude = location.getLongitude();

                        Log.i(TAG, "Distance: " + distance + " - ACC: " + location.getAccuracy());
                        LastLocationMapper lastLocationMapper = new LastLocationMapper();
                        lastLocationMapper.mapLocation(location);
                        EventBus.getDefault().post(new LocationUpdatedEvent(location.getLatitude(), location.getLongitude()));

                    }
                    // A move beyond StaticVars.DistanceToUpdateData also posts a CommonEvent with
                    // a bare Object and tag "t". For example, a fix 12 units away triggers it only
                    // when that threshold is below 12.
                    if (distance > StaticVars.DistanceToUpdateData) {
                        EventBus.getDefault().post(new CommonEvent(new Object(), "t"));
                    }
                    Log.i(TAG, "Location: " + location.getLatitude() + " , " + location.getLongitude());

                }
            }
        }
    }
}

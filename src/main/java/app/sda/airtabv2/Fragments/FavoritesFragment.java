/*
 * Builds a horizontal list of followed venues from user JSON. It reads the JSON in onViewCreated,
 * turns each "venuesFollowed" entry into a Venue, and passes the list to a NearestLocationAdapter
 * in sleek mode. If any required field is missing, the whole list is abandoned and the
 * RecyclerView gets no adapter.
 */
package app.sda.airtabv2.Fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Adapters.NearestLocationAdapter;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Horizontal list of the venues a user follows, built from the user JSON in the "data" argument
 * (another user's profile), else from the current user's stored JSON, rather than a network call.
 */
public class FavoritesFragment extends  Fragment {

    /**
     * Created and filled in onViewCreated. It stays null if parsing fails.
     */
    NearestLocationAdapter favoritesAdapter;


    ArrayList<List<Venue>> arrayList;

    @BindView(R.id.rv_favorites_items)
    RecyclerView rv_favorites_items;

    private Paint p = new Paint();

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorites_fragment, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        arrayList = new ArrayList<>();

        // Read before the arguments are checked. Its json is used only when the fragment has no
        // arguments.
        Login user = UserHelper.getInstance().currentUser();

        try {
            // If arguments are present, the "data" string is used even when the current user's
            // json would also be available.
            JSONObject jsonObject = new JSONObject(getArguments() != null ? getArguments().getString("data") : user.json);
            Log.d("Venue Json>>>>>",jsonObject.toString());

            JSONArray jsonArray_venuesFolllowed = jsonObject.getJSONArray("venuesFollowed");

            List<Venue> venues = new ArrayList<>();

            // Keeps the array order of "venuesFollowed". name, descriptionText, imageId and
            // venueId are required, and if any is missing, getString throws and the outer catch
            // drops the whole list.
            for (int i = 0; i < jsonArray_venuesFolllowed.length(); i++) {
                Venue venue = new Venue();
                JSONObject venueJSON = jsonArray_venuesFolllowed.getJSONObject(i).getJSONObject("venue");
                venue.name = venueJSON.getString("name");
                venue.descriptionText = venueJSON.getString("descriptionText");
                venue.imageId = venueJSON.getString("imageId");
                venue.venueId = venueJSON.getString("venueId");
                venue.addressCity = CoreUtils.extractString(venueJSON, "city");
                // coordinates is read as [longitude, latitude]. For example, [-73.9, 40.7] gives
                // addressLat "40.7" and addressLong "-73.9". If the array is missing, this catch
                // leaves both unset and the venue is still added.
                try {
                    JSONArray coordinates = venueJSON.getJSONArray("coordinates");
                    venue.addressLat = coordinates.getString(1);
                    venue.addressLong = coordinates.getString(0);
                } catch (JSONException j) {
                    j.printStackTrace();
                }

                venues.add(venue);
            }

            favoritesAdapter = new NearestLocationAdapter();

            // Sleek mode is set before the items are handed over, and the list scrolls
            // horizontally.
            favoritesAdapter.setSleekMode(true);
            favoritesAdapter.setItems(venues);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            rv_favorites_items.setLayoutManager(layoutManager);
            rv_favorites_items.setAdapter(favoritesAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}

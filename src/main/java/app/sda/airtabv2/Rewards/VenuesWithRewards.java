/*
 * Shows a vertical list of venues returned by a rewards request made with the last known location,
 * keeping only venues that have hours for today. onCreateView inflates the layout and binds
 * venueList. onViewCreated then attaches an adapter that starts empty, tints the host toolbar and
 * sends the request. The response passes through filterData and then goes to the adapter, which
 * turns each kept entry into a row. The adapter must exist before getVenues runs, because the
 * callback writes into it.
 */
package app.sda.airtabv2.Rewards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.Fragments.BaseFragment;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.ApiArrayHandler;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreLocation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenuesWithRewards extends BaseFragment {

    @BindView(R.id.venue_list)
    RecyclerView venueList;
    VenuesWithRewardsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_venues_with_rewards, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Venue> venues = new ArrayList<>();
        adapter = new VenuesWithRewardsAdapter(venues);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        venueList.setLayoutManager(linearLayoutManager);
        venueList.setAdapter(adapter);
        ((PageActivity) getActivity()).setToolbarColor(ContextCompat.getColor(getContext(), R.color.textColorLight));
        // This call comes last so that the adapter field is already set when the response arrives.
        getVenues();
    }

    private void getVenues() {
        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        dataCommunicator.getVenuesWithRewards(CoreLocation.getLastLocation(), new ApiArrayHandler() {
            @Override
            public void onDataObtained(JSONArray res) {
                // Venues are filtered before the adapter sees them, and the adapter replaces its
                // whole list with the result.
                adapter.setVenues(filterData(res));
            }

            @Override
            public void onDataError(VolleyError error) {

            }

            @Override
            public void onDataError(String error) {
                Log.e("REWARDS", error);
            }
        });
    }

    private JSONArray filterData(JSONArray items) {
        JSONArray filteredItems = new JSONArray();
        // The weekday name is upper-cased and then used as the lookup key in each map built by
        // getWeeklyHours.
        String today = ATDateUtils.getDayOfTheWeek().toUpperCase();
        for (int i = 0; i < items.length(); i++) {
            try {
                // If an item has no repeatingEvents array, this throws and the outer catch skips
                // the whole venue.
                JSONArray repeatingEvents = items.getJSONObject(i).getJSONArray("repeatingEvents");
                for (int j = 0; j < repeatingEvents.length(); j++) {
                    try {
                        // If one event's weeklyHours cannot be read, only that event is skipped,
                        // and the loop goes on to the venue's next event.
                        Map<String, JSONObject> weeklyHours = ATDateUtils.getWeeklyHours(repeatingEvents.getJSONObject(j).getJSONArray("weeklyHours"));
                        JSONObject todayHours = weeklyHours.get(today);
                        // Suppose today is FRIDAY and a venue has events with Monday hours and
                        // Friday hours. The first event has no FRIDAY entry. The second event adds
                        // the venue, and the break stops the loop, so the venue is added only
                        // once.
                        if (todayHours != null) {
                            filteredItems.put(items.getJSONObject(i));
                            break;
                        }
                    } catch (JSONException e) {
                        // unable to process
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return filteredItems;
    }
}

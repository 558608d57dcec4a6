/*
 * Lists the upcoming events of one venue. onCreateView reads the "venueId" argument and sets the
 * host activity's toolbar to dark gray. onViewCreated then loads that stored Venue and gives its
 * "upcomingEvents" JSON array, name and Venue object to an EventAdapter in a vertical
 * RecyclerView. If the venue is not found locally, the host activity is closed.
 */
package app.sda.airtabv2.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.Adapters.EventAdapter;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListFragment extends BaseFragment {

    private long venue_id;
    /**
     * This is filled from the "venueId" fragment argument and is the id that setEventAdapter looks
     * up.
     */
    String venueId;


    @BindView(R.id.event_list)RecyclerView eventList;

    public void setVenue_id(long venue_id){
        this.venue_id = venue_id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_list, container, false);

        ButterKnife.bind(this, view);

        // getArguments() must return a bundle here, or this line throws. A missing "venueId" key
        // leaves venueId null, and the lookup then finds no venue.
        String vId = getArguments().getString("venueId");
        if(vId != null){
            venueId = vId;
        }

        ((PageActivity)getActivity()).setToolbarColor(Color.DKGRAY);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEventAdapter();
    }

    private void setEventAdapter(){
        Venue venue = Venue.getVenueById(venueId);
        if (venue == null){
            // Nothing is shown when the venue is missing; the host activity is finished instead.
            getActivity().finish();
        }else {
            try {
                // A venue JSON without "upcomingEvents" throws here and is caught, so the list is
                // left with no adapter and shows nothing.
                JSONArray events = new JSONObject(venue.json).getJSONArray("upcomingEvents");
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                eventList.setLayoutManager(layoutManager);

                EventAdapter eventAdapter = new EventAdapter(getContext());
                eventAdapter.set_title(venue.name);
                eventAdapter.setVenue(venue);
                // The adapter gets both the venue's name as its title and the Venue object, along
                // with the event array.
                eventAdapter.setEventsArray(events);

                eventList.setAdapter(eventAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

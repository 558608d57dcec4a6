/*
 * Shows the venues that have events as a vertical list. onCreateView inflates the layout and binds
 * the fields. onViewCreated then builds an adapter, fills it once from Venue.getVenuesWithEvent
 * and attaches it. The list is read only when the view is created and is not refreshed while the
 * view lives.
 */
package app.sda.airtabv2.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Adapters.VenueEventAdapterV2;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Discover's list of nearby venues that have events, read from the stored venues. HomeFragmentVer2
 * puts in a new one after every venue sync.
 */
public class EventListFragmentV2 extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView, and null until then.
     */
    @BindView(R.id.events_container)
    RecyclerView container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_list_v2, container, false);
        // Binding must happen here, before onViewCreated uses container. Otherwise the field is
        // still null there.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VenueEventAdapterV2 adapter = new VenueEventAdapterV2();
        adapter.setItems(Venue.getVenuesWithEvent(9999));
        container.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the list does not pass its scroll deltas to a scrolling
        // parent.
        container.setNestedScrollingEnabled(false);
        container.setAdapter(adapter);
    }
}

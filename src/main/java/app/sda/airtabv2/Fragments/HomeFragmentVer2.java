/*
 * Builds a home screen from locally stored venues and brands: a horizontal brand strip, a
 * horizontal nearest-venue strip, child fragments for event lists and a checked-in card, and an
 * onboarding overlay shown while location and data load. onViewCreated starts a brand sync, lets
 * loadData choose between a venue sync for the last known location and a location-services prompt,
 * then fills the lists through setupData and setupRecyclerViews. Bus events from syncs, check-in
 * changes and tab changes rebuild the lists and hide the overlay. Pull-to-refresh posts an event
 * that this fragment handles itself. The shared StaticVars.firstLoad flag decides whether onStart
 * reloads and whether the overlay and check-in card logic run.
 */
package app.sda.airtabv2.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.Adapters.BrandsAdapter;
import app.sda.airtabv2.Adapters.NearestLocationAdapter;
import app.sda.airtabv2.Adapters.VenueEventAdapterV2;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Events.BrandSyncedEvent;
import app.sda.airtabv2.Events.CommonEvent;
import app.sda.airtabv2.Events.EventsSynced;
import app.sda.airtabv2.Events.LocationUpdatedEvent;
import app.sda.airtabv2.Events.PageRefreshedEvent;
import app.sda.airtabv2.Events.VenueSyncedEvent;
import app.sda.airtabv2.Model.Brand;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.CoreVenueUtilities;
import app.sda.airtabv2.Utils.StaticVars;
import app.sda.airtabv2.Utils.SystemChecker;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pullToRefreshView.PullToRefreshView;

public class HomeFragmentVer2 extends BaseFragment {

    List<Venue> venues;
    List<Venue> nearestVenues;
    List<Venue> venuesWithEvent;
    List<Brand> brands;
    List<EventModel> events;
    private VenueEventAdapterV2 venueEventAdapter;
    private BrandsAdapter brandsAdapter;
    private NearestLocationAdapter nearestLocationAdapter;
    DataCommunicator dataCommunicator;
    LocationFragment locationFragment;

    /**
     * Page background colour, applied again to the status bar when tab 0 is selected.
     */
    private int toolbarColor;

    @BindView(R.id.progress_bar) View progressbar;
    @BindView(R.id.brands_loader) View brandsLoader;
    @BindView(R.id.nearest_loader) View nearestLoader;
    @BindView(R.id.onboarder) View onboarder;
    @BindView(R.id.onboarding_text) TextView onboardingText;
    @BindView(R.id.rv_nearby_post_items) RecyclerView rv_nearby_post_items;
    @BindView(R.id.rv_brand_post_items) RecyclerView rv_brand_post_items;
    @BindView(R.id.swipe_layout) PullToRefreshView swipeContainer;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_ver_2, container, false);
        Venue.thrashGone();

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbarColor = ContextCompat.getColor(getContext(), R.color.pageBackground);

        //Location
        locationFragment = new LocationFragment();

        // Must exist before loadData, which uses this instance for syncNearestVenues.
        dataCommunicator = new DataCommunicator(getContext());
        dataCommunicator.syncBrands();

        // The adapters and setupData must be ready before setupRecyclerViews, which reads the
        // adapters along with brands and nearestVenues.
        loadData();
        venueEventAdapter = new VenueEventAdapterV2();
        brandsAdapter = new BrandsAdapter(getContext());
        nearestLocationAdapter = new NearestLocationAdapter();

        setupData();
        setupRecyclerViews();

        swipeContainer.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The indicator stays on until onVenueSynced or onEventsSynced turns it off.
                swipeContainer.setRefreshing(true);
                EventBus.getDefault().post(new PageRefreshedEvent());
            }
        });
        swipeContainer.setRefreshViewPadding(0,200,0,0);

        // Search for users, venues and brands opens on its own page.
        view.findViewById(R.id.search_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NavigationHelper(getContext()).openPageActivityWithFragment(".SearchFragment", new Bundle(), "Search", "Discover");
            }
        });
    }


    /**
     * Three cases. With a last known location, the overlay shows, a venue sync starts and
     * LocationFragment is attached. Without a location but with services enabled, a spinner and
     * the fetching text show and LocationFragment is attached. With services off, there is no
     * spinner, tapping the text opens the settings check, and firstLoad is set.
     */
    public void loadData(){

        if(CoreLocation.getLastLocation() != null)
        {
            onboarder.setVisibility(View.VISIBLE);
            dataCommunicator.syncNearestVenues(CoreLocation.getLastLocation());
            // replace removes whatever is already in the container, so repeated loadData calls
            // from onStart keep a single LocationFragment.
            getChildFragmentManager().beginTransaction().replace(R.id.location_fragment, locationFragment).commit();

        }
        else
        {
            onboarder.setVisibility(View.VISIBLE);
            if(SystemChecker.checkLocationEnabled(getContext())) {
                progressbar.setVisibility(View.VISIBLE);
                onboardingText.setText(getString(R.string.fetching_location));
                getChildFragmentManager().beginTransaction().replace(R.id.location_fragment, locationFragment).commit();
            }
            else {
                progressbar.setVisibility(View.GONE);
                onboardingText.setText(getString(R.string.location_services_not_enabled));
                onboardingText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemChecker.checkLocationSettings(getContext());
                    }
                });
                // With firstLoad true, onStart calls loadData again, and both onLocationUpdated
                // and setupCheckedInVenueUI do nothing.
                StaticVars.firstLoad = true;
            }
        }

    }

    @Subscribe
    public void onPageRefreshed(PageRefreshedEvent event){
        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        if(CoreLocation.getLastLocation() != null)
            dataCommunicator.syncNearestVenues(CoreLocation.getLastLocation());
    }

    /**
     * Needs setupData to have run, because brands.size() and nearestVenues.size() throw on null
     * lists.
     */
    private void setupRecyclerViews(){
        setupHero();

        brandsAdapter.setItems(brands);
        brandsAdapter.getData(getContext());
        Log.i("AirLog", "Venue Loaded: renderBrands = " + brands.size());
        rv_brand_post_items.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_brand_post_items.setAdapter(brandsAdapter);
        rv_brand_post_items.setNestedScrollingEnabled(false);

        nearestLocationAdapter.setItems(nearestVenues);
        Log.i("AirLog", "Venue Loaded: initializeNearestLocations = " + nearestVenues.size());
        rv_nearby_post_items.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
        rv_nearby_post_items.setAdapter(nearestLocationAdapter);
        rv_nearby_post_items.setNestedScrollingEnabled(false);

    }


    /**
     * The event pager is added only when the venues-with-event query returns something. The today
     * pager is always replaced. Each venue sync calls this again and swaps in new child fragments.
     */
    private void setupHero(){

        // setup others if it has events
        if(Venue.getVenuesWithEvent(9999).size()>0)
            getChildFragmentManager().beginTransaction().replace(R.id.vp_home_event_pager, new EventListFragmentV2()).commit();


        // setup event list today
        getChildFragmentManager().beginTransaction().replace(R.id.vp_home_today_event_pager, new EventsTodayPagerFragment()).commit();

    }

    private void refreshNearestLocations() {
    }

    /**
     * Shows the nearest loader when the query is empty. It then takes up to seven venues with
     * events from the event-sorted list, refreshes the brands, re-sorts by distance and copies up
     * to 101 venues into nearestVenues. The local list hides the field of the same name, so the
     * venues field is not updated here.
     */
    private void setupData() {

        // get current venues
        List<Venue> venues = Venue.getNearest(9999);
        if(venues.size() == 0) {
            nearestLoader.setVisibility(View.VISIBLE);
            rv_nearby_post_items.setVisibility(View.GONE);
        }
        else {
            nearestLoader.setVisibility(View.GONE);
            rv_nearby_post_items.setVisibility(View.VISIBLE);
        }

        venues = CoreVenueUtilities.sortByEvents(venues);

            int count = 0;
            venuesWithEvent = new ArrayList<>();
            if (venues.size() > 0) {
                for (int i = 0; i < venues.size(); i++) {
                    if(venues.get(i).hasEvent()){
                        venuesWithEvent.add(venues.get(i));
                        count++;
                    }
                    // The check follows the count, so the seventh venue with an event is added and
                    // the loop then stops, leaving at most seven.
                    if (count >= 7) break;
                }
            }

        setupFeaturedBrands();

        venues = CoreVenueUtilities.sortByDistance(venues);

        nearestVenues = new ArrayList<>();
        if (venues.size() > 0) {
            for (int i = 0; i < venues.size(); i++) {
                nearestVenues.add(venues.get(i));
                // The break follows the add at index 100, so indices 0 to 100 are copied, at most
                // 101 venues.
                if (i >= 100) break;
            }
        }

    }



    /**
     * Both queries use the same logo_image filter. Brands whose names match LIKE 'perfect%' are
     * put first and the rest follow, each group in ascending name order. The strip shows its
     * loader when no brand matches.
     */
    private void setupFeaturedBrands(){
        brands = Brand.find(Brand.class, "logo_image != ? AND name not like ?", new String[]{"","perfect%"}, null, "name asc", null);
        List<Brand> results = Brand.find(Brand.class, "logo_image != ? AND name like ?", new String[]{"","perfect%"}, null, "name asc", null);
        brands.addAll(0, results);
        if(brands.size() == 0) {
            rv_brand_post_items.setVisibility(View.GONE);
            brandsLoader.setVisibility(View.VISIBLE);
        }
        else {
            rv_brand_post_items.setVisibility(View.VISIBLE);
            brandsLoader.setVisibility(View.GONE);
        }
    }



    @Subscribe
    public void onVenueSynced(VenueSyncedEvent event) {

        onboardingText.setText(getString(R.string.data_synced));
        setupData();
        setupHero();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                brandsAdapter.setItems(brands);
                nearestLocationAdapter.setItems(nearestVenues);
                venueEventAdapter.setItems(venuesWithEvent);

                venueEventAdapter.notifyDataSetChanged();
                brandsAdapter.notifyDataSetChanged();
                nearestLocationAdapter.notifyDataSetChanged();
            }
        });

        swipeContainer.setRefreshing(false);
        CoreStorage.getInstance().setCurrentTime("syn");

        // The overlay grows to three times its size and fades out over 500 ms, then becomes GONE,
        // so it no longer takes layout space.
        onboarder.animate().scaleX(3).scaleY(3).alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onboarder.setVisibility(View.GONE);
            }
        });

        // Clearing firstLoad stops onStart from calling loadData and lets the overlay and check-in
        // card logic run.
        StaticVars.firstLoad = false;
    }


    @Subscribe
    public void onBrandSynced(BrandSyncedEvent event) {
        setupFeaturedBrands();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                brandsAdapter.setItems(brands);
                brandsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {



        if(event.getTag().equals("cin")){
            setupCheckedInVenueUI();
        }

        if(event.getTag().equals("t")){
            // The syncing text appears only once the "syn" time stored by onVenueSynced has
            // expired.
            if(CoreStorage.getInstance().isExpired("syn")) {
                onboardingText.setText(getString(R.string.syncing_data));
            }

            setupData();
            nearestLocationAdapter.setItems(nearestVenues);
            nearestLocationAdapter.notifyDataSetChanged();
        }

        if (event.getTag().equals("login_changed")) {
            checkIfCheckedIn();
        }

    }


    @Subscribe
    public void onLocationUpdated(LocationUpdatedEvent event) {

        if(!StaticVars.firstLoad) {
            onboarder.setVisibility(View.VISIBLE);
            onboarder.animate().scaleX(3).scaleY(3).alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onboarder.setVisibility(View.GONE);
                }
            });
        }
    }


    private void setupCheckedInVenueUI() {

        // While firstLoad is set, the card is neither added nor removed.
        if(!StaticVars.firstLoad) {
            // show the checked-in info only while check-in data is stored
            if (!CoreStorage.getInstance().getString("CheckInInfo", "").equals("")) {

                Fragment fragment = getChildFragmentManager().findFragmentById(R.id.vp_home_checked_in_content);
                // Adds the card only if the container is empty, so repeated calls do not stack
                // copies.
                if(fragment == null)
                    getChildFragmentManager().beginTransaction().replace(R.id.vp_home_checked_in_content, new CheckedInInfoFragment()).commit();

            } else {

                Fragment fragment = getChildFragmentManager().findFragmentById(R.id.vp_home_checked_in_content);
                if(fragment != null)
                    getChildFragmentManager().beginTransaction().remove(fragment).commit();


            }
        }

    }


    /**
     * If logged out, it only refreshes the card from the stored check-in data, which is left as it
     * is. If logged in, it stores the server's current check-in, or clears it, then parses the
     * stored JSON and shows the card only if the user is checked in to that stored venue id. A
     * JSON error is printed and leaves the card unchanged.
     */
    private void checkIfCheckedIn() {

        if (!UserHelper.getInstance().isLoggedIn()) {
            setupCheckedInVenueUI();
            return;
        }


        JSONObject activeVenue = UserHelper.getInstance().getCurrentCheckIn();
        if (activeVenue != null) {
            // if has active data venue,
            CoreStorage.getInstance().setString("CheckInInfo", activeVenue.toString());
            StaticVars.isCheckedIn = true;

        } else {
            CoreStorage.getInstance().setString("CheckInInfo", "");
            StaticVars.isCheckedIn = false;
        }

        // This reads back the value written just above, so this branch follows whether activeVenue
        // was null.
        String lastCheckedInInfo = CoreStorage.getInstance().getString("CheckInInfo", "");
        if (!lastCheckedInInfo.equals("")) {
            // get venue obj
            try {
                JSONObject checkedInVenue = new JSONObject(lastCheckedInInfo);
                // The venue id is read from the stored JSON under the key
                // "checkInVenueInfo-venueId" through CoreUtils.extractString.
                boolean isCheckedIn = UserHelper.getInstance().isCheckedInToVenue(CoreUtils.extractString(checkedInVenue, "checkInVenueInfo-venueId"));

                // The checked-in card is set up when the server says the user is checked in to the
                // stored venue.
                if (isCheckedIn) {
                    setupCheckedInVenueUI();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Not checked in (any more): a card still shown is removed.
            setupCheckedInVenueUI();
        }
    }

    @Subscribe
    public void onEventsSynced(EventsSynced event){
        // Only stops the pull-to-refresh indicator.
        swipeContainer.setRefreshing(false);
    }


    @Subscribe
    public void onTabSelected(CommonEvent event) {
        if (event.getTag().equals("tab_changed")) {
            // The event object must be an Integer; the cast unboxes it and throws for any other
            // type.
            int pos = (int) event.getObject();
            if (pos == 0) {
                toolbarColor = ContextCompat.getColor(getContext(), R.color.pageBackground);
                // Tab 0 resets the status bar to the page background colour through
                // statusBarColor.
                statusBarColor(toolbarColor);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // loadData runs again only while firstLoad is true, so a start after location services
        // were found off checks them again.
        if(StaticVars.firstLoad)
            loadData();

        // Paired with unregister in onStop, so bus events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this);

        // The check-in state is refreshed with the server on every start.
        checkIfCheckedIn();

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLowMemory() {
        Log.e("AirLog", "Low Memory");
        super.onLowMemory();
    }


}

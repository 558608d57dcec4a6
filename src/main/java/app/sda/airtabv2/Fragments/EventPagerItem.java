/*
 * Shows a horizontal pager of venues that have events, with one child PageFragment per venue built
 * only from the venue id. Each page loads its Venue and fills in the name, distance and city. It
 * also shows the closest event's date and drink counts, an inner pager of that venue's upcoming
 * events on the same calendar day, and a horizontal strip of recent photos. EventBus drives the
 * refreshes. The outer fragment reloads its venue list on VenueSyncedEvent, and each page
 * recomputes its distance on LocationUpdatedEvent. Both stay registered only between onStart and
 * onStop.
 */
package app.sda.airtabv2.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.Adapters.PhotoSquareAdapter;
import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.Components.ATDateWidget;
import app.sda.airtabv2.Events.LocationUpdatedEvent;
import app.sda.airtabv2.Events.VenueSyncedEvent;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Model.Image;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.TextUtility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTimeComparator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventPagerItem extends Fragment {

    /**
     * Argument key under which newInstance stores the venue id that PageFragment reads back in
     * processData.
     */
    public static final String DATA_KEY = "data";

    @BindView(R.id.event_view_pager)
    ViewPager eventPager;

    @BindView(R.id.event_pager_indicator)
    TabLayout indicator;

    MyAdapter adapter;

    /**
     * Filled by setupData and read by MyAdapter, so it must be loaded before the adapter is
     * attached.
     */
    ArrayList<Venue> venuesWithEvent;

    JSONObject venue;

    public EventPagerItem() {


    }

    public static class PageFragment extends Fragment {

        @BindView(R.id.avei2_event_date)
        ATDateWidget eventDate;

        @BindView(R.id.avei2_venue_name)
        TextView venueName;

        @BindView(R.id.avei2_venue_distance)
        TextView txtDistance;

        @BindView(R.id.avei2_venue_city)
        TextView txtCity;

        @BindView(R.id.avei2_item_container)
        View mainContainer;

        @BindView(R.id.avei2_venue_images)
        RecyclerView venueImages;

        @BindView(R.id.avei2_user_max_drink)
        TextView txtUserMaxDrink;

        @BindView(R.id.avei2_event_total_drinks_left)
        TextView txtTotalDrinkLeft;

        @BindView(R.id.avei2_venue_event_pager)
        ViewPager venueEventPager;

        @BindView(R.id.avei2_event_indicator)
        TabLayout indicator;

        @BindView(R.id.avei2_detail_container)
        View detailContainer;

        Venue venue;

        /**
         * Built in processData only when the venue has a closest event. EventPagerAdapter reads it
         * for its count and pages, and that adapter is only created in the same branch.
         */
        List<EventModel> sameDayEvents;

        /**
         * Passing only the id through the arguments Bundle lets the framework rebuild the page
         * after recreation, and the Venue is then re-read by id.
         */
        static PageFragment newInstance(String  venueId) {
            PageFragment f = new PageFragment();
            Bundle args = new Bundle();
            args.putString(DATA_KEY, venueId);
            f.setArguments(args);
            return f;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.adapter_venue_event_item_v2, container, false);

            ButterKnife.bind(this, view);

            // The cast requires the layout to give the main container a GradientDrawable
            // background, or onCreateView throws ClassCastException.
            GradientDrawable bgShape = (GradientDrawable) mainContainer.getBackground();
            bgShape.setColor(Color.WHITE);

            // Must run after bind, since processData writes into the bound views.
            processData();

            return view;
        }


        /**
         * A distance of 0 is treated as unknown and leaves the text as the layout had it. Any
         * other value shows the formatted figure plus " Miles". At 300 or below, that text is
         * replaced by a green "Here Now". For example, 150 gives "Here Now", while 1200 gives the
         * formatted value followed by " Miles". The city is written in every case.
         */
        private void updateDistance() {

            float distance = venue.getDistance();


            if (distance != 0) {
                String distanceString = CoreLocation.formatDistance(distance);
                txtDistance.setText(distanceString + " Miles");

                if (distance <= 300) {
                    txtDistance.setTextColor(ContextCompat.getColor(getContext(), R.color.lightGreen));
                    txtDistance.setText("Here Now");
                }


            }

            txtCity.setText(venue.addressCity);

        }

        private void processData() {

            String venueId = getArguments().getString(DATA_KEY);

            venue = Venue.getVenueById(venueId);

            venueName.setText(venue.name.trim());

            updateDistance();


            // Tapping the detail area opens the venue screen with the "DISCOVER" source tag.
            detailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ATNavigator navigator = new ATNavigator(getContext());
                    navigator.openVenue(venueId, "DISCOVER");
                }
            });


            // With no closest event, the date, drink counts and inner event pager are left unset.
            EventModel event = venue.getClosestEvent();

            if (null != event) {

                eventDate.setDate(event.startDate);

                // The remaining-drinks string is passed through fromHtml, so the resource may
                // carry markup. The per-user limit is set as plain text.
                txtTotalDrinkLeft.setText(TextUtility.fromHtml(String.format(getString(R.string.avei2_total_drink_left), event.drinksRemaining)));
                txtUserMaxDrink.setText(String.format(getString(R.string.avei2_user_max_drink), event.drinksPerUser));

                List<EventModel> events = venue.getUpcomingEvents();

                sameDayEvents = new ArrayList<>();

                // The date-only comparator ignores time of day. An upcoming event at 18:00 and one
                // at 22:00 on the closest event's day both count, including the closest event
                // itself if it is in the list.
                for (int i = 0; i < events.size(); i++) {

                    if ( DateTimeComparator.getDateOnlyInstance().compare(events.get(i).startDate, event.startDate) == 0) {
                        sameDayEvents.add(events.get(i));
                    }

                }

                EventPagerAdapter eventPagerAdapter = new EventPagerAdapter(getContext());
                eventPagerAdapter.setVenueId(venueId);

                venueEventPager.setAdapter(eventPagerAdapter);

                // Tabs are shown only when there is more than one same-day event to page through.
                if (sameDayEvents.size() > 1 ) {
                    indicator.setupWithViewPager(venueEventPager);
                }

            }

            // Photos come from the venue's raw JSON. If the text fails to parse or has no
            // "recentPhotos" array, the exception is caught, the stack trace printed, and the
            // photo strip left as inflated.
            try {
                JSONObject json = new JSONObject(venue.json);
                JSONArray images = json.getJSONArray("recentPhotos");

                venueImages.setHasFixedSize(true);
                venueImages.setNestedScrollingEnabled(true);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                venueImages.setLayoutManager(layoutManager);
                PhotoSquareAdapter adapter = new PhotoSquareAdapter();
                adapter.setItems(images, getContext());
                venueImages.setAdapter(adapter);
                venueImages.setVisibility(View.VISIBLE);

            } catch (JSONException e) {
                e.printStackTrace();
            }



        }

        /**
         * Called by EventBus while the page is started, to refresh the distance text after a
         * location change.
         */
        @Subscribe
        public void onLocationUpdated(LocationUpdatedEvent event) {
            updateDistance();
        }

        @Override
        public void onStart() {
            super.onStart();
            EventBus.getDefault().register(this);
        }

        @Override
        public void onStop() {
            super.onStop();
            EventBus.getDefault().unregister(this);
        }

        class EventPagerAdapter extends PagerAdapter {

            Context mContext;
            LayoutInflater mLayoutInflater;

            @BindView(R.id.avei2_hero_image)
            SimpleDraweeView postImage;

            @BindView(R.id.brand_name)
            TextView brand_name;

            @BindView(R.id.event_date)
            TextView event_date;

            private String venueId;

            public EventPagerAdapter(Context context){
                mContext = context;
                mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            public void setVenueId(String venueId){
                this.venueId = venueId;
            }

            @Override
            public int getCount() {
                return sameDayEvents.size();
            }

            /**
             * Pages are identified by the inflated root itself. The root of
             * avei2_event_rotator_item must be a RelativeLayout for this cast and the one in
             * destroyItem to succeed.
             */
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == ((RelativeLayout) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                View itemView = mLayoutInflater.inflate(R.layout.avei2_event_rotator_item, container, false);
                ButterKnife.bind(this, itemView);

                EventModel event = sameDayEvents.get(position);

                List<Image> images = event.getBrandImages();


                brand_name.setText(event.title);

                // The check is on the brand image list, but the loaded URL is built from the CDN
                // base and the event's imageId.
                if (images.size() > 0 ) {
                    ImageUtils.setImage(Endpoints.CDN + event.imageId, postImage, true);
                }

                Date startDate = event.startDate;
                Date stopDate = event.stopDate;
                // A live event shows "LIVE NOW" in green. Otherwise the text is the formatted span
                // between start and stop.
                if (ATDateUtils.isLive(startDate, stopDate)) {
                    event_date.setText("LIVE NOW");
                    event_date.setTextColor(Color.parseColor("#2BB776"));

                }else{
                    event_date.setText(ATDateUtils.eventDurationString(event.startDate, event.stopDate));
                }

                // The page must be attached to the container before it is returned, as
                // PagerAdapter expects from instantiateItem.
                container.addView(itemView);


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A tap on any event page opens the venue, not the individual event.
                        ATNavigator navigator = new ATNavigator(getContext());
                        navigator.openVenue(venueId, "DISCOVER");
                    }
                });

                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((RelativeLayout) object);
            }

        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_event_pager, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Data is loaded before the pager is set up, because MyAdapter's count and pages read
        // venuesWithEvent.
        setupData();
        setupViewPager();
    }

    private void setupViewPager() {

        adapter = new MyAdapter(getChildFragmentManager());

        indicator.setupWithViewPager(eventPager);
        eventPager.setAdapter(adapter);


        // 10 dp is converted to pixels. With clipToPadding off, this side padding lets
        // neighbouring pages show at the edges, and the same value separates the pages.
        int padding = (int) CoreUtils.convertDpToPixel(10, getContext());


        eventPager.setCurrentItem(0);
        eventPager.setClipToPadding(false);
        eventPager.setPadding(padding,0,padding,0);
        eventPager.setPageMargin(padding);


    }

    private void setupData() {

        // The raw cast requires getVenuesWithEvent to return an ArrayList, otherwise
        // ClassCastException is thrown here.
        venuesWithEvent = (ArrayList) Venue.getVenuesWithEvent(9999);

    }

    /**
     * Registration starts in onStart, after onViewCreated has created the adapter, so adapter is
     * set here. FragmentPagerAdapter keeps fragments it already made for a position, so this
     * mainly updates the page count.
     */
    @Subscribe
    public void onVenueSynced(VenueSyncedEvent event) {
        setupData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps page position directly to the index in venuesWithEvent and builds each page from that
     * venue's id alone.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Venue venue = venuesWithEvent.get(position);

            return PageFragment.newInstance(venue.venueId);

        }

        @Override
        public int getCount() {
            return venuesWithEvent.size();
        }
    }


}

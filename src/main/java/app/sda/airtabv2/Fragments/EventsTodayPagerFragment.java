/*
 * Shows today's repeating events as a swipeable pager, with one card page per event, or hides the
 * whole section when there are none. onViewCreated fetches the events once into eventsToday, and
 * MyAdapter reads that array for both the page count and each page's event. Each event object is
 * sent to its PageFragment as a JSON string argument. The page parses it back, resolves the venue,
 * and fills the images, texts, redeem timing, distance and a tap action that opens the venue.
 */
package app.sda.airtabv2.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.VenueHelper;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.EventHelper;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.StaticVars;
import app.sda.airtabv2.Utils.TextUtility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsTodayPagerFragment extends BaseFragment {

    @BindView(R.id.event_pager_indicator)
    TabLayout indicator;
    @BindView(R.id.event_view_pager)
    ViewPager eventPager;

    @BindView(R.id.events_today_holder)
    View container;

    /**
     * Set in onViewCreated before setupViewPager runs, and the adapter depends on it, so it must
     * be filled before any page is requested.
     */
    private JSONArray eventsToday;
    /**
     * Created only when there is at least one event, so it stays null when the section is hidden.
     */
    MyAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events_today_pager, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        eventsToday =  EventHelper.getAllRepeatingEventsToday();

        // With no events the section is hidden and the pager never gets an adapter.
        if(eventsToday.length() == 0) {
            container.setVisibility(View.GONE);
            return;
        }

        setupViewPager();
    }

    /**
     * Attaches the adapter and sets up the spacing so the neighbouring pages show at the edges.
     */
    private void setupViewPager() {
        adapter = new MyAdapter(getChildFragmentManager());
        // The tab indicator is linked before the adapter is set; the TabLayout follows the pager's
        // adapter, so one dot appears per event.
        indicator.setupWithViewPager(eventPager);
        eventPager.setAdapter(adapter);

        // A margin of 10dp converted to pixels, so the spacing is the same on every screen
        // density.
        int p10 = (int) CoreUtils.convertDpToPixel(10, getContext());
        eventPager.setCurrentItem(0);
        // Turning off padding clipping with equal side padding lets the previous and next cards
        // show inside the padding, and the page margin keeps a gap between them.
        eventPager.setClipToPadding(false);
        eventPager.setPadding(p10, 0, p10, 0);
        eventPager.setPageMargin(p10);
    }


    /**
     * One event card. It rebuilds its content from the "data" argument every time its view is
     * created.
     */
    public static class PageFragment extends Fragment {

        /**
         * Looked up from the event's "venue-venueId" in processData, then read by updateTiming,
         * updateDistance and the click handler.
         */
        Venue venue;

        @BindView(R.id.hero_image)
        SimpleDraweeView heroImageView;

        @BindView(R.id.brand_name)
        STextView mBrandName;
        @BindView(R.id.time_left_to_redeem)
        STextView mTimeLeftToRedeem;
        @BindView(R.id.venue_image)
        SimpleDraweeView mVenueImage;
        @BindView(R.id.event_time)
        STextView mEventTime;
        @BindView(R.id.venue_name)
        STextView mVenueName;
        @BindView(R.id.venue_location)
        STextView mVenueLocation;
        @BindView(R.id.venue_distance)
        STextView mVenueDistance;
        @BindView(R.id.drinks_left)
        STextView mdrinksLeft;

        @BindView(R.id.item_holder)
        View holder;

        /**
         * The event is stored as a string because a Bundle cannot hold a JSONObject directly;
         * processData parses it again.
         */
        static PageFragment newInstance(JSONObject event) {

            PageFragment f = new PageFragment();
            Bundle args = new Bundle();
            args.putString("data", event.toString());
            f.setArguments(args);

            return f;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.event_today_item, container, false);
            ButterKnife.bind(this, view);

            // Runs after binding, because processData writes straight into the bound views.
            processData();
            return view;

        }

        private void processData() {
            String data = getArguments().getString("data");
            try {
                JSONObject event = new JSONObject(data);

                // Only the first brand in the "brands" array is shown.
                JSONObject brand = event.getJSONArray("brands").getJSONObject(0);

                venue = Venue.getVenueById(CoreUtils.extractString(event, "venue-venueId"));

                // Hero image source, first match wins: brand "images" at index 0, brand "imageIds"
                // at index 0, event "imageId", then the venue's own image.
                String heroImage;
                if(brand.has("images")) {
                    heroImage = Endpoints.CDN + brand.getJSONArray("images").getString(0);
                } else if(brand.has("imageIds")) {
                    heroImage = Endpoints.CDN + brand.getJSONArray("imageIds").getString(0);
                } else if(event.has("imageId")) {
                    heroImage = Endpoints.CDN + event.getString("imageId");
                } else {
                    heroImage = Endpoints.CDN + venue.imageId;
                }

                Log.d("ImageUtilsDrinkToday",heroImage);
                ImageUtils.setImage(heroImage, heroImageView, true);

                // The small venue image always uses the venue's own image, even when the hero
                // image came from the brand.
                ImageUtils.setImage(Endpoints.CDN + venue.imageId, mVenueImage,true);
                mVenueName.setText(venue.name);
                mVenueLocation.setText(venue.addressCity);

                mBrandName.setText(CoreUtils.extractString(brand, "name"));


                // For example, a drinksRemaining of "3" shows "3 Left".
                mdrinksLeft.setText(CoreUtils.extractString(event, "drinksRemaining") + " Left");
                // Called after the venue is resolved, because the timing comes from the venue's
                // JSON.
                updateTiming();

                updateDistance();

                // The whole card opens the venue screen, passing "DISCOVER" as the second
                // argument.
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ATNavigator navigator = new ATNavigator(getContext());
                        navigator.openVenue(venue.venueId,"DISCOVER");

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Fills the event time and the redeem label from the first entry of the venue's redeem
         * hours for today. When there are no hours today, both texts keep whatever the layout
         * shows.
         */
        private void updateTiming() {

            JSONArray allHoursToday = VenueHelper.getInstance().redeemHoursToday(venue.json);
            if(allHoursToday.length() > 0){
                try {
                    JSONObject reward = new JSONObject();
                    // The first entry holds one or more keyed objects, and the loop keeps the last
                    // key it visits. JSONObject key order is not guaranteed, so with several keys
                    // the chosen one is not fixed.
                    Iterator<String> keys = allHoursToday.getJSONObject(0).keys();
                    while(keys.hasNext() ){
                        String key = (String) keys.next();
                        reward = allHoursToday.getJSONObject(0).getJSONObject(key);
                    }
                    String openingTime = reward.getString("openingTimeLocale");
                    // Today's date plus the opening time, parsed with a 12-hour clock and AM/PM
                    // marker in the English locale.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mma", Locale.ENGLISH);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date now = Calendar.getInstance().getTime();
                    // For example, an opening time of "9:00PM" becomes today's date, a space, and
                    // "9:00PM". This matches the "yyyy-MM-dd hh:mma" pattern used by df.
                    String todayString = dateFormat.format(now)+" "+openingTime;
                    Date eventDate = df.parse(todayString);

                    // Gives text relative to now, such as "in 2 hours" before opening or "2 hours
                    // ago" after it.
                    String reference = DateUtils.getRelativeTimeSpanString(eventDate.getTime()).toString();
                    String timings = "<b>"+"TODAY"+"</b> "+openingTime +" to " +reward.getString("closingTimeLocale");
                    mEventTime.setText(TextUtility.fromHtml(timings));
                    mTimeLeftToRedeem.setText("First Drink "+reference);
                    // Once opening time has passed the span ends in "ago", so the "First Drink"
                    // countdown is replaced with a fixed label.
                    if(reference.contains("ago")){
                        mTimeLeftToRedeem.setText("FEATURED SPIRIT");
                    }
                } catch (JSONException e) {

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Shows the distance to the venue, or "Here Now" when the distance is within
         * StaticVars.rangingRadius.
         */
        private void updateDistance() {
            if(venue == null)
                return;

            float distance = venue.getDistance();

            // A distance of exactly 0 leaves the field untouched, so the layout's default text
            // stays.
            if(distance == 0)
                return;

            String distanceString = CoreLocation.formatDistance(distance) + " mi";

            // The raw distance is compared here, not the formatted string. Anything at or below
            // the radius replaces the distance text.
            if(distance <= StaticVars.rangingRadius)
                distanceString = "Here Now";

            mVenueDistance.setText(distanceString);
        }
    }

    /**
     * Creates one PageFragment per entry in eventsToday, in array order.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // If the lookup fails, the page gets this empty object. processData then fails on
            // "brands", and its catch leaves the card unfilled.
            JSONObject event = new JSONObject();
            try {
                event = eventsToday.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return PageFragment.newInstance(event);
        }

        @Override
        public int getCount() {
            return eventsToday.length();
        }


    }
}

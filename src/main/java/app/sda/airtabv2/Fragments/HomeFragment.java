/*
 * Shows a home screen with a two-column grid of up to eight venues from a local nearest-venue
 * query, plus a hero card, a post slider and friend and following lists that change when event-bus
 * messages arrive. onCreateView inflates and binds the views. onActivityCreated then calls
 * initialize, which builds the venue list through setupData, attaches it to postList and starts a
 * user sync. Bus handlers run only between onStart and onStop. A venue sync rebuilds the grid,
 * friend and like events update their adapters, and page-scroll events move the hero layout.
 */
package app.sda.airtabv2.Fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.sda.airtabv2.Activities.ProfileActivity;
import app.sda.airtabv2.Activities.VenueActivity;
import app.sda.airtabv2.Adapters.FollowingListAdapter;
import app.sda.airtabv2.Adapters.PostAdapter;
import app.sda.airtabv2.Adapters.TestAdapter;
import app.sda.airtabv2.Adapters.VenueEventAdapter;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.Events.FriendListUpdateEvent;
import app.sda.airtabv2.Events.LikeButtonEvent;
import app.sda.airtabv2.Events.PageScrollEvent;
import app.sda.airtabv2.Events.VenueSyncedEvent;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Model.Friend;
import app.sda.airtabv2.Model.ModelMaintain;
import app.sda.airtabv2.Model.Post;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Model.user.Favourite;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.CoreVenueUtilities;
import app.sda.airtabv2.Utils.StaticVars;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    /**
     * Result of the nearest-venue query after sorting by events, with its first entry removed by
     * setupData.
     */
    List<Venue> venues;
    List<Post> posts;
    /**
     * At most eight venues shown in postList; it is rebuilt on each setupData call.
     */
    List<Venue> nearestVenues;
    List<Venue> otherVenues;
    List<Friend> friends;
    List<Favourite> favourites;

    VenueEventAdapter venueEventAdapter;
    PostAdapter postAdapter;
    FollowingListAdapter followingListAdapter;
    TestAdapter testAdapter;

    Venue heroVenue;
    View view;

    @BindView(R.id.hero_placeholder) View heroPlaceholder;
    @BindView(R.id.hero_image) ImageView heroImage;
    @BindView(R.id.hero_layout) View heroLayout;
    @BindView(R.id.hero_event_title) TextView heroEventTitle;
    @BindView(R.id.hero_venue_name) TextView heroVenueName;
    @BindView(R.id.hero_info_icon) ImageView heroIcon;
    @BindView(R.id.hero_venue_distance) TextView heroVenueDistance;
    @BindView(R.id.hero_venue_location) TextView heroVenueLocation;

    @BindView(R.id.rv_home_post_items) RecyclerView postList;
    @BindView(R.id.rv_following) RecyclerView followingList;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.slider_main) SliderLayout sliderLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_fragment_home, container, false);
        StaticVars.collapsingToolbar = true;

        // Binding must follow inflation so every @BindView field points into this layout; code
        // that touches these fields earlier sees null.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Called from onActivityCreated, which Android runs after onCreateView, so postList is already
     * bound. setupData must come before setItems, because nearestVenues is only created there and
     * would otherwise be null.
     */
    private void initialize(){

        setupData();
        venueEventAdapter = new VenueEventAdapter();
        venueEventAdapter.setItems(nearestVenues);
        Log.i("AirLog", "Venue Loaded: NEAREST = " + nearestVenues.size());

        // Two columns, so a full set of eight venues fills four rows.
        RecyclerView.LayoutManager itemLayout = new GridLayoutManager(getContext(), 2);
        postList.setLayoutManager(itemLayout);
        postList.setItemAnimator(new DefaultItemAnimator());
        postList.setAdapter(venueEventAdapter);
        // With nested scrolling off, the grid scrolls together with the page's scrolling parent
        // instead of on its own.
        postList.setNestedScrollingEnabled(false);

        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        // A new communicator starts a user sync each time initialize runs; results are delivered
        // elsewhere.
        dataCommunicator.syncUsers();

    }

    /**
     * Example: 12 stored venues leave 11 after the first is removed, and the loop copies indices 0
     * to 7, so 8 venues. With 5 stored venues, 4 are copied. With none, nearestVenues stays empty.
     */
    private void setupData(){
        venues = Venue.getNearest(9999);
        venues = CoreVenueUtilities.sortByEvents(venues);
        nearestVenues = new ArrayList<>();


        if (venues.size() > 0) {
            // Drops the first venue of the event-sorted list, so the grid starts from the second
            // one; this changes the venues field itself.
            venues.remove(0);

            for (int i = 0; i < venues.size(); i++) {
                nearestVenues.add(venues.get(i));
                // The break comes after the add, so index 7 is the last one copied, for at most
                // eight items.
                if ( i >= 7) break;
            }

        }


    }

    /**
     * Fills the hero card from the given venue: name, address, formatted distance and, if the
     * venue has a closest event, the event title with its duration and a brand-coloured icon
     * background.
     */
    private void setupHero(final Venue venue){
        heroVenueName.setText(venue.name.toUpperCase());
        heroVenueLocation.setText(venue.address.toUpperCase());
        heroVenueDistance.setText(CoreLocation.formatDistance(venue.getDistance()));

        EventModel event = venue.getClosestEvent();
        if ( event != null) {

            String eventName = event.title + " " + ATDateUtils.eventDurationString(event.startDate,event.stopDate);
            heroEventTitle.setText(eventName.toUpperCase());

            // The cast requires the icon's background drawable to be a GradientDrawable; any other
            // type throws ClassCastException.
            GradientDrawable drawable = (GradientDrawable) heroIcon.getBackground();
            String color = "d3d3d3";
            // brandColor must be bare hex digits, because '#' is added in front; Color.parseColor
            // throws IllegalArgumentException for a string it cannot parse. Null or empty keeps
            // the default.
            if ( event.brandColor != null && !event.brandColor.isEmpty()) {
                color = event.brandColor;
            }
            drawable.setColor(Color.parseColor("#" + color));
        }

        // The placeholder is hidden even without an event; the event title and icon then keep
        // whatever they showed before.
        heroPlaceholder.setVisibility(View.GONE);
        heroLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper navigationHelper = new NavigationHelper(getContext());
                Bundle bundle = new Bundle();
                // The venue is captured as a final parameter, so a click opens VenueActivity with
                // the id of the venue given to this call.
                bundle.putString("venueId", venue.venueId);

                navigationHelper.openActivity(VenueActivity.class, bundle);

            }
        });


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }


    ///////////////////////////////////////////////////////////////////////// User functions
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendUpdatedMainTread(FriendListUpdateEvent event){
        // Friends are reloaded newest first, so index 0 is the most recently added; get(0) needs
        // at least one stored Friend whenever testAdapter is set.
        friends = Friend.listAll(Friend.class, "ADDED_DATE desc");
        if (testAdapter != null) {
            testAdapter.addNewdata(friends.get(0));
        }
        recyclerView.smoothScrollToPosition(0);
    }

    @Subscribe
    public void onVenueSynced(VenueSyncedEvent event){
        setupData();
        venueEventAdapter.setItems(nearestVenues);
        Log.i("AirLog", "Venue Synced: NEAREST = " + nearestVenues.size());
        CoreStorage.getInstance().setCurrentTime("syn");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowingEvent(LikeButtonEvent event){
        if (followingListAdapter == null) return;
        int pos = 0;
        if (!event.isLiked()){
            for (int i = 0; favourites != null && i < favourites.size();i++) {
                if (event.getFavourite().getId().equals(favourites.get(i).getId()) ) {
                    pos = i;
                    break;
                }
            }
            followingListAdapter.removeData(pos);
        } else {
            followingListAdapter.addNewdata(event.getFavourite());
        }

        followingList.smoothScrollToPosition(0);

    }
    // methods
    private void addSlider(){
        ModelMaintain manager = new ModelMaintain();

        List<Post> posts = Post.find(Post.class, null, null, null, "POST_DATE desc", "5");

        for (int i = 0; i < posts.size(); i++){
            Post post = posts.get(i);
            TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView
                    .description(post.title)
                    .image(post.image)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);

            // getBundle on the next line reads this bundle, so it must be set first.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", post.author);

            sliderLayout.addSlider(textSliderView);
        }

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(8000);


    }

    public void openProfile(){
        NavigationHelper navigationHelper = new NavigationHelper(getContext());
        navigationHelper.openActivity(ProfileActivity.class);
    }


    // get notable bartenders
    private void drawNotableBartenders(){
        try {
            List<Post> bartenders = Post.listAll(Post.class);
            HorizontalScrollListFragment listFragment = new HorizontalScrollListFragment();
            listFragment.setAdapterClassName("VenueSearchListAdapter");
            listFragment.setData(bartenders);

            getChildFragmentManager().beginTransaction().replace(R.id.avatar_list, listFragment).commit();
        } catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop. EventBus throws if the same subscriber registers
        // twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPageScrolled(PageScrollEvent event){
        // Parallax: the hero moves half the scroll distance, so a scrollY of 400 gives a
        // translationY of 200.
        heroLayout.setTranslationY(event.getScrollY() *0.5f);
    }
}

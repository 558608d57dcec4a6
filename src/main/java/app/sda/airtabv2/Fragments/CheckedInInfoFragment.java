/*
 * Shows the venue the user is checked into, read from stored check-in JSON, together with its
 * closest event, the brands whose rewards can be redeemed there, today's redemption hours and the
 * people currently checked in. Both onViewCreated and onStart call startIt when any Venue rows
 * exist locally. startIt finds the venue, fills the event and rewards area through setupEvent,
 * starts an asynchronous fetch of current check-ins, and refreshes the reward hours. For a live
 * event, setupRequestButton picks the redeem button's text and color from the current user's drink
 * status, and may start a countdown that re-runs the check when it ends. The timer field holds
 * that countdown, isOpen carries today's open state into the brand screen, and eventStatus records
 * which button state was chosen.
 */
package app.sda.airtabv2.Fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.Activities.EventActivity;
import app.sda.airtabv2.Adapters.BrandsAdapter;
import app.sda.airtabv2.Adapters.OnAdapterItemClickListener;
import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.BusinessObjects.VenueHelper;
import app.sda.airtabv2.Components.TimerTickingInterface;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Model.Brand;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.Network.GenericArrayCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.EventHelper;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckedInInfoFragment extends BaseFragment {

    @BindView(R.id.chk_venue_image)
    SimpleDraweeView venueImage;

    @BindView(R.id.chk_redeem_button)
    View redeemButton;

    @BindView(R.id.chk_venue_name)
    TextView venueName;

    @BindView(R.id.chk_brand_name)
    TextView brandName;

    @BindView(R.id.chk_venue_info)
    View venueInfo;

    @BindView(R.id.chk_event_info)
    View venueEventInfo;

    @BindView(R.id.chk_venue_event_time)
    TextView eventTime;

    @BindView(R.id.chk_redeem_button_label)
    TextView btnLabel;

    @BindView(R.id.count_holder)
    View countHolder;

    @BindView(R.id.chk_reward_count)
    TextView rewardCount;

    @BindView(R.id.chk_reward_list)
    RecyclerView brandList;

    @BindView(R.id.chk_rewards_box)
    View rewardsHolder;

    @BindView(R.id.chk_reward_timing)
    TextView timing;

    /**
     * Status codes stored in eventStatus; UPCOMING equals the field's initial value of 0.
     */
    private final int AVAILABLE = 1;
    private final int PENDING = 2;
    private final int WAITING = 3;
    private final int UPCOMING = 0;

    /**
     * Set to AVAILABLE by setupEvent for a live event and to PENDING or WAITING by
     * setupRequestButton; the switch in setupEventButtonAction reads it.
     */
    private int eventStatus = 0;
    /**
     * The one active countdown. Each method that starts a new timer cancels the previous one
     * first, so only one ticks at a time; onDestroyView cancels it.
     */
    private CountDownTimer timer;
    /**
     * Assigned by getCheckedInVenue. Every later method reads venue.json or venue.venueId without
     * its own null check, relying on the check in startIt.
     */
    Venue venue;
    EventModel event;
    /**
     * Today's open state, written by updateRewardTiming and passed to EventActivity when a brand
     * is tapped.
     */
    boolean isOpen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are inflated without attaching them to the container; the fragment framework
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_checked_in_info, container, false);

        // The @BindView fields are null until this call fills them from the inflated layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no venues stored locally, the checked-in venue lookup cannot succeed, so the whole
        // setup is skipped.
        if (Venue.listAll(Venue.class).size() != 0) {
            startIt();
        }

    }

    private void startIt() {

        // getCheckedInVenue also writes the venue field, so the click listener below reads the
        // same object when it is tapped later.
        venue = getCheckedInVenue();
        if (venue != null) {

            venueInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ATNavigator navigator = new ATNavigator(getContext());
                    navigator.openVenue(venue.venueId, "Discover");
                }
            });

            //Venue Details
            venueName.setText(venue.name);

            //Event Details
            setupEvent();

            //Get checked in users
            getCheckedinUsers();

            // setupEvent has already called this once; it runs again here as the last step of the
            // setup.
            updateRewardTiming();
        }
    }

    /**
     * Reads the "CheckInInfo" string from CoreStorage, takes checkInVenueInfo.venueId, and looks
     * up the stored Venue. For example, {"checkInVenueInfo":{"venueId":"v1"}} leads to
     * Venue.getVenueById("v1"). The default empty string makes the JSONObject constructor throw.
     * That exception is caught, so the method then returns whatever the venue field held before,
     * which is null on first use.
     */
    private Venue getCheckedInVenue(){
        String checkedIn = CoreStorage.getInstance().getString("CheckInInfo", "");

        String venueId;
        try {
            JSONObject checkinInfo = new JSONObject(checkedIn);
            JSONObject venueInfo = checkinInfo.getJSONObject("checkInVenueInfo");
            venueId = venueInfo.getString("venueId");
            venue = Venue.getVenueById(venueId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return venue;
    }

    /**
     * Fills the event block for the venue's closest event and then, whether or not there is an
     * event, fills the rewards block. For an event that ATDateUtils.isLive reports as running, the
     * event row opens EventActivity and setupRequestButton sets up the redeem button. A venue
     * without a live event gets its redeem button hidden.
     */
    private void setupEvent() {
        if (venue.hasEvent()) {
            rewardsHolder.setVisibility(View.GONE);
            venueEventInfo.setVisibility(View.VISIBLE);

            event = venue.getClosestEvent();

            //Event Details
            Brand.findByid(event.brandId);
            // Starts as an empty object so that, if event.json fails to parse, the event click
            // still passes "{}" as its data.
            JSONObject brandObj = new JSONObject();
            try {
                JSONObject eventObj = new JSONObject(event.json);
                brandObj = EventHelper.getBrandFromEvent(eventObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ImageUtils.setImage(Endpoints.CDN + event.imageId, venueImage, true);
            brandName.setText(event.brandName);
            ATDateUtils.eventDateAndTime(event.startDate, event.stopDate);
            eventTime.setText(ATDateUtils.eventDurationString(event.startDate, event.stopDate));

            // This assumes the button's background drawable is a GradientDrawable; any other
            // drawable type throws a ClassCastException here.
            GradientDrawable gradientDrawable = (GradientDrawable) redeemButton.getBackground();
            gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.lightGreen));

            // The anonymous listener can only capture effectively final locals, so the reassigned
            // brandObj is copied first.
            final JSONObject finalBrandObj = brandObj;
            if (ATDateUtils.isLive(event.startDate, event.stopDate)) {

                eventStatus = AVAILABLE;
                venueEventInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationHelper navigationHelper = new NavigationHelper(getContext());
                        Bundle b = new Bundle();
                        b.putString("data", finalBrandObj.toString());
                        b.putString("eventData", event.json);
                        b.putString("adapter", "event");
                        navigationHelper.openActivity(EventActivity.class, b);
                    }
                });

                // setupRequestButton checks isLive again itself, because it is also re-entered
                // from its own timer after time has passed.
                setupRequestButton(event.startDate, event.stopDate);
            } else {
                redeemButton.setVisibility(View.GONE);
            }
        } else {
            venueEventInfo.setVisibility(View.GONE);
            redeemButton.setVisibility(View.GONE);
        }

        //Set Rewards
        rewardsHolder.setVisibility(View.VISIBLE);
        // As with the redeem button, the count badge's background must be a GradientDrawable for
        // this cast to succeed.
        GradientDrawable ch = (GradientDrawable) countHolder.getBackground();
        ch.setColor(ContextCompat.getColor(getContext(), R.color.ATOranage));

        //Set Brands List
        JSONArray brands = VenueHelper.getInstance().redeemableBrandsByUser(venue.json);
        // The rewards box's final visibility depends only on whether the user has any redeemable
        // brands at this venue.
        if (brands.length() == 0) {
            rewardsHolder.setVisibility(View.GONE);
        } else {
            rewardsHolder.setVisibility(View.VISIBLE);
        }
        // isOpen must already be set before a brand tap reads it in the listener below.
        updateRewardTiming();

        BrandsAdapter brandsAdapter = new BrandsAdapter(getContext());
        brandsAdapter.setItems(brands);
        brandsAdapter.setSleekMode(true);

        brandsAdapter.setClickListener(new OnAdapterItemClickListener() {
            @Override
            public void onClick(Object item) {
                // The adapter hands back its items as Object; this listener expects each one to be
                // a Brand.
                Brand brand = (Brand) item;
                String brandId = brand.brandId;

                NavigationHelper navigationHelper = new NavigationHelper(getContext());
                Bundle b = new Bundle();
                // Looks up the venue's event that rewards this brand and sends it, along with the
                // brand JSON and today's open state, to EventActivity.
                JSONObject event = VenueHelper.getInstance().getEventRewardingBrand(brandId, venue.json);
                b.putString("data", brand.json);
                b.putString("event", event.toString());
                b.putBoolean("isReward", true);
                b.putBoolean("isOpen", isOpen);
                b.putString("venueId", venue.venueId);

                b.putString("adapter", "brand");
                navigationHelper.openActivity(EventActivity.class, b);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        brandList.setLayoutManager(layoutManager);
        brandList.setAdapter(brandsAdapter);

        // Concatenating with "" turns the count into a String. TextView.setText(int) would treat a
        // bare int as a string resource id.
        rewardCount.setText("" + UserHelper.getInstance().countActiveReward());
    }

    /**
     * Only the first element of today's redemption hours is read. The loop walks that element's
     * keys and keeps the object under the last key. For example, [{"k":{"openingTimeLocale":"5
     * PM","closingTimeLocale":"2 AM"}}] shows "5 PM to 2 AM". The text is green when
     * ATDateUtils.isOpen is true and red otherwise. An empty array shows a fixed message instead.
     */
    private void updateRewardTiming() {
        JSONArray allHoursToday = VenueHelper.getInstance().redeemHoursToday(venue.json);
        // Reset first, so a JSON error partway through leaves the venue treated as closed.
        isOpen = false;
        if (allHoursToday.length() > 0) {
            try {
                // If the first element has no keys, this empty object stays in place, getString
                // throws, and the catch below leaves the timing text unchanged.
                JSONObject reward = new JSONObject();
                Iterator<String> keys = allHoursToday.getJSONObject(0).keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    reward = allHoursToday.getJSONObject(0).getJSONObject(key);
                }

                //Open timings
                String openingClose = reward.getString("openingTimeLocale") + " to " + reward.getString("closingTimeLocale");
                timing.setText(openingClose);

                //Reward info
                this.isOpen = ATDateUtils.isOpen(reward);

                if (!this.isOpen) {
                    timing.setTextColor(Color.RED);
                } else {
                    timing.setTextColor(Color.GREEN);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            timing.setText("Not Accepting Rewards Today");
            this.isOpen = false;
        }
    }

    /**
     * The request is asynchronous, so the success callback can arrive after the user has left the
     * screen. That is why the child fragment transaction in setupCheckeInUsersList is wrapped in a
     * try block.
     */
    private void getCheckedinUsers(){
        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        dataCommunicator.get_Currentchekedins(venue.venueId, new GenericArrayCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                setupCheckeInUsersList(response);
                Log.d("AirLog", response.toString());
            }

            @Override
            public void onFail(String error) {
                Log.d("AirLog", error);
            }
        });
    }

    /**
     * Splits the check-in records into bartenders and other users, then shows them with bartenders
     * first in a horizontal child list. Timestamps and the current time are both formatted and
     * then re-parsed with the same pattern, which has no year or seconds. As a result, both dates
     * carry the same default year and compare at minute precision. A record missing
     * checkInTimeStamp or holding an unparseable date is skipped, because its exception is caught
     * inside the loop.
     */
    private void setupCheckeInUsersList(JSONArray checkedinList) {
        JSONArray bartenders = new JSONArray();
        JSONArray users = new JSONArray();

        String inputDateFormat = "E, MMM dd hh:mm aaa";
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(inputDateFormat);
        String formattedDate = df.format(c.getTime());

        for (int i = 0; i < checkedinList.length(); i++) {
            try {
                JSONObject userInfo = checkedinList.getJSONObject(i);
                String checkInTimeStamp = userInfo.getString("checkInTimeStamp");
                String checkOutTimeStamp = CoreUtils.extractString(userInfo, "checkOutTimeStamp");

                JSONObject checkInUserInfo;
                if(userInfo.has("checkInUserInfo")) {
                    checkInUserInfo = userInfo.getJSONObject("checkInUserInfo");

                    // Bartenders are kept when the whole days between now and their check-in,
                    // truncated toward zero, are at most 1. For example, a 30-hour gap gives 1 and
                    // is kept, while a 50-hour gap gives 2 and is dropped.
                    if (CoreUtils.extractString(checkInUserInfo, "isBartender").equals("true")) {

                        String newDate = ATDateUtils.formatDate(checkInTimeStamp, inputDateFormat);
                        Date postDate = df.parse(newDate);
                        Date sytemDate = df.parse(formattedDate);

                        long difference = ATDateUtils.timeDifference(sytemDate, postDate);
                        long daysDiff = (int) (difference / (1000 * 60 * 60 * 24));

                        if (daysDiff <= 1) {
                            bartenders.put(checkInUserInfo);
                        }

                    } else {

                        // A non-bartender with a checkout time is listed only when
                        // timeDifference(now, checkout) is negative; otherwise they are marked
                        // checkeIn false and left out.
                        if (!TextUtils.isEmpty(checkOutTimeStamp) && !checkOutTimeStamp.equals("")) {

                            String newDate = ATDateUtils.formatDate(checkOutTimeStamp, inputDateFormat);
                            Date postDate = df.parse(newDate);
                            Date sytemDate = df.parse(formattedDate);

                            long difference = ATDateUtils.timeDifference(sytemDate, postDate);
                            long daysDiff = (int) (difference / (1000 * 60 * 60 * 24));

                            if (difference >= 0) {
                                checkInUserInfo.put("checkeIn", false);
                            } else {
                                checkInUserInfo.put("checkeIn", true);
                                users.put(checkInUserInfo);
                            }

                        } else {
                            // With no checkout time, the user counts as still checked in.
                            checkInUserInfo.put("checkeIn", true);
                            users.put(checkInUserInfo);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        HorizontalScrollListFragment checkedInList;
        try {
            checkedInList = new HorizontalScrollListFragment();
            checkedInList.setData(CoreUtils.concatArray(bartenders, users));
            // The adapter is chosen by name, so this string must match a class name that
            // HorizontalScrollListFragment understands.
            checkedInList.setAdapterClassName("BartenderAdapter");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // replace() swaps out any list added by an earlier callback, so repeated fetches do
            // not stack lists on top of each other.
            getChildFragmentManager().beginTransaction().replace(R.id.checked_in_users_list, checkedInList).commit();
        } catch (Exception e) {
            // the fragment may no longer be attached; ignore
        }
    }

    /**
     * Sets the button label from the pending drink request's nextDrinkAvailableDate. If that date
     * is not yet past, a countdown shows "AVAILABLE IN …" and calls this method again when it
     * ends. Otherwise, or with no pending request, the label reads "AVAILABLE NOW".
     */
    private void setupButton(EventModel eventObject) {
        JSONObject activeDrinkRedemption = UserHelper.getInstance().getCurrentDrinkRequest();
        if (activeDrinkRedemption != null) {
            Date nextDrinkAvailable = CoreUtils.parseDate(CoreUtils.extractString(UserHelper.getInstance().getCurrentDrinkRequest(), "nextDrinkAvailableDate"));
            if (!nextDrinkAvailable.before(Calendar.getInstance().getTime())) {
                if (timer != null) timer.cancel();
                timer = ATDateUtils.showTimer(nextDrinkAvailable, new TimerTickingInterface() {
                    @Override
                    public void onTick(String s) {
                        btnLabel.setText("AVAILABLE IN " + s);
                    }

                    @Override
                    public void onFinish() {
                        setupButton(eventObject);
                    }
                });
            } else {
                btnLabel.setText("AVAILABLE NOW");
            }
        } else {
            btnLabel.setText("AVAILABLE NOW");
        }
    }

    /**
     * Chooses the redeem button state from the current user's stored JSON. With no
     * currentDrinkStatus, the label is "Available Now" and the button is shown. A pending drink
     * request gives "PRESENT TO BARTENDER" in orange, and the event row then opens the bartender
     * selector. A remaining count of "0" gives "ALL DRINKS REDEEMED". A next-drink date in the
     * future starts a red countdown, and a past or missing date gives "Available Now". With no
     * logged-in user, only the default label is set.
     */
    private void setupRequestButton(final Date start, final Date stop){
        if (ATDateUtils.isLive(start, stop)) {
            // The button is made visible only by the branches that clear this flag; no branch here
            // hides it.
            boolean redeemButtonHidden = true;
            setButton("NOW AVAILABLE", -1, false);
            Login user = UserHelper.getInstance().currentUser();
            if (user != null) {
                try {
                    JSONObject userJson = new JSONObject(user.json);
                    if (userJson.has("currentDrinkStatus") && !userJson.isNull("currentDrinkStatus")) {
                        //check for pending requests
                        final JSONObject currentDrinkRequest = UserHelper.getInstance().getCurrentDrinkRequest();
                        if (currentDrinkRequest != null) {
                            setButton("PRESENT TO BARTENDER", ContextCompat.getColor(getContext(), R.color.ATOranage), false);
                            eventStatus = PENDING;
                            venueEventInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ATNavigator atNavigator = new ATNavigator(getContext());
                                    atNavigator.openBartenderSelector(event.json, CoreUtils.extractString(currentDrinkRequest, "id"));
                                }
                            });
                        } else {
                            if (!CoreUtils.extractString(userJson, "currentDrinkStatus-drinksRemainingToday").equals("0")) {

                                // Starts as the literal text "null" so the no-date branch runs
                                // unless a real value is read.
                                String nextAvailableDateString = "null";
                                if (userJson.has("currentDrinkStatus") && !userJson.isNull("currentDrinkStatus"))
                                    nextAvailableDateString = CoreUtils.extractString(userJson.getJSONObject("currentDrinkStatus"), "nextDrinkAvailableDate");
                                if (!nextAvailableDateString.equals("null")) {

                                    Date nextDrinkAvailable = CoreUtils.parseDate(nextAvailableDateString);
                                    // A date equal to the current time also counts as not yet
                                    // reached and starts a countdown.
                                    if (!nextDrinkAvailable.before(Calendar.getInstance().getTime())) {
                                        // count down until the next drink can be requested
                                        eventStatus = WAITING;
                                        if (timer != null) timer.cancel();
                                        timer = ATDateUtils.showTimer(nextDrinkAvailable, new TimerTickingInterface() {
                                            @Override
                                            public void onTick(String s) {
                                                setButton("AVAILABLE IN " + s, Color.parseColor("#e74c3c"), false);
                                            }

                                            @Override
                                            public void onFinish() {
                                                // When the countdown ends, the whole check runs
                                                // again with the same event window, so the button
                                                // moves to whatever state the user's stored data
                                                // shows by then.
                                                setupRequestButton(start, stop);
                                            }
                                        });
                                    } else {
                                        setButton("Available Now", -1, false);
                                        redeemButtonHidden = false;
                                    }
                                }else{
                                    setButton("Available Now", -1, false);
                                    redeemButtonHidden = false;
                                }
                            } else {
                                setButton("ALL DRINKS REDEEMED", Color.parseColor("#e74c3c"), false);
                            }
                        }
                    } else {
                        setButton("Available Now", -1, false);
                        redeemButtonHidden = false;
                    }

                    if (!redeemButtonHidden) {
                        redeemButton.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // JSON errors are not shown on the button; instead, the message is posted on
                    // the default EventBus as a BottomNotificationEvent.
                    EventBus.getDefault().post(new BottomNotificationEvent(e.getMessage()));
                }
            }
        }
    }
    /**
     * Replaces any earlier listener on the event row with one that reads eventStatus at tap time
     * rather than when the listener is set.
     */
    private void setupEventButtonAction() {
        venueEventInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (eventStatus){
                    case AVAILABLE:
                        break;
                    case PENDING:
                        break;
                }
            }
        });
    }

    /**
     * A color of -1 selects the default lightGreen. Because -1 is also the int value of opaque
     * white, white cannot be requested directly. Exceptions are caught, including a
     * non-GradientDrawable background or a missing context.
     */
    private void setButton(String text, int color, boolean enabled){
        try {
            btnLabel.setText(text);
            GradientDrawable gd = (GradientDrawable) redeemButton.getBackground();
            gd.setColor((color == -1)? ContextCompat.getColor(getContext(), R.color.lightGreen): color);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
         // On the first display this runs right after onViewCreated, so startIt executes twice. On
         // later returns to the screen, it refreshes the venue, event and button state.
         if (Venue.listAll(Venue.class).size() != 0) {
             startIt();
         }
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before super so that tick callbacks stop writing to views that
        // are being torn down.
        if (timer != null) timer.cancel();
        super.onDestroyView();
    }
}

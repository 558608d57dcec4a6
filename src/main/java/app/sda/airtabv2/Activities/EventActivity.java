/*
 * Shows the detail screen for a brand or an event, using JSON passed in the launching intent. It
 * fills a hero area with the brand's image, color, icon, name and description. It also drives one
 * redeem button whose label, color, visibility and click action depend on the event's live window,
 * the signed-in user's drink status, any pending request and a countdown to the next allowed
 * drink. onCreate routes to brandValues or eventValues, which both run setupHero and through it
 * the reward checks, and onStart repeats those setups so the button follows changes made on other
 * screens. A successful request updates the cached user, rebuilds the button, opens a websocket
 * that reports when the drink is confirmed, and then navigates on.
 */
package app.sda.airtabv2.Activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.BusinessObjects.VenueHelper;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.StrechTopView;
import app.sda.airtabv2.Components.TimerTickingInterface;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Fragments.HorizontalScrollListFragment;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Network.ApiObjectHandler;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.TextUtility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity extends BaseActivity {
    @BindView(R.id.txt_description)
    TextView description;
    @BindView(R.id.txt_name)
    TextView name;
    @BindView(R.id.event_date)
    TextView eventDate;
     /**
      * Older button that setButtonClickAction, the string-error path of the V2 request and the
      * socket's success message still update alongside redeemButtonV2.
      */
     @BindView(R.id.btn_redeem)
    AirtabButton btnRedeem;
    @BindView(R.id.topView)
    SimpleDraweeView topView;
    @BindView(R.id.event_icon)
    SimpleDraweeView icon;
    @BindView(R.id.drinks_remaining)
    TextView drinksRemaining;
    @BindView(R.id.page_scroll_view)
    StrechTopView scrollView;
    @BindView(R.id.redeem_interval)
    TextView redeemIntervalText;
    /**
     * Its background must be a GradientDrawable, because setButton casts it and recolors it. Each
     * setup path replaces its click listener to match the current state.
     */
    @BindView(R.id.redeem_button)
    View redeemButtonV2;
    @BindView(R.id.redeem_user_remaining_drink)
    TextView userDrinkRemaining;
    @BindView(R.id.redeem_button_text)
    TextView redeemButtonV2Label;
    @BindView(R.id.redeem_loading)
    ProgressBar redeemLoading;
    /**
     * Container for the whole redeem area. Its visibility at the end of onStart decides whether
     * the scroll view keeps a bottom margin.
     */
    @BindView(R.id.redeem_holder)
    View redeemHolder;

    @BindView(R.id.genre_icon)
    View genre_holder;

    Context context;
    /**
     * Assigned only in eventValues and left null for brand views, which is how onStart tells the
     * two kinds of screen apart.
     */
    JSONObject eventObject;
    EventModel event;
    /**
     * Assigned at the end of setupHero, just before the reward checks run, so onStart can repeat
     * those checks with the same brand.
     */
    JSONObject brand;
    ATNavigator atNavigator;
    /**
     * Only one socket is kept: connectToRedeemptionSocket closes any previous client before it
     * creates a new one, and onDestroy closes the last one.
     */
    private WebSocketClient mWebSocketClient;
    /**
     * Countdown shown on the button. It is cancelled before it is replaced, so two timers never
     * write the label at the same time.
     */
    private CountDownTimer timer;
    View view;
    /**
     * Set true by the setup paths once the user may redeem now. It is set false only when
     * setupRedeemButton finds "0" drinks left today, and it gates both request listeners.
     */
    private boolean isEligible = false;
    /**
     * Read from the bundle, and cleared in setupRewardRedemption when the venue lists no redeem
     * hours today, which stops onStart from retrying the reward path.
     */
    private boolean isReward = false;

    /**
     * Color for the disabled, pending and countdown button states.
     */
    private int red = Color.parseColor("#e74c3c");

    /**
     * Analytics event name logged after each successful drink request.
     */
    private final String EVENT = "drink_request";

    /**
     * 100dp converted to pixels in onCreate. onStart applies it only while the redeem area is
     * visible.
     */
    private int bottomMargin;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * When false, the reward path hides the redeem area and stops before reading the venue.
     */
    private boolean isOpen = false;

    /**
     * Needed by the reward path, which does nothing while it is null, and compared with the
     * checked-in venue in setupRedeemButtonAction.
     */
    private String venueId;

    /**
     * Binds the views first, because brandValues and eventValues write into them straight away.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_v2);
        ButterKnife.bind(this);

        bottomMargin = (int)CoreUtils.convertDpToPixel(100, this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        atNavigator = new ATNavigator(this);

        // The "data" extras bundle and its "adapter" string are used without null checks, so the
        // launching intent must supply both.
        Bundle data = getIntent().getBundleExtra("data");
        context = this;
        String dataString = data.getString("data");
        String adapter = data.getString("adapter");

        // These optional flags are read before the branch below, because setupHero calls
        // setupRewardRedemption, which reads isReward, isOpen and venueId during either branch.
        if(data.containsKey("isReward")){
            isReward = data.getBoolean("isReward");
        }

        if(data.containsKey("isOpen")){
            isOpen = data.getBoolean("isOpen");
        }

        if(data.containsKey("venueId")){
            venueId = data.getString("venueId");
        }

        // Any adapter value other than "brand" treats dataString as the brand JSON and reads the
        // event from a separate "eventData" key.
        if(adapter.equals("brand")){
            brandValues(dataString);
            // A plain brand view has nothing to redeem. For a reward view, setupRewardRedemption
            // has already decided whether the area is visible.
            if(!isReward) {
                redeemHolder.setVisibility(View.GONE);
                // hide it by default.
            }
        }else{
            eventValues(dataString);
        }

        int height = getResources().getDisplayMetrics().heightPixels;
        int width = getResources().getDisplayMetrics().widthPixels;
        // The hero image's minimum height is set to the full screen height in pixels.
        topView.setMinimumHeight(height);

        View bottomView = scrollView.getBottomView();

        scrollView.setFactor(((float) 1.7));
        setStatusBarTranslucent(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its tick and finish callbacks from touching views or
        // rebuilding the button after the activity is gone.
        if (timer != null) timer.cancel();
        if(mWebSocketClient != null){
            mWebSocketClient.close();
        }
        super.onDestroy();
    }

    /**
     * A malformed brand string is only printed, which leaves the hero and redeem area unfilled.
     */
    public void brandValues(String value){
        try {
            JSONObject brandObject = new JSONObject(value);

            setupHero(brandObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "data" string is the brand and the event comes from "eventData". setupHero runs first,
     * so during this first pass the reward checks run before eventObject is set.
     */
    public void eventValues(String value){
        try {

            JSONObject brand = new JSONObject(value);
            setupHero(brand);
            // The result is stored in the field, so setupRedeemButton, setCounters and the request
            // listeners all read this same object.
            eventObject = new JSONObject(getIntent().getBundleExtra("data").getString("eventData"));

            // getString throws when startDate or stopDate is missing, which skips the date label
            // and the whole button setup.
            Date start = CoreUtils.parseDate(eventObject.getString("startDate"));
            Date stop = CoreUtils.parseDate(eventObject.getString("stopDate"));

            // A live event shows "LIVE" in green; otherwise the label shows the span between start
            // and stop.
            if(ATDateUtils.isLive(start,stop)){
                eventDate.setText("LIVE");
                eventDate.setTextColor(Color.parseColor("#2BB776"));
            }else{
                eventDate.setText(ATDateUtils.eventDurationString(start,stop));
            }
            setupRedeemButton(eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides the reward button step by step. It needs the reward flag and a venueId. A closed
     * venue or no redeem hours today hides the area. With no active rewards it hides the area and
     * notifies the user. Otherwise it fills the counters and shows, in order of priority, all
     * redeemed, pending, a countdown, or a ready button.
     */
    private void setupRewardRedemption(JSONObject brand){

        if(!isReward || !isReward) return;
        // This null check also guarantees a non-null venueId to setupRedeemButtonAction, which can
        // only be reached through a listener set further down.
        if(venueId == null) return;

        if(!isOpen){
            redeemHolder.setVisibility(View.GONE);
            return;
        }

        // venue.json is read right away, so the id must resolve to a known venue.
        final Venue venue = Venue.getVenueById(this.venueId);

        // if the venue does not have a service hour for rewards, that means, you are not eligible.
        // so, hide the reward request button.
        JSONArray hours = VenueHelper.getInstance().redeemHoursToday(venue.json);
        // A reward counts only where the venue serves it today. Clearing isReward here also stops
        // onStart from running this check again.
        if(hours.length() ==0) // means there are no service hours.
        {
            isReward = false;
            redeemHolder.setVisibility(View.GONE);
            return;
        }

        try{

            JSONObject userJson = new JSONObject(UserHelper.getInstance().currentUser().json);
            // The event found for this brand at the venue supplies drinksPerUser, drinksRemaining
            // and drinkLimitMinutes for the counters below.
            JSONObject event = VenueHelper.getInstance().getEventRewardingBrand(CoreUtils.extractString(brand,"id"),venue.json);
            final JSONArray anywhereAnyBrandRewards = UserHelper.getInstance().anyBrandAnyWhereRewards();
            JSONArray thisBrandRewards = UserHelper.getInstance().rewardsOfBrand(CoreUtils.extractString(brand, "id"));

            // count the total rewards (including anywhere everywhere rewards), that are countable.
            int total = UserHelper.getInstance().countActiveReward(anywhereAnyBrandRewards) + UserHelper.getInstance().countActiveReward(thisBrandRewards);

            // Both pools count together: 0 rewards valid for any brand plus 2 for this brand gives
            // 2, so the flow continues.
            if(total == 0){
                // you don't have any free drinks remaining.
                redeemHolder.setVisibility(View.GONE);
                String message = "You do not have any <b>free %1$s</b> in your account or the bar is not serving it at the moment.";
                SpannableString spannableString = TextUtility.fromHtml(String.format(message, CoreUtils.extractString(brand, "name")));
                EventBus.getDefault().post(new BottomNotificationEvent(spannableString));
                return;
            }

            // If the user has no value for today, the event's drinksPerUser is shown instead, so a
            // first-time user sees the full allowance.
            String remainigToday = CoreUtils.extractString(userJson,"currentDrinkStatus-drinksRemainingToday");

            if(remainigToday.equals("")){
                remainigToday = CoreUtils.extractString(event, "drinksPerUser");
            }

            // getInt throws when the event lacks drinksRemaining, which lands in the catch with
            // the counters only partly set.
            int countTotalRemaining = event.getInt("drinksRemaining");
            String nextAvailable = CoreUtils.extractString(event, "drinkLimitMinutes");

            userDrinkRemaining.setText(remainigToday + " LEFT TODAY");
            drinksRemaining.setText(countTotalRemaining + " remaining");
            redeemIntervalText.setText(nextAvailable +" mins apart");

            // This is a string comparison, so only the exact text "0" counts as fully redeemed.
            if(remainigToday.equals("0")){
                setButton("ALL REDEEMED", red, false);
            }else{
                // first check if the user has any active requests.
                final JSONObject currentRequest = UserHelper.getInstance().getCurrentDrinkRequest();
                // A pending request takes priority over timers and eligibility. The button turns
                // red, and tapping it reopens that request instead of starting a new one.
                if(currentRequest != null){
                    // there is a current request.
                    setButton("PENDING", red, false);
                    redeemHolder.setVisibility(View.VISIBLE);

                    // The listener captures the venue, brand and request id from this pass, not
                    // their values at tap time.
                    redeemButtonV2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // show as pending. and when user  clicks on it.
                            // take the user to the request.

                            ATNavigator navigator = new ATNavigator(context);
                            navigator.openRewardRedeemer(venue.venueId, CoreUtils.extractString(brand, "id"), CoreUtils.extractString(currentRequest, "_id"));
                        };
                    });


                } else{
                    // Stays null when the user has no drink status, and then the user may redeem
                    // at once.
                    Date nextDrinkAvailable = null;

                    if(userJson.has("currentDrinkStatus") && !userJson.isNull("currentDrinkStatus")){
                        nextDrinkAvailable = CoreUtils.parseDate(CoreUtils.extractString(userJson.getJSONObject("currentDrinkStatus"),"nextDrinkAvailableDate"));
                    }

                    // if the user does not have a next drink available date, that means, he can redeem it right away.
                    if(nextDrinkAvailable == null){
                        isEligible = true;
                    }else{
                        // "Not before now" includes a time equal to now. For example, with the
                        // next drink at 14:05 and the clock at 14:00, the countdown runs for five
                        // minutes.
                        if(!nextDrinkAvailable.before(Calendar.getInstance().getTime())){
                            // the waiting time has not passed yet.
                            redeemHolder.setVisibility(View.VISIBLE);

                            // show timer...
                            if (timer != null) timer.cancel();
                            // When the countdown finishes it reruns this whole method, so closing
                            // hours, reward counts and pending requests are checked again before
                            // the button becomes ready.
                            timer = ATDateUtils.showTimer(nextDrinkAvailable, new TimerTickingInterface() {
                                @Override
                                public void onTick(String s) {
                                    setButton("AVAILABLE IN " + s, red, false);
                                }

                                @Override
                                public void onFinish() {
                                    // set everything again...
                                    // redeem button to be available...
                                    setupRewardRedemption(brand);
                                }
                            });

                            // Returning here skips the ready-state listener, so the button only
                            // shows the countdown until the timer finishes.
                            return;
                        }else{
                            isEligible = true;
                        }
                    }

                    redeemHolder.setVisibility(View.VISIBLE);

                    // -1 asks setButton for the default light green.
                    setButton("REDEEM REWARD", -1, false);

                    // The real checks (check-in, matching venue, live events) happen at tap time,
                    // because they depend on state that can change after this setup.
                    redeemButtonV2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setupRedeemButtonAction(brand);
                        };
                    });
                }
            }

        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs when the reward button is tapped. The user must be checked in, and at the same venue as
     * this screen. If a live event there already features this brand, the user is told no reward
     * is needed. Otherwise, if eligible, the reward list opens.
     */
    private void setupRedeemButtonAction(final JSONObject brand){
        // if he is checked in and the bar is currently live, say [bar name] is currently featuring [brand] at an Airtab Event.
        // You do not need to redeem a reward.

        String venueString = CoreStorage.getInstance().getString("CheckInInfo", "");
        // Check-in state is an empty string in CoreStorage when the user is not checked in, and
        // the stored JSON carries the venueId.
        if(venueString.equals("")){
            EventBus.getDefault().post(new BottomNotificationEvent("You must be checked in to request this drink."));
        }else{
            // check the live events of the checked in venue.
            // if one of them features this brand, no reward needs to be redeemed.
            try{
                JSONObject o = new JSONObject(venueString);
                final Venue activeVenue = Venue.getVenueById(o.getString("venueId"));
                // venueId is non-null here, because this method is only reached through a listener
                // that setupRewardRedemption sets after its null check.
                if(!venueId.equals(activeVenue.venueId)){
                    EventBus.getDefault().post(new BottomNotificationEvent("You are not checked in to this location"));
                }else{

                    // Live events are read from the checked-in venue, which by this point is the
                    // same venue as this screen.
                    JSONArray liveEvents = VenueHelper.getInstance().getLiveEvents(activeVenue.json);

                    if(liveEvents.length() > 0){
                        for (int i = 0; i < liveEvents.length(); i++) {
                            JSONObject cursor = liveEvents.getJSONObject(i);
                            // Each live event must carry brand.brandId. If one lacks it, a
                            // JSONException ends the whole check and no message is posted.
                            String cursorBrandId = cursor.getJSONObject("brand").getString("brandId");

                            if(cursorBrandId.equals(CoreUtils.extractString(brand, "id"))){
                                

                                String message = activeVenue.name + " is currently featuring " + brand.getString("name") + " at an <b>Airtab</b> Event."
                                        + "You do not need to redeem a reward";

                                EventBus.getDefault().post(new BottomNotificationEvent(TextUtility.fromHtml(message)));
                                return;
                            }
                        }
                    }

                    // If the user is not eligible, the tap does nothing further and shows no
                    // message.
                    if(isEligible) {
                        NavigationHelper navigationHelper = new NavigationHelper(context);
                        Bundle bundle = new Bundle();

                        bundle.putString("venueId", activeVenue.venueId);
                        bundle.putString("brandId", CoreUtils.extractString(brand, "id"));
                        // Opens the reward list fragment by class name, passing the venue and
                        // brand ids it needs to choose a reward.
                        navigationHelper.openPageActivityWithFragment("app.sda.airtabv2.Rewards", ".RewardListFragment", bundle, "", "REDEEM");
                    }
                }
            }catch (JSONException ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fills the shared hero from any brand JSON, whether it arrived as a plain brand or as an
     * event's brand. It stores the brand and then starts the reward checks.
     */
    private void setupHero(JSONObject brand){
        try {
            // brandColor is a hex string without "#", and defaults to "fefefe" when absent.
            String brandColor = CoreUtils.extractString(brand, "brandColor","fefefe");
            int brandColorInt = Color.parseColor("#" + brandColor);
            String brandImage = CoreUtils.extractString(brand, "logoImage");
            ImageUtils.setImage("res:/" + ImageUtils.getLiquorIcon(CoreUtils.extractString(brand, "liquorGenre")), icon, true);

            // The genre holder's background must be a GradientDrawable, which is recolored to the
            // brand color.
            GradientDrawable drawable = (GradientDrawable) genre_holder.getBackground();
            drawable.setColor(brandColorInt);

            JSONArray images = new JSONArray();

            // imageIds is preferred over images. When neither is present, the empty array leaves
            // the hero image unset.
            if(brand.has("imageIds")){
                images = brand.getJSONArray("imageIds");
            }else if(brand.has("images")){
                images = brand.getJSONArray("images");
            }

            // Only the first image is used, and its id is appended to the CDN base address.
            if(images.length() > 0) {
                ImageUtils.setImage(Endpoints.CDN + images.getString(0), topView, true);
            }

            description.setText(Html.fromHtml(CoreUtils.extractString(brand, "description")));

            name.setText(CoreUtils.extractString(brand, "name").toUpperCase());
            description.setLineSpacing(1f, 1.6f);

            // The stretch view reports a factor that is used directly as the alpha of the
            // description and the icon.
            scrollView.setChangeListener(new StrechTopView.onOverScrollChanged() {
                @Override
                public void onChanged(float factor) {
                    description.setAlpha(factor);
                    icon.setAlpha(factor);
                }
            });

            // The brand is stored before the reward setup, so onStart can call
            // setupRewardRedemption again with it.
            this.brand = brand;
            setupRewardRedemption(brand);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single place that styles the V2 button. It never changes the click listener, so callers set
     * the listener separately for each state.
     */
    private void setButton(String text, int color, boolean isLoading){
        final GradientDrawable bg = (GradientDrawable) redeemButtonV2.getBackground();

        // -1 is a reserved value, so white (whose ARGB int is also -1) cannot be requested and
        // falls back to light green.
        if(color != -1){
            bg.setColor(color);
        }else{
            bg.setColor(ContextCompat.getColor(context, R.color.lightGreen));
        }

        redeemButtonV2Label.setText(text);

        // While loading, the spinner replaces the label. The text is still stored and reappears
        // with the next non-loading call.
        if(isLoading){
            redeemButtonV2Label.setVisibility(View.GONE);
            redeemLoading.setVisibility(View.VISIBLE);
        }else{
            redeemButtonV2Label.setVisibility(View.VISIBLE);
            redeemLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the eventObject field, not a parameter, so it shows the event from the last
     * eventValues call.
     */
    private void setCounters(){
        // setup counts and stuff.
        drinksRemaining.setText(CoreUtils.extractString(eventObject, "drinksRemaining") + " remaining");
        redeemIntervalText.setText(CoreUtils.extractString(eventObject, "drinkLimitMinutes") + " mins apart");
    }

    /**
     * Builds the event's request button. A non-live event hides it. A signed-out user gets SIGN
     * IN. Then come a pending request, no drinks left, a countdown, and finally a ready REQUEST
     * button. Every caller passes the eventObject field.
     */
    private void setupRedeemButton(JSONObject eventObject){

        // The counters are filled before the live check, so they stay filled even when the button
        // is hidden.
        setCounters();
        Date start = CoreUtils.parseDate(CoreUtils.extractString(eventObject, "startDate"));
        Date stop = CoreUtils.parseDate(CoreUtils.extractString(eventObject, "stopDate"));

        // Outside the live window the area is hidden and any earlier listener is left in place.
        if(!ATDateUtils.isLive(start,stop)){

            redeemHolder.setVisibility(View.GONE);
            // the event is not live, just hide the button.
        }else {
            // A default label that the branches below overwrite.
            setButton("REQUEST", -1, false);

            Login user = UserHelper.getInstance().currentUser();
            // if the user is not logged in, ask the user to login.

            if(user == null){
                // A signed-out user sees the event's per-user allowance, defaulting to "0", and a
                // button that leads to login.
                setButton("SIGN IN", -1, false);
                userDrinkRemaining.setText(CoreUtils.extractString(eventObject, "drinksPerUser", "0") + " LEFT TODAY");
                redeemHolder.setVisibility(View.VISIBLE);

                // Keeps a reference to the activity for the listener, because "this" inside the
                // anonymous class is the listener itself.
                final EventActivity activity = this;
                redeemButtonV2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHelper.getInstance().openLogin(activity);
                        // This screen closes once login opens.
                        finish();
                    }
                });

            }else{
                try {
                    // The user's JSON is parsed afresh on each call, so changes saved through
                    // UserHelper show up on the next rebuild.
                    JSONObject userJson = new JSONObject(user.json);

                    // With no drink status, the user has never requested a drink, so the else
                    // branch makes them eligible with the event's full allowance.
                    if(userJson.has("currentDrinkStatus") && !userJson.isNull("currentDrinkStatus")) {
                        final JSONObject currentDrinkRequest = UserHelper.getInstance().getCurrentDrinkRequest();

                        // A pending request shows the red PENDING state, and tapping opens the
                        // bartender selector for that request. The return skips the eligibility
                        // logic below.
                        if(currentDrinkRequest != null){
                            setButton("PENDING", red, false);
                            redeemHolder.setVisibility(View.VISIBLE);
                            drinksRemaining.setVisibility(View.VISIBLE);
                            userDrinkRemaining.setVisibility(View.VISIBLE);

                            this.drinksRemaining.setText(CoreUtils.extractString(userJson, "currentDrinkStatus-drinksRemainingToday", "0") + " drinks remaining");
                            this.userDrinkRemaining.setText(CoreUtils.extractString(currentDrinkRequest, "dailyDrinksRemaining") + " LEFT TODAY");
                            // getString throws when the request has no id, and the catch then
                            // shows that error to the user.
                            final String drinkId = currentDrinkRequest.getString("id");

                            redeemButtonV2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    atNavigator.openBartenderSelector(eventObject.toString(), drinkId);
                                }
                            });
                            return;

                        }

                        // The same remaining-today value chooses between "no drinks" and the
                        // countdown checks.
                        String drinksRemainingToday = CoreUtils.extractString(userJson, "currentDrinkStatus-drinksRemainingToday");
                        userDrinkRemaining.setText(drinksRemainingToday  +  " left today");

                        // The text "0" disables the button: both the old and the V2 buttons turn
                        // red, and no request listener is set.
                        if(drinksRemainingToday.equals("0")){
                            isEligible = false;
                            btnRedeem.setLoading(false, "No drinks available");
                            btnRedeem.setBackgroundColor(red);
                            setButton("NO DRINK AVAILABLE", red, false);
                        }else{
                            // getJSONObject cannot fail here, because the enclosing branch has
                            // already checked that currentDrinkStatus exists and is not null.
                            Date nextDrinkAvailable = CoreUtils.parseDate(CoreUtils.extractString(userJson.getJSONObject("currentDrinkStatus"), "nextDrinkAvailableDate"));

                            // if the user does not have a next drink available date, that means, he can redeem it right away.
                            if(nextDrinkAvailable == null){
                                isEligible = true;

                            }else{
                                // Same rule as the reward path: a next-drink time at or after now
                                // keeps the countdown.
                                if(!nextDrinkAvailable.before(Calendar.getInstance().getTime())){
                                    // the waiting time has not passed yet.
                                    redeemHolder.setVisibility(View.VISIBLE);

                                        // show timer...
                                        if (timer != null) timer.cancel();
                                        // When the countdown ends, this method runs again with the
                                        // field, so the state is worked out fresh instead of just
                                        // switching to ready.
                                        timer = ATDateUtils.showTimer(nextDrinkAvailable, new TimerTickingInterface() {
                                            @Override
                                            public void onTick(String s) {
                                                setButton("AVAILABLE IN " + s, red, false);
                                            }

                                            @Override
                                            public void onFinish() {
                                                setupRedeemButton(eventObject);
                                            }
                                        });

                                    return;
                                }else{
                                    isEligible = true;
                                }
                            }
                        }
                    }else{
                        // no drink status yet, so the user can request a drink.

                        userDrinkRemaining.setText(CoreUtils.extractString(eventObject, "drinksPerUser") + " left today");
                        redeemHolder.setVisibility(View.VISIBLE);

                        isEligible = true;
                    }

                    // Only an eligible user gets the request listener. Every other path leaves
                    // whatever listener it set earlier.
                    if(isEligible){
                        setButtonClickActionV2();
                        redeemHolder.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // JSON failures here are shown to the user as well as logged, unlike the other
                    // setup methods, which only print them.
                    Log.e("EventActivity", e.toString());
                    EventBus.getDefault().post(new BottomNotificationEvent(e.getMessage()));
                }
            }
        }
    }

    /**
     * Sets up the REQUEST tap. A checked-in user gets a spinner and a redeem call. On success the
     * request is logged to analytics and handed to doRedeemOperation. On failure the REQUEST label
     * comes back along with a notification.
     */
    private void setButtonClickActionV2(){
        setButton("REQUEST", -1, false);

        // The event id is captured now, so a later tap redeems the event that was loaded when the
        // button was set up.
        final String eventId = CoreUtils.extractString(eventObject, "_id");

        redeemButtonV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check in before redeeming drinks.
                if(!CoreStorage.getInstance().getString("CheckInInfo", "").equals("")){
                    // The spinner replaces the label while the request is in flight. Both error
                    // callbacks restore the REQUEST label.
                    setButton("", -1, true);

                    DataCommunicator communicator = new DataCommunicator(context);
                    communicator.redeemDrink(eventId, new ApiObjectHandler() {
                        @Override
                        public void onDataObtained(JSONObject res) {
                            Log.d("AirLog", res.toString());

                            Bundle b = new Bundle();
                            b.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Event drink request");
                            // Analytics is logged before doRedeemOperation, so the request is
                            // recorded even if that method hits a JSON error.
                            firebaseAnalytics.logEvent(EVENT, b);

                            doRedeemOperation(res);
                        }

                        @Override
                        public void onDataError(VolleyError error) {
                            setButton("REQUEST", -1, false);
                            EventBus.getDefault().post(new BottomNotificationEvent(error.getMessage()));
                        }

                        @Override
                        public void onDataError(String errorString) {
                            // Also resets the older button, whose label is not shown by the V2
                            // layout.
                            btnRedeem.setLoading(false, "Redeem Drink");
                            try {
                                // A body such as {"error":"Too soon"} becomes "Too soon". A
                                // non-JSON body or one without an error key is shown as it is.
                                JSONObject error = new JSONObject(errorString);
                                errorString = error.getString("error");
                            } catch (JSONException e) {

                            }
                            setButton("REQUEST", -1, false);
                            EventBus.getDefault().post(new BottomNotificationEvent(errorString));
                        }
                    });

                }else{
                    EventBus.getDefault().post(new BottomNotificationEvent("Please check in to redeem drinks."));
                }

            }
        });
    }

    /**
     * The older version of the request flow, which drives btnRedeem's own loading text and color
     * instead of the V2 label and spinner.
     */
    private void setButtonClickAction(){

        btnRedeem.setLoading(false, "Redeem Drink");
        btnRedeem.setBackgroundColor("#64c96f");

        drinksRemaining.setVisibility(View.GONE);
        final String eventId = CoreUtils.extractString(eventObject, "_id");

        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check in before redeeming drinks.
                if(!CoreStorage.getInstance().getString("CheckInInfo", "").equals("")){
                    // The label turns to "Requesting..." until a callback replaces it.
                    btnRedeem.setLoading(true, "Requesting...");

                    DataCommunicator communicator = new DataCommunicator(context);

                    communicator.redeemDrink(eventId, new ApiObjectHandler() {
                        @Override
                        public void onDataObtained(JSONObject res) {
                            Log.d("AirLog", res.toString());
                            btnRedeem.setLoading(false, "Request Sent");
                            doRedeemOperation(res);
                        }

                        @Override
                        public void onDataError(VolleyError error) {
                            EventBus.getDefault().post(new BottomNotificationEvent(error.getMessage()));
                        }

                        @Override
                        public void onDataError(String errorString) {
                            btnRedeem.setLoading(false, "Redeem Drink");

                            try {
                                JSONObject error = new JSONObject(errorString);
                                errorString = error.getString("error");
                            } catch (JSONException e) {

                            }

                            EventBus.getDefault().post(new BottomNotificationEvent(errorString));
                        }
                    });

                }else{
                    EventBus.getDefault().post(new BottomNotificationEvent("Please check in to redeem drinks."));
                }

            }
        });

    }

    /**
     * Records the new request locally, then rebuilds the button from that updated user. It then
     * opens the confirmation socket with the drink and navigates to the bartender selector. The
     * update comes first so the rebuild sees the new request.
     */
    private void doRedeemOperation(JSONObject res){

        Login user = UserHelper.getInstance().currentUser();


        try {
            // Dereferences the current user, so a user must be signed in when a request succeeds.
            JSONObject jsonObject = new JSONObject(user.json);

            // An existing status gets the drink appended to its activeDrinkRedemptions. A missing
            // status is created holding just this drink.
            if(jsonObject.has("currentDrinkStatus") && ! jsonObject.isNull("currentDrinkStatus")){
                JSONArray activeDrinkRedemptions = jsonObject.getJSONObject("currentDrinkStatus").getJSONArray("activeDrinkRedemptions");
                activeDrinkRedemptions.put(res.getJSONObject("drink"));
            }else{
                JSONObject currentDrinkStatus = new JSONObject();
                JSONArray activeDrinkRedemptions = new JSONArray();
                activeDrinkRedemptions.put(res.getJSONObject("drink"));
                currentDrinkStatus.put("activeDrinkRedemptions", activeDrinkRedemptions);

                jsonObject.put("currentDrinkStatus", currentDrinkStatus);
            }

            // The updated JSON is saved through UserHelper, the source that setupRedeemButton
            // reads next.
            UserHelper.getInstance().updateCurrentUser(jsonObject, user);
            setupRedeemButton(eventObject);
            // The same drink object the server returned is sent over the socket once it opens.
            connectToRedeemptionSocket(res.getJSONObject("drink"));
            // The selector gets the full event JSON and the new drink id from the response.
            atNavigator.openBartenderSelector(eventObject.toString(), CoreUtils.extractString(res, "drink-id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits milliseconds into h:m:s without zero padding, and hours wrap at 24. For example,
     * 3,725,000 ms gives "1:2:5" and 90,000 ms gives "1:30".
     */
    private String formattedTimerString(long milliseconds){
        int seconds = (int) (milliseconds / 1000) % 60 ;
        int minutes = (int) ((milliseconds / (1000*60)) % 60);
        int hours   = (int) ((milliseconds / (1000*60*60)) % 24);

        // The hours part appears only when it is non-zero.
        if(hours > 0){
            return String.format("%d:%d:%d", hours, minutes, seconds);
        }

        return String.format("%d:%d", minutes, seconds);
    }

    /**
     * Builds a horizontal list fragment from the stored brand's recipes array. Any exception,
     * including a missing array, is printed and ignored.
     */
    private void renderRecipes(JSONObject eventObject){
        try {
            JSONArray recipes = this.brand.getJSONArray("recipes");

            HorizontalScrollListFragment fragment = new HorizontalScrollListFragment();
            fragment.setAdapterClassName("RecipesAdapter");
            fragment.setData(recipes);

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Closes the screen when the toolbar's up arrow is pressed.
     */
    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Opens a websocket that sends the new drink and listens for its outcome. A drink_redeemed
     * action resyncs the user, shows a tip dialog and rebuilds the button. A success response
     * marks the older button as pending.
     */
    private void connectToRedeemptionSocket(final JSONObject obj){
        URI uri;
        try {
            uri = new URI(Endpoints.REDEEM_SOCKET);
        } catch (URISyntaxException e) {
            return;
        }

        // Closing the earlier client keeps only one socket open per screen.
        if(mWebSocketClient != null){
            mWebSocketClient.close();
        }

        // The client is stored in the field before connecting, so onOpen's send goes through this
        // same client.
        mWebSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                Log.d("ATSocket", "Opened");

                // The drink is sent only after the handshake, because a socket cannot send until
                // it is open.
                mWebSocketClient.send(obj.toString());
            }

            @Override
            public void onMessage(final String s) {
                final String message = s;
                // Socket callbacks arrive off the main thread, so view and navigation work is
                // moved onto the UI thread.
                EventActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            final JSONObject messageObj = new JSONObject(s);
                            // Each message is matched first on action, then on response. Anything
                            // else, or text that fails to parse, is only logged.
                            if(CoreUtils.extractString(messageObj, "action").equals("drink_redeemed")){

                                // The callback is registered before reSync starts, so it is in
                                // place when the sync reports back.
                                UserHelper.getInstance().setCallback(new GenericCallback() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        try {
                                            // The tip message resource is filled with the brand
                                            // name, then the confirming user's first name, in that
                                            // order.
                                            String message = getResources().getString(R.string.tip_the_bartender_message);
                                            message = String.format(message,
                                                    CoreUtils.extractString(messageObj, "drink-brandInfo-name")
                                                    , CoreUtils.extractString(messageObj, "confirmedByUserInfo-firstName")
                                            );

                                            String img = CoreUtils.avatarUrl(messageObj.getJSONObject("confirmedByUserInfo"), "100");
                                            Bundle b = new Bundle();
                                            b.putString("userId", CoreUtils.extractString(messageObj, "confirmedByUserInfo-userId"));
                                            b.putString("top_image", img);

                                            b.putString("message", message);

                                            NavigationHelper navigationHelper = new NavigationHelper(context);
                                            // Shows the confirmation dialog with the confirmer's
                                            // user id, avatar and message.
                                            navigationHelper.openDialog("RedeemPopupDialogFragment", b, "", false, 500);

                                            JSONObject redeemMessage = new JSONObject();
                                            redeemMessage.put("message", message);
                                            redeemMessage.put("user_avatar", img);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        // The rebuild is posted to the UI thread whichever thread
                                        // delivers the sync callback, and it runs after the sync
                                        // has refreshed the user.
                                        EventActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setupRedeemButton(eventObject);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(String error) {

                                    }
                                });


                                // Starts refreshing the current user from the server, which in
                                // turn leads to the callback above.
                                UserHelper.getInstance().reSync(EventActivity.this);

                                return;
                            }else if(CoreUtils.extractString(messageObj, "response").equals("success")){
                                btnRedeem.setLoading(false, "Order Pending");
                                btnRedeem.setBackgroundColor("#e74c3c");
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.d("ATSocket", s + " : received");

                    }
                });

            }

            @Override
            public void onClose(int i, String s, boolean b) {
                // Closing and errors are only logged, with no retry or change to the UI.
                Log.i("ATSocket", "Closed " + s);
            }

            @Override
            public void onError(Exception e) {
                Log.i("ATSocket", "Error " + e.getMessage());
            }
        };
        // connect() starts the handshake in the background and returns at once; onOpen fires
        // later.
        mWebSocketClient.connect();


    }

    /**
     * Repeats the button setups each time the screen becomes visible, including right after
     * onCreate, so changes made elsewhere are reflected. The margin is set after them because they
     * decide visibility.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // eventObject is null on brand screens, so only event screens rebuild the request button.
        if(eventObject != null){
            setupRedeemButton(eventObject);
        }

        // Reward screens redo the reward checks unless an earlier run cleared isReward.
        if(brand != null && isReward){
            this.setupRewardRedemption(brand);
        }


        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollView.getLayoutParams();

        // The scroll view gets the 100dp bottom margin while the redeem area is visible, and no
        // margin when it is hidden.
        if(redeemHolder.getVisibility() == View.VISIBLE){
            lp.bottomMargin = bottomMargin;
        }else{
            lp.bottomMargin = 0;
        }

        scrollView.setLayoutParams(lp);

    }

}

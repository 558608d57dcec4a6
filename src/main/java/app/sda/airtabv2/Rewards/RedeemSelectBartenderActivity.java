/*
 * Lets the user pick the bartender who serves a redeemed free drink, then confirms the redemption
 * with the server. onCreate reads the event, brand and drink id from the intent. It themes the
 * screen with the brand colour and logo, and loads the venue's bartenders into a horizontal list
 * that ends with an added "Others" entry. Holding a bartender for three seconds runs a 2-1
 * countdown, driven by the shared run1..run3 runnables and their handlers, and then selects that
 * bartender; releasing earlier cancels the countdown and restores the brand colour. A confirmed
 * drink is added to a copy of the current user's JSON, the user is updated and re-synced, and an
 * analytics event is logged.
 */
package app.sda.airtabv2.Rewards;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sda.airtabv2.Activities.BaseActivity;
import app.sda.airtabv2.Adapters.BartenderAdapter;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.BusinessObjects.VenueHelper;
import app.sda.airtabv2.Components.LongPressListener;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Network.ApiObjectHandler;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.Network.GenericArrayCallback;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.EventHelper;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemSelectBartenderActivity extends BaseActivity {

    @BindView(R.id.sb_brand_logo_circle)
    View brandLogoCircle;
    @BindView(R.id.sb_brand_logo)
    SimpleDraweeView brandLogo;
    /**
     * Parsed brand colour, set in setupBrand. It stays 0 (fully transparent) if parsing fails, and
     * revertButtonPress animates the circle back to this value.
     */
    int brandColorInt;

    @BindView(R.id.sb_user_name)
    TextView toolbarTitle;
    @BindView(R.id.sb_show_to_label)
    TextView instruction;
    @BindView(R.id.sb_bartender_list)
    RecyclerView rv_bartenders;
    @BindView(R.id.sb_count_number)
    TextView counterNumber;
    @BindView(R.id.sb_selected_avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.sb_bartenters_label)
    View bartenderLabel;
    @BindView(R.id.sb_bartender_name)
    TextView bartenderName;
    @BindView(R.id.sb_tip_suggestion)
    View tipSuggestionView;
    @BindView(R.id.sb_tip_suggestion_text)
    TextView tipSuggestText;
    @BindView(R.id.sb_partcle_bg)
    RelativeLayout particleBg;
    @BindView(R.id.sb_close)
    View close;
    @BindView(R.id.sb_bartender_loading)
    View loading;
    @BindView(R.id.service_message)
    TextView serviceMessage;

    /**
     * Filled by setupData; both stay null when the nested bundle holds neither "venueId" nor
     * "data".
     */
    JSONObject event;
    JSONObject brand;

    /**
     * Each of these arrays and tipMessages holds four entries, matching the random index range 0
     * to 3 used in onCreate.
     */
    String[] serviceMessages = new String[]{
            "Your drink can't pour itself",
            "But drink responsibly",
            "Your drink is free. The service isn't.",
            "Free drink. Not free service."
    };

    String[] tipMessages = new String[]{
            "Suggested Tip: $2 to $3",
            "Tip Recklessly: $2 to $3",
            "Recommended Tip: $2 to $3",
            "Tip $2 to $3"
    };

    /**
     * Id passed to confirmDrink; it comes from "rewardId" or "drinkId", depending on which bundle
     * shape setupData finds.
     */
    String drinkId;

    FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bartender);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        statusBarColor(Color.BLACK);
        // Must run after setContentView and before any bound view is touched below.
        ButterKnife.bind(this);

        toolbarTitle.setText(UserHelper.getInstance().currentUser().firstName + " " + CoreUtils.getInitial(UserHelper.getInstance().currentUser().lastName));
        // Order matters: setupData fills event and brand, which setupBrand and setupBartenders
        // then read.
        setupData();
        setupBrand();
        setupBartenders();
        tipSuggestText.setText(tipMessages[CoreUtils.getRandom(0, 3)]);
        serviceMessage.setText(serviceMessages[CoreUtils.getRandom(0, 3)]);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Closing only finishes the activity; no confirmation is sent.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Accepts two shapes of the nested "data" bundle. With "venueId", the event is looked up from
     * the stored venue and the brand is chosen by "brandId". With "data", the event arrives as a
     * JSON string and its brand is taken from it.
     */
    private void setupData() {
        try {
            Bundle bundle = getIntent().getExtras().getBundle("data");
            if (bundle.containsKey("venueId")) {
                String venueId = bundle.getString("venueId");
                String brandId = bundle.getString("brandId");

                Venue venue = Venue.getVenueById(venueId);
                event = VenueHelper.getInstance().getEventRewardingBrand(brandId, venue.json);
                JSONArray brandsArray = event.getJSONArray("brands");
                // If several brands share the id, the last one wins; if none match, brand stays
                // null.
                for (int brandCounter = 0; brandCounter < brandsArray.length(); brandCounter++) {
                    if (CoreUtils.extractString(brandsArray.getJSONObject(brandCounter), "id").equals(brandId)) {
                        brand = brandsArray.getJSONObject(brandCounter);
                    }
                }
                drinkId = bundle.getString("rewardId");
            } else if (bundle.containsKey("data")) {
                // Here "data" inside the nested bundle is the event serialized as a JSON string.
                event = new JSONObject(bundle.getString("data"));
                brand = EventHelper.getBrandFromEvent(event);
                drinkId = bundle.getString("drinkId");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Colours the logo circle with the brand colour, loads the logo from the CDN, fades the logo
     * in and slides the instruction in.
     */
    private void setupBrand() {
        try {
            String color = brand.getString("brandColor");
            // The colour is stored without a leading '#', so "FF5500" becomes "#FF5500" before
            // parsing.
            brandColorInt = Color.parseColor("#" + color);
            // Assumes the circle's background is a GradientDrawable; animateColor later recolours
            // this same drawable.
            GradientDrawable gradientDrawable = (GradientDrawable) brandLogoCircle.getBackground();
            gradientDrawable.setColor(brandColorInt);

            String logo = Endpoints.CDN + brand.getString("logoImage");
            ImageUtils.setImage(logo, brandLogo, false);

            // The logo fades from invisible to opaque over 1.5 s, starting 200 ms after the call,
            // and stays opaque because of fillAfter.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(1500);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setStartOffset(200);
            brandLogo.startAnimation(alphaAnimation);

            Animation gifFlyIn = AnimationUtils.loadAnimation(this, R.anim.fly_in_from_left_bounced);
            gifFlyIn.setFillAfter(true);
            gifFlyIn.setStartOffset(500);
            instruction.startAnimation(gifFlyIn);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupBartenders() {
        try {
            String venueId = event.getJSONObject("venue").getString("venueId");
            // Bartenders are read from local storage under "bt"; a non-empty value is parsed as a
            // JSON array, and an empty one triggers a network fetch.
            String bartenders = CoreStorage.getInstance().getString("bt", "");
            if (bartenders.equals("")) {
                DataCommunicator dataCommunicator = new DataCommunicator(this);
                dataCommunicator.getBartenders(venueId, new GenericArrayCallback() {
                    @Override
                    public void onSuccess(JSONArray response) {
                        renderBartenders(response);
                        CoreStorage.getInstance().setString("bt", "");
                        Log.d("AirLog", response.toString());
                        // The list is revealed only after rendering, replacing the loading view.
                        loading.setVisibility(View.GONE);
                        rv_bartenders.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(String error) {
                        Log.d("AirLog", error);
                        loading.setVisibility(View.GONE);
                        Toast.makeText(RedeemSelectBartenderActivity.this, error, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                JSONArray res = new JSONArray(bartenders);
                renderBartenders(res);
                loading.setVisibility(View.GONE);
                rv_bartenders.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bartender list and wires the press-and-hold selection. The passed array is
     * changed in place.
     */
    private void renderBartenders(JSONArray response) {

        Animation gifFlyIn2 = AnimationUtils.loadAnimation(RedeemSelectBartenderActivity.this, R.anim.fly_in_from_left_bounced);
        gifFlyIn2.setFillAfter(true);
        gifFlyIn2.setStartOffset(500);

        // "Others" is appended last with an empty userId, so choosing it confirms the drink with
        // an empty bartender id.
        JSONObject defaultBartender = new JSONObject();
        try {
            defaultBartender.put("firstName", "Others");
            defaultBartender.put("lastName", "");
            defaultBartender.put("userId", "");
            response.put(defaultBartender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int x = 0; x < response.length(); x++) {
            try {
                response.getJSONObject(x).put("checkeIn", true);
            } catch (JSONException e) {
                // Entries that are not JSON objects are skipped and left without the flag.
                continue;
            }
        }

        final BartenderAdapter bartenderAdapter = new BartenderAdapter(response, this);
        LinearLayoutManager lLayout = new LinearLayoutManager(this);
        lLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        bartenderAdapter.setTheme(0);

        // Creates run1..run3, which must exist before the first press reaches startTouchAnimation.
        setupHandlerMethods();

        // Grows the pressed item to 110%; fillAfter keeps it enlarged until zoomButtonDown shrinks
        // it back.
        final Animation zoomButtonUp = new ScaleAnimation(
                1f, 1.1f,
                1f, 1.1f);
        zoomButtonUp.setFillAfter(true);
        zoomButtonUp.setDuration(200);

        final Animation zoomButtonDown = new ScaleAnimation(
                1.1f, 1f,
                1.1f, 1f);
        zoomButtonDown.setFillAfter(true);
        zoomButtonDown.setDuration(200);


        bartenderAdapter.setLongPressListener(new LongPressListener() {
            private Handler handler;
            // Once true, it stays true for this listener, so every later press on any item is
            // ignored and a release no longer reverts.
            private boolean isActivated = false;
            // The bartender pressed most recently, read by run when the hold completes.
            JSONObject bartender;

            @Override
            public void onPressed(Object object, MotionEvent motionEvent, View touchedItem) {
                bartender = (JSONObject) object;

                // The avatar is reloaded on every touch event, so it shows the last bartender
                // touched.
                ImageUtils.setImage(CoreUtils.avatarUrl(bartender, "999"), avatar, false);
                // Only DOWN, UP and CANCEL are handled. Other actions leave the timers running.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isActivated)
                            break;
                        touchedItem.startAnimation(zoomButtonUp);
                        startTouchAnimation();
                        handler = new Handler();
                        // 3000 ms matches the end of the countdown: "2" at 1 s, "1" at 2 s,
                        // selection at 3 s.
                        handler.postDelayed(run, 3000);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        touchedItem.startAnimation(zoomButtonDown);
                        if (!isActivated)
                            revertButtonPress();
                        // Cancels the pending selection posted on the handler created by the
                        // preceding DOWN.
                        handler.removeCallbacks(run);
                        break;
                }
            }

            // Runs only if the finger stays down for the full 3 s; it locks the listener and
            // starts the selection.
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    isActivated = true;
                    onBartenderSelected(bartender);
                }
            };
        });

        rv_bartenders.setLayoutManager(lLayout);
        rv_bartenders.setHasFixedSize(true);
        rv_bartenders.setAdapter(bartenderAdapter);
        rv_bartenders.startAnimation(gifFlyIn2);

    }

    /**
     * Plays the selection feedback, swaps the brand logo for the bartender's avatar, hides the
     * list and sends the confirmation.
     */
    private void onBartenderSelected(JSONObject bartender) {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(100);

        // The instruction's on-screen position is captured before it animates away; its y becomes
        // the target for the tip suggestion below.
        int[] loc = new int[2];
        instruction.getLocationOnScreen(loc);

        brandLogo.setVisibility(View.GONE);
        avatar.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        avatar.startAnimation(animation);

        // One Animation instance drives the list, the instruction and the label, so all three hide
        // in step and stay hidden through fillAfter.
        Animation nButtonAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_notification_hide);
        nButtonAnim.setFillAfter(true);
        rv_bartenders.startAnimation(nButtonAnim);
        instruction.startAnimation(nButtonAnim);

        bartenderLabel.startAnimation(nButtonAnim);
        bartenderName.setText(CoreUtils.extractString(bartender, "firstName") + " " + CoreUtils.getInitial(CoreUtils.extractString(bartender, "lastName")));
        bartenderName.startAnimation(animation);

        tipSuggestionView.animate().y(loc[1]);

        // The "Others" entry yields an empty id here.
        String bartenderId = CoreUtils.extractString(bartender, "userId");
        loading.setVisibility(View.VISIBLE);

        DataCommunicator dataCommunicator = new DataCommunicator(this);
        // Either error replaces the tip suggestion text. That is the only failure shown to the
        // user.
        dataCommunicator.confirmDrink(drinkId, bartenderId, new ApiObjectHandler() {
            @Override
            public void onDataObtained(JSONObject res) {
                processConfirmResponse(res);
            }

            @Override
            public void onDataError(VolleyError error) {
                loading.setVisibility(View.GONE);
                tipSuggestText.setText("Couldn't confirm your drink. Please try again.");
            }

            @Override
            public void onDataError(String error) {
                tipSuggestText.setText(error);
            }
        });
    }

    /**
     * Records the confirmed drink on a copy of the current user's JSON, then pushes it back and
     * re-syncs. res must hold a "drink" object, or the JSONException catch ends the update.
     */
    private void processConfirmResponse(JSONObject res) {
        Login user = UserHelper.getInstance().currentUser();
        try {
            // Edits go to this parsed copy and reach the user only through updateCurrentUser.
            JSONObject jsonObject = new JSONObject(user.json);
            if (jsonObject.has("currentDrinkStatus")) {
                JSONArray activeDrinkRedemptions = jsonObject.getJSONObject("currentDrinkStatus").getJSONArray("activeDrinkRedemptions");
                activeDrinkRedemptions.put(res.getJSONObject("drink"));
                Calendar calendar = Calendar.getInstance();
                // drinkLimitMinutes must be an integer string. For example "30" with the clock at
                // 20:00 gives 20:30 as the next drink time. A non-number throws
                // NumberFormatException, which the JSONException catch does not handle.
                calendar.add(Calendar.MINUTE, Integer.parseInt(CoreUtils.extractString(event, "drinkLimitMinutes")));
                String nextDrinkDate = ATDateUtils.isoDate(calendar.getTime());
                jsonObject.getJSONObject("currentDrinkStatus").put("nextDrinkAvailableDate", nextDrinkDate);
            } else {
                // On the first redemption no nextDrinkAvailableDate is written; only the
                // redemption list is created.
                JSONObject currentDrinkStatus = new JSONObject();
                JSONArray activeDrinkRedemptions = new JSONArray();
                activeDrinkRedemptions.put(res.getJSONObject("drink"));
                currentDrinkStatus.put("activeDrinkRedemptions", activeDrinkRedemptions);
                jsonObject.put("currentDrinkStatus", currentDrinkStatus);
            }

            UserHelper.getInstance().updateCurrentUser(jsonObject, user);
            // The callback is set before reSync so that reSync's result, success or failure, hides
            // the loading view.
            UserHelper.getInstance().setCallback(new GenericCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    loading.setVisibility(View.GONE);
                }

                @Override
                public void onFail(String error) {
                    loading.setVisibility(View.GONE);

                }
            });
            UserHelper.getInstance().reSync(this);
            // Logged as soon as reSync starts, without waiting for its result.
            firebaseAnalytics.logEvent("drink_redeemed", new Bundle());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared between setupHandlerMethods, which creates the runnables, startTouchAnimation, which
     * posts them, and revertButtonPress, which cancels them.
     */
    Runnable run1, run2, run3;
    Handler handleFirst, handleSecond, handleThird;

    /**
     * Builds the countdown steps. run1 shows "2", run2 shows "1" and pulses the circle from gray
     * to black, and run3 hides the counter.
     */
    private void setupHandlerMethods() {
        run1 = new Runnable() {
            @Override
            public void run() {

                counterNumber.setVisibility(View.VISIBLE);
                counterNumber.setText("2");
                Animation animationZoomIn = AnimationUtils.loadAnimation(RedeemSelectBartenderActivity.this, R.anim.zoom_in);
                counterNumber.startAnimation(animationZoomIn);
                animateColor(Color.GRAY, Color.BLACK);
            }
        };
        run2 = new Runnable() {
            @Override
            public void run() {
                counterNumber.setText("1");
                Animation animationZoomIn = AnimationUtils.loadAnimation(RedeemSelectBartenderActivity.this, R.anim.zoom_in);
                counterNumber.startAnimation(animationZoomIn);
                animateColor(Color.GRAY, Color.BLACK);
            }
        };
        run3 = new Runnable() {

            @Override
            public void run() {
                counterNumber.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Starts one countdown for a press. New handlers are created each time, so revertButtonPress
     * cancels the runnables posted on the latest ones.
     */
    private void startTouchAnimation() {
        handleFirst = new Handler();
        handleSecond = new Handler();
        handleThird = new Handler();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);

        brandLogo.startAnimation(animation);

        // Both animations drive the same drawable at once, and both end on black.
        animateColor(Color.GRAY, Color.BLACK);
        animateColor(brandColorInt, Color.BLACK);

        handleFirst.postDelayed(run1, 1000);
        handleSecond.postDelayed(run2, 2000);
        handleThird.postDelayed(run3, 3000);
    }

    /**
     * Undoes startTouchAnimation for a release before 3 s. It restores the logo and brand colour,
     * hides the counter and cancels any countdown steps not yet run.
     */
    private void revertButtonPress() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        brandLogo.startAnimation(animation);

        animateColor(Color.BLACK, brandColorInt);
        brandLogo.setVisibility(View.VISIBLE);

        counterNumber.setVisibility(View.GONE);
        // These handlers come from the last startTouchAnimation, which must have run before this
        // call.
        handleFirst.removeCallbacks(run1);
        handleSecond.removeCallbacks(run2);
        handleThird.removeCallbacks(run3);
    }

    /**
     * Interpolates the circle's colour over 300 ms, channel by channel, with ArgbEvaluator. Going
     * from gray to black, for example, passes through darker grays until it reaches black.
     */
    private void animateColor(int colorFrom, int colorTo) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        final GradientDrawable gradientDrawable = (GradientDrawable) brandLogoCircle.getBackground();
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // ofObject was given int colours, so each animated value is a boxed Integer.
                gradientDrawable.setColor((Integer) animator.getAnimatedValue());
            }

        });
        colorAnimation.setDuration(300);
        colorAnimation.start();
    }

}

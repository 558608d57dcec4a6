/*
 * Shows a brand and a live event's redeem panel from two JSON strings passed as fragment
 * arguments. onCreateView binds the views, then fills the brand image, name and HTML description.
 * It shows drink count and interval, and hides the redeem panel unless the event is live. While
 * the event is live, the button offers sign-in to a guest or REDEEM to a signed-in user. Scroll
 * positions are broadcast as PageScrollEvents on the EventBus.
 */
package app.sda.airtabv2.Rewards;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.PageScrollEvent;
import app.sda.airtabv2.Fragments.BaseFragment;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventRedeemFragment extends BaseFragment {

    /**
     * Resolved colour ints, filled by setupColors, which must run before any setButton call.
     */
    private int GREEN;
    private int RED;
    private int YELLOW;

    @BindView(R.id.redeem_holder)
    RelativeLayout mRedeemHolder;
    @BindView(R.id.redeem_user_remaining_drink)
    STextView mRedeemUserRemainingDrink;
    @BindView(R.id.drinks_remaining)
    STextView mDrinksRemaining;
    @BindView(R.id.redeem_interval)
    STextView mRedeemInterval;
    @BindView(R.id.redeem_button)
    RelativeLayout mRedeemButton;
    @BindView(R.id.redeem_button_text)
    STextView mRedeemButtonText;
    @BindView(R.id.redeem_loading)
    ProgressBar mRedeemLoading;

    /**
     * Parsed from the arguments in setupData. Later setup steps read them.
     */
    JSONObject event;
    JSONObject brand;

    @BindView(R.id.brand_image)
    SimpleDraweeView mBrandImage;
    @BindView(R.id.txt_description)
    STextView mTxtDescription;
    @BindView(R.id.brand_name)
    STextView mBrandName;
    @BindView(R.id.scrollView)
    ScrollView scrollView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem_reward, container, false);
        ButterKnife.bind(this, view);

        // The order matters: the colours and parsed JSON must exist before setupPage and
        // setupRedeem use them.
        setupColors();
        setupData();
        setupPage();
        setupScrollview();
        setupRedeem();
        return view;
    }

    private void setupData() {

        // The key "data" carries the brand JSON and "eventData" carries the event JSON.
        String brandString = this.getArguments().getString("data");
        String dataString = this.getArguments().getString("eventData");

        // Brand is parsed first, so invalid brand JSON also leaves event unparsed. The exception
        // is only printed.
        try {
            brand = new JSONObject(brandString);
            event = new JSONObject(dataString);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setupRedeem() {

        mDrinksRemaining.setText(CoreUtils.extractString(event, "drinksRemaining") + " remainig");
        mRedeemInterval.setText(CoreUtils.extractString(event, "drinkLimitMinutes") + " mins apart");

        // The redeem area is only shown while the event is live
        Date startDate = CoreUtils.parseDate(CoreUtils.extractString(event, "startDate"));
        Date stopDate = CoreUtils.parseDate(CoreUtils.extractString(event, "stopDate"));

        boolean active = ATDateUtils.isLive(startDate, stopDate);

        if (!active) {
            mRedeemHolder.setVisibility(View.GONE);
            // The cast requires the scroll view's parent to be a RelativeLayout. A zero bottom
            // margin lets the content take the space freed by the hidden redeem panel.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    scrollView.getLayoutParams();
            params.bottomMargin = 0;
            scrollView.setLayoutParams(params);
        } else {
            // Setup redeem button
            Login user = UserHelper.getInstance().currentUser();

            // A guest gets a green SIGN IN button that opens the login screen. A signed-in user
            // gets REDEEM, and no click listener is attached here.
            if (user == null) {
                // Show sign in button
                setButton("SIGN IN", GREEN, false);

                mRedeemButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserHelper.getInstance().openLogin(getContext());
                    }
                });
            } else {
                // Passing -1 selects the default green.
                setButton("REDEEM", -1, false);
            }
        }
    }

    private void setupPage() {

        try {
            JSONArray imageIds = new JSONArray();

            // "imageIds" wins over "images". If neither exists, the empty array leaves the image
            // unset.
            if (brand.has("imageIds")) {
                imageIds = brand.getJSONArray("imageIds");
            } else if (brand.has("images")) {
                imageIds = brand.getJSONArray("images");
            }

            if (imageIds.length() > 0) {
                // For example, an id "abc.jpg" loads from the CDN base followed directly by
                // "abc.jpg".
                ImageUtils.setImage(Endpoints.CDN + imageIds.getString(0), mBrandImage, true);
            }
            mTxtDescription.setText(Html.fromHtml(CoreUtils.extractString(brand, "description")));
            // Adds 1 pixel and scales line height by 1.6.
            mTxtDescription.setLineSpacing(1, 1.6f);
            mBrandName.setText(CoreUtils.extractString(brand, "name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupColors() {
        GREEN = ContextCompat.getColor(getContext(), R.color.lightGreen);
        RED = ContextCompat.getColor(getContext(), R.color.red);
        YELLOW = ContextCompat.getColor(getContext(), R.color.ATOranage);
    }

    /**
     * Shows either the button or the loading spinner, never both, depending on isLoading.
     */
    private void setButton(String text, int color, boolean isLoading) {
        // The cast assumes the button background is a GradientDrawable. setColor recolours that
        // drawable in place.
        GradientDrawable drawable = (GradientDrawable) mRedeemButton.getBackground();
        // Because -1 is the int for opaque white (0xFFFFFFFF), white cannot be requested and -1
        // always yields GREEN.
        drawable.setColor(color == -1 ? GREEN : color);
        mRedeemButtonText.setText(text);

        if (isLoading) {
            mRedeemButton.setVisibility(View.GONE);
            mRedeemLoading.setVisibility(View.VISIBLE);
        } else {
            mRedeemButton.setVisibility(View.VISIBLE);
            mRedeemLoading.setVisibility(View.GONE);
        }
    }

    private void setupScrollview() {
        scrollView.getViewTreeObserver().
                addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Fires on every scroll change and sends the current vertical offset, for
                        // example 120 after scrolling 120 pixels down.
                        EventBus.getDefault().post(new PageScrollEvent(scrollView.getScrollY()));
                    }
                });
    }
}

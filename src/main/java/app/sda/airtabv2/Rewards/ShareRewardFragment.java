/*
 * Shows one received reward, parsed from the JSON string passed in the fragment arguments under
 * DATA, and lets the user send some of its drinks to another user. onCreateView inflates and binds
 * the layout. onViewCreated fills the reward card with the brand, message, count, expiry and
 * giver, then adds a SEND item to the host PageActivity's menu. SEND runs sendDrink, which checks
 * that a recipient and a count are chosen and calls the transfer endpoint. After that it resyncs
 * the user through UserHelper and finishes the activity once the resync succeeds.
 */
package app.sda.airtabv2.Rewards;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.ATUserSearchWidget;
import app.sda.airtabv2.Components.SInputView;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.NetworkProcessRunningEvent;
import app.sda.airtabv2.Fragments.BaseFragment;
import app.sda.airtabv2.Network.ApiObjectHandler;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreFonts;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareRewardFragment extends BaseFragment {

    @BindView(R.id.reward_list_star_icon_bg)
    SimpleDraweeView avatarBg;
    @BindView(R.id.arli_expiry_date)
    TextView date;
    @BindView(R.id.arli_description)
    TextView description;
    @BindView(R.id.arli_share)
    View btnShare;
    @BindView(R.id.arli_gift)
    View btnGift;
    @BindView(R.id.arli_image)
    SimpleDraweeView itemImage;
    @BindView(R.id.arli_title)
    TextView title;
    @BindView(R.id.count_holder)
    View countHolder;
    @BindView(R.id.reward_banner_count)
    TextView drinkCount;
    @BindView(R.id.reward_item)
    View rewardItem;
    @BindView(R.id.message)
    STextView messageView;
    @BindView(R.id.user_id)
    ATUserSearchWidget selectedUser;
    @BindView(R.id.arli_offered_by)
    TextView offeredBy;

    @BindView(R.id.drink_count)
    MaterialBetterSpinner spinerDrinkCount;
    /**
     * Options for the count spinner, rebuilt in onViewCreated as "1" up to numberLeft; cleared
     * first so that a repeated onViewCreated does not append a second run of values.
     */
    private ArrayList<String> drinkCounts = new ArrayList<>();

    @BindView(R.id.et_message)
    SInputView message;

    /**
     * Not bound from the layout: it is the menu item returned by the host activity in
     * onViewCreated, so it stays null if setup stops early on a JSON error.
     */
    STextView btnSend;
    /**
     * Argument key under which the caller passes the whole reward as a JSON string.
     */
    public static final String DATA = "data";

    /**
     * Spinner text read in sendDrink, e.g. "3", passed to the transfer call as a string without
     * parsing.
     */
    String numberToSend;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_reward, container, false);
        ButterKnife.bind(this, view);

        // The card's own share and gift buttons are hidden; sending goes through the SEND menu
        // item instead.
        btnGift.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment must be created with arguments holding DATA, since there is no fallback for
        // absent arguments.
        String data = getArguments().getString(DATA);

        try {
            // A JSONException from any required read below skips the rest of the setup, including
            // the SEND item, and is only printed by the outer catch.
            JSONObject item = new JSONObject(data);

            Log.d("TAG", item.toString());

            // Kept final so the SEND listener can pass this id to sendDrink at click time.
            final String rewardId = CoreUtils.extractString(item, "_id");
            description.setText(CoreUtils.extractString(item, "reward-rewardDescription"));

            JSONArray brands = item.getJSONObject("reward").getJSONArray("brands");

            // With no brands, a generic drink image and title are used; otherwise only the first
            // brand is shown.
            if (brands.length() == 0) {
                ImageUtils.setImage("http://res.cloudinary.com/example-cloud/image/upload/v1506900605/allDrinks.jpg", itemImage, true);
                title.setText("A DRINK REWARD");
            } else {
                JSONObject brand = brands.getJSONObject(0);
                title.setText(brand.getString("name"));
                try {
                    // getString(0) throws on a missing or empty imageIds array, so both cases fall
                    // back to the generic image while keeping the brand name.
                    String image = brand.getJSONArray("imageIds").getString(0);
                    ImageUtils.setImage(Endpoints.CDN + image, itemImage, true);
                } catch (JSONException ex){
                    ImageUtils.setImage("http://res.cloudinary.com/example-cloud/image/upload/v1506900605/allDrinks.jpg", itemImage, true);
                }
            }

            try {
                String message = item.getString("transferMessage");
                // An empty message is turned into a JSONException so it takes the same path as a
                // missing one and the message view is hidden.
                if(message.equals("")) throw new JSONException("Empty Message");
                messageView.setText(message);
            } catch (JSONException e) {
                messageView.setVisibility(View.GONE);
                Log.w("RewardList", e.getMessage());

                Log.w("RewardList", CoreUtils.extractString(item, "givenByUserInfo-firstName"));
            }

            // numberLeft drives both the banner count and the spinner range; for example 3 gives
            // options "1", "2", "3", and 0 gives an empty spinner, so sendDrink can never find a
            // count.
            int drinkLeft = item.getInt("numberLeft");
            drinkCount.setText(drinkLeft+"");
            date.setText(item.getString("exp"));

            //BIND TRANSFER VIEWS
            String isAdmin = CoreUtils.extractString(item, "givenByUserInfo-isAdmin");
            // The admin flag is compared as the string "true"; otherwise the giver is shown as
            // first name plus the result of getInitial on the last name, with a 100-size avatar.
            if (isAdmin.equals("true")) {
                offeredBy.setText("THE HOUSE");
                ImageUtils.setImage("res:/2130837590", avatarBg, false);
            } else {
                String givenBy = CoreUtils.extractString(item, "givenByUserInfo-firstName") + " " + CoreUtils.getInitial(CoreUtils.extractString(item, "givenByUserInfo-lastName"));
                offeredBy.setText(givenBy);

                String avatar = CoreUtils.avatarUrl(item.getJSONObject("givenByUserInfo"), "100");
                ImageUtils.setImage(avatar, avatarBg, false);
            }

            // The host must be a PageActivity; the returned menu view is cast to STextView so its
            // colour and margins can be set below.
            btnSend = (STextView) ((PageActivity) getActivity()).addMemuItem("SEND", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendDrink(rewardId);
                }
            });

            btnSend.setTextColor(ContextCompat.getColor(getContext(), R.color.lightgray));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnSend.getLayoutParams();
            // Top and right margins both get 10dp converted to pixels for the current screen
            // density.
            params.topMargin = (int) CoreUtils.convertDpToPixel(10, getContext());
            params.rightMargin = params.topMargin;

            drinkCounts.clear();
            for (int i = 1; i <= drinkLeft; i++) {
                drinkCounts.add(i+"" );
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, drinkCounts);
            spinerDrinkCount.setAdapter(adapter);
            spinerDrinkCount.setTypeface(CoreFonts.getInstance().getFont(2));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Either input check failing posts a bottom notification and returns without any network call.
     */
    private void sendDrink(String rewardId) {
        String userId = selectedUser.getSelectedUserId();
        // The recipient comes from the search widget; null means no user was picked.
        if( userId == null ) {
                EventBus.getDefault().post(new BottomNotificationEvent("Please select a user to send gift"));
        } else {
            drinkCount.getText().toString();
            String messageString = message.getText().toString();
            numberToSend = spinerDrinkCount.getText().toString();
            if (numberToSend.isEmpty()) {
                EventBus.getDefault().post(new BottomNotificationEvent("Please select how many drinks to send"));
                return;
            }
            DataCommunicator dataCommunicator = new DataCommunicator(getContext());
            // Only a successful transfer triggers a user resync; its result is handled by the
            // callback set just before reSync, so the callback must be in place first.
            dataCommunicator.transferReward(rewardId, userId, numberToSend, messageString, new ApiObjectHandler() {
                @Override
                public void onDataObtained(JSONObject res) {
                    Log.d("Transfer", res.toString());
                    UserHelper.getInstance().setCallback(new GenericCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // The shared UserHelper callback is cleared before finishing, so later
                            // resyncs do not call into this closed screen.
                            UserHelper.getInstance().setCallback(null);
                            EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
                            getActivity().finish();
                        }

                        @Override
                        public void onFail(String error) {
                            // A failed resync only stops the progress state and leaves the screen
                            // open.
                            EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
                        }
                    });

                    UserHelper.getInstance().reSync(getContext());
                }

                @Override
                public void onDataError(VolleyError error) {
                    // A network error asks the user to retry; a string error below is only logged.
                    EventBus.getDefault().post(new BottomNotificationEvent("Could not send gift, please try again"));
                }

                @Override
                public void onDataError(String error) {
                    Log.e("Transfer", error);
                }
            });
        }
    }

}

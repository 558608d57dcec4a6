/*
 * Lists the user's rewards and, when opened for a specific venue and brand, redeems the tapped
 * reward. setupData chooses the rows from the arguments. If both venueId and brandId are given, it
 * shows anywhere/any-brand rewards plus that brand's rewards and sets a click listener that calls
 * the redeem API. Otherwise it shows the active rewards, and taps use the adapter's default
 * navigation. After a successful redeem the venue's stored JSON gets the new drinksRemaining, user
 * data is re-synced and the redeemer screen opens. onStart rebuilds the data each time the
 * fragment becomes visible.
 */
package app.sda.airtabv2.Rewards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Adapters.OnAdapterItemClickListener;
import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.BusinessObjects.VenueHelper;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Fragments.BaseFragment;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.ApiObjectHandler;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardListFragment extends BaseFragment {

    @BindView(R.id.reward_list)
    RecyclerView rewardListView;

    @BindView(R.id.loading_bar)
    View loading;

    RewardListAdapter adapter;
    /**
     * Starts as an empty array so the adapter never sees null before setupData runs.
     */
    JSONArray rewards = new JSONArray();
    FirebaseAnalytics firebaseAnalytics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewards_list, container, false);
        ButterKnife.bind(this, view);

        loading.setVisibility(View.GONE);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before setupData, because setupData attaches the redeem listener
        // to it.
        adapter = new RewardListAdapter();
        setupData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rewardListView.setLayoutManager(layoutManager);
        rewardListView.setHasFixedSize(true);
        rewardListView.setItemAnimator(new DefaultItemAnimator());
        // setupData assigns a new array to rewards, so the adapter gets it only here, after
        // setupData.
        adapter.setItems(rewards, getContext());
        rewardListView.setAdapter(adapter);
    }

    private void setupData() {
        // The fragment needs arguments; a null Bundle here throws on containsKey.
        Bundle b = getArguments();
        // Both keys are required; with only one of them, the fragment falls back to the active
        // rewards list.
        if (b.containsKey("venueId") && b.containsKey("brandId")) {
            final String venueId = b.getString("venueId");
            final String brandId = b.getString("brandId");

            JSONArray anywhereAnyBrandRewards = UserHelper.getInstance().anyBrandAnyWhereRewards();
            JSONArray thisBrandRewards = UserHelper.getInstance().rewardsOfBrand(brandId);
            final Venue venue = Venue.getVenueById(venueId);
            // The id of the venue event that rewards this brand. It goes to the redeem call and is
            // later used to find that event in the venue JSON.
            final String event_Id = CoreUtils.extractString(VenueHelper.getInstance()
                    .getEventRewardingBrand(brandId, venue.json), "_id");

            try {
                rewards = CoreUtils.concatArray(anywhereAnyBrandRewards, thisBrandRewards);

                adapter.setListener(new OnAdapterItemClickListener() {
                    @Override
                    public void onClick(Object item) {
                        JSONObject reward = (JSONObject) item;
                        // call redeem api
                        loading.setVisibility(View.VISIBLE);
                        DataCommunicator dataCommunicator = new DataCommunicator(
                                RewardListFragment.this.getContext());
                        dataCommunicator.redeemReward(CoreUtils.extractString(reward, "_id"), brandId,
                                event_Id, new ApiObjectHandler() {
                                    @Override
                                    public void onDataObtained(JSONObject json) {
                                        try {
                                            // The first unconfirmed drink in the response
                                            // identifies the request the redeemer screen will
                                            // show.
                                            String id = fetchCurrentDrinkRequest(json.getJSONArray("drinksRedeemed"));
                                            // Only the first redeemed entry's event supplies
                                            // drinksRemaining.
                                            JSONObject event = json.getJSONArray("drinksRedeemed").getJSONObject(0)
                                                    .getJSONObject("event");
                                            JSONObject venueJson = new JSONObject(venue.json);
                                            JSONArray repeatingEvents = venueJson.getJSONArray("repeatingEvents");
                                            // Every repeating event whose _id matches gets the new
                                            // count, and the whole venue JSON is saved back, so
                                            // local data matches the server before the next
                                            // screen.
                                            for (int index = 0; index < repeatingEvents.length(); index++) {
                                                if (repeatingEvents.getJSONObject(index).getString("_id").equals(event_Id)) {
                                                    repeatingEvents.getJSONObject(index).put("drinksRemaining",
                                                            event.getString("drinksRemaining"));
                                                }
                                            }
                                            venue.saveJson(venueJson.toString());
                                            Bundle bundle = new Bundle();
                                            firebaseAnalytics.logEvent("reward_request", bundle);
                                            UserHelper.getInstance().reSync(getContext());
                                            ATNavigator navigator = new ATNavigator(getContext());
                                            loading.setVisibility(View.GONE);
                                            // id is "" when fetchCurrentDrinkRequest found no
                                            // unconfirmed drink.
                                            navigator.openRewardRedeemer(venueId, brandId, id);
                                        } catch (JSONException e) {
                                            // Any missing key in the response lands here: the
                                            // error text goes to the bottom notification and the
                                            // spinner is hidden.
                                            e.printStackTrace();
                                            EventBus.getDefault().post(new BottomNotificationEvent(e.getMessage()));
                                            loading.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onDataError(VolleyError error) {
                                        loading.setVisibility(View.GONE);
                                        EventBus.getDefault().post(new BottomNotificationEvent(
                                                error.getMessage() != null ? error.getMessage() : error.toString()));
                                    }

                                    @Override
                                    public void onDataError(String result) {
                                        loading.setVisibility(View.GONE);
                                        // A server-side failure also re-syncs user data, so the
                                        // list reflects the server's current rewards.
                                        UserHelper.getInstance().reSync(getContext());
                                        EventBus.getDefault().post(new BottomNotificationEvent(result));
                                    }
                                });
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            rewards = UserHelper.getInstance().getActiveRewards();
        }
    }

    /**
     * Returns the id of the first entry whose drink has confirmed false, skipping entries that
     * lack the keys. For example [{drink:{confirmed:true,id:a}},{drink:{confirmed:false,id:b}}]
     * gives "b", and no match gives "".
     */
    private String fetchCurrentDrinkRequest(JSONArray drinksRequested) {
        for (int index = 0; index < drinksRequested.length(); index++) {
            try {
                JSONObject request = drinksRequested.getJSONObject(index).getJSONObject("drink");
                boolean isConfirmed = request.getBoolean("confirmed");
                if (!isConfirmed) {
                    return CoreUtils.extractString(request, "id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onViewCreated, so on first display setupData runs twice. On later returns
        // this picks up rewards changed by a re-sync.
        setupData();
        adapter.setItems(rewards, getContext());
        // The whole array may have changed, so every row is rebound.
        adapter.notifyDataSetChanged();
    }
}

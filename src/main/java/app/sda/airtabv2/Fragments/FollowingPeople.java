/*
 * Lists the users followed by the user named in the "userId" argument. When "otherprofile" equals
 * "n", it also shows a header counting the current user's sent follow requests not yet accepted;
 * tapping it opens the pending-requests page. The count comes from the current user's stored JSON
 * and is recomputed in onViewCreated and again in every onStart. The list comes from a network
 * call whose reply builds a new adapter. Arguments are read in onViewCreated with no login check,
 * so the arguments and a current user must both be present.
 */
package app.sda.airtabv2.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.Adapters.FollowerListAdapter;
import app.sda.airtabv2.Adapters.FollowingAdapter;
import app.sda.airtabv2.Adapters.UserListAdapter;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.CircleImageView;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Model.user.UserBak;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericArrayCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowingPeople extends BaseFragment {

    @BindView(R.id.rl_followCountlay)
    RelativeLayout rl_followCountlay;

    @BindView(R.id.header_following)
    LinearLayout header_following;

    @BindView(R.id.tv_personname)
    STextView tv_personname;

    @BindView(R.id.rv_followers_items)
    RecyclerView rv_followers_items;

    @BindView(R.id.tv_followcount)
    TextView tv_followcount;

    @BindView(R.id.imgv_profile_pic)
    CircleImageView imgv_profile_pic;

    @BindView(R.id.tv_followers)
    TextView tv_followers;

    String userId;
    FollowerListAdapter followerListAdapter;
    UserListAdapter avatarAdapter;
    List<UserBak> userBaks = new ArrayList<>();
    @BindView(R.id.loader) View loader;
    private NavigationHelper navigationHelper;
    String profileName;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.followersfragment, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The arguments bundle is required. profileName must be non-null before setupView compares
        // it.
        Bundle b = getArguments();
        userId = b.getString("userId");
        profileName = b.getString("otherprofile");

        navigationHelper = new NavigationHelper(getContext());
        fetchingPendingRequest();
        getFollowedInfo();
        // The header label is set in code, overriding whatever the shared layout holds.
        tv_followers.setText("Following");

        rl_followCountlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bundle stays empty because the pending page reads the current user's stored
                // JSON itself.
                Bundle bundle = new Bundle();

                //navigating to followrequestpendingFragment
                navigationHelper.openPageActivityWithFragment(".FollowRequestPendingFragment", bundle, "Requests", "Following");
            }
        });

        ((PageActivity)getActivity()).setToolbarColor(ContextCompat.getColor(getContext(),R.color.textColorLight));
    }

    //followinfo information
    private void getFollowedInfo() {
        loader.setVisibility(View.VISIBLE);
        DataCommunicator dc = new DataCommunicator(getContext());
        // The loader is hidden on both outcomes. On failure no adapter is installed by this call.
        dc.getFollowedInfo(userId, new GenericArrayCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                parse(response);
                loader.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String error) {
                loader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Drops the entry whose userId matches the logged-in user and keeps the rest in order; for
     * example, [A, self, B] becomes [A, B]. Each reply builds a new adapter and layout manager for
     * the list.
     */
    private void parse(JSONArray response) {

        JSONArray unsorted_Jsonarray = new JSONArray();
        JSONArray user_sorted = new JSONArray();

        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject jobj_Values = response.getJSONObject(i);
                String userId = CoreUtils.extractString(jobj_Values,"userId");
                if (UserHelper.getInstance().getLoginUserId().equals(userId)) {
                    unsorted_Jsonarray.put(jobj_Values);
                } else {
                    user_sorted.put(jobj_Values);
                }
            } catch (JSONException e) {
                // An entry that is not a JSON object is skipped.
                e.printStackTrace();
            }
        }

        FollowingAdapter followerListAdapter = new FollowingAdapter(user_sorted, profileName);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

        rv_followers_items.setLayoutManager(layoutManager);

        rv_followers_items.setAdapter(followerListAdapter);

    }

    /**
     * Counts sent requests whose "accepted" flag is false. A missing array or flag stops the loop,
     * so the count covers only the entries read before the error.
     */
    private void fetchingPendingRequest(){

        JSONArray currentRequestPending = new JSONArray();
        String jsonCurrentuser = UserHelper.getInstance().currentUser().json;

        try {
            JSONArray jsonArraySentRequest = new JSONObject(jsonCurrentuser).getJSONArray("followRequestsSent");

            for (int i = 0; i < jsonArraySentRequest.length(); i++) {

                JSONObject item = jsonArraySentRequest.getJSONObject(i);

                boolean accepted = item.getBoolean("accepted");

                if(accepted == false){
                    currentRequestPending.put(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        setupView(currentRequestPending);

    }

    private void setupView(JSONArray currentRequestPending) {

        // Only "n" shows the count row and header; any other value hides both.
        if(profileName.equals("n")) {
            // Two pending requests show "2" and the label "Follow Requests Sent". With none, the
            // count reads "0" and the label keeps its layout text.
            if (currentRequestPending.length()>0) {
                rl_followCountlay.setVisibility(View.VISIBLE);
                tv_followcount.setText(String.valueOf(currentRequestPending.length()));
                tv_personname.setText("Follow Requests Sent");
                header_following.setVisibility(View.VISIBLE);
            }else{
                rl_followCountlay.setVisibility(View.VISIBLE);
                tv_followcount.setVisibility(View.VISIBLE);
                tv_followcount.setText("0");
                header_following.setVisibility(View.VISIBLE);
            }
        }else{
            rl_followCountlay.setVisibility(View.GONE);
            header_following.setVisibility(View.GONE);
        }

    }

    /**
     * onStart follows onViewCreated, so on first display the count is computed twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Recounts the sent requests not yet accepted, so a change made on another page shows.
        fetchingPendingRequest();
    }
}

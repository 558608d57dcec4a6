/*
 * Lists the followers of the user named by the "userId" argument. For one profile mode it also
 * shows a header with the pending follow-request count, which opens the request page when tapped.
 * onCreateView reads the arguments only when someone is logged in; otherwise it opens the login
 * screen. onViewCreated installs an empty adapter, sets up the header and starts the network
 * fetch. onResume refreshes the header and fetches again, or runs the whole onViewCreated setup if
 * the arguments were never read. parse removes the logged-in user's own entry before handing the
 * list to the shared adapter.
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
import app.sda.airtabv2.Adapters.UserListAdapter;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.CircleImageView;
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

public class FollowersFragment extends BaseFragment {
    @BindView(R.id.rv_followers_items)
    RecyclerView rv_followers_items;

    @BindView(R.id.rl_followCountlay)
    RelativeLayout rl_followCountlay;

    @BindView(R.id.tv_followcount)
    TextView tv_followcount;

    @BindView(R.id.imgv_profile_pic)
    CircleImageView imgv_profile_pic;

    @BindView(R.id.followers_header)
    LinearLayout followers_header;
    /**
     * Set from the arguments; null until read while logged in.
     */
    String userId;

    FollowerListAdapter followerListAdapter;
    UserListAdapter avatarAdapter;
    List<UserBak> userBaks = new ArrayList<>();
    @BindView(R.id.loader) View loader;

    private NavigationHelper navigationHelper;
    /**
     * The "otherprofile" argument; setupView compares it with "n" and needs it to be non-null.
     */
    String profileName;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.followersfragment2, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // The value is in dp and converted to pixels. Only the top padding is set; left, right and
        // bottom are reset to zero.
        if (bundle != null && bundle.containsKey("padding_top")) {
            int topPaddingInPixels = (int) CoreUtils.convertDpToPixel(bundle.getFloat("padding_top"), getContext());
            view.setPadding(0, topPaddingInPixels, 0, 0);
        }
        // When logged out, userId and profileName stay null and onViewCreated skips all setup.
        // onResume reads the arguments later, once a login exists.
        if(UserHelper.getInstance().isLoggedIn()==false){
            UserHelper.getInstance().openLogin(getContext());
        }else{
            // Needs a non-null arguments bundle whenever a user is logged in.
            userId  = bundle.getString("userId");
            profileName = bundle.getString("otherprofile");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if(UserHelper.getInstance().isLoggedIn()==true){
            followerListAdapter = new FollowerListAdapter(profileName);
            // Starts with an empty array so the list can be drawn before the network reply
            // arrives.
            followerListAdapter.setUserlist(new JSONArray());

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

            rv_followers_items.setLayoutManager(layoutManager);

            rv_followers_items.setAdapter(followerListAdapter);

            setupView();
            getFollowersInfo();
            navigationHelper = new NavigationHelper(getContext());

            rl_followCountlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Opens the follow-request page by fragment name with an empty bundle.
                    navigationHelper.openPageActivityWithFragment(".FollowRequestFragment", bundle, "Request", "Followers");
                }
            });
            ((PageActivity)getActivity()).setToolbarColor(ContextCompat.getColor(getContext(),R.color.textColorLight));
        }
    }

    private void setupView(){
        if(UserHelper.getInstance().isLoggedIn()==true){
            JSONArray pendingRequsts = UserHelper.getInstance().getPendingFollowRequests();
            // The request header shows only when otherprofile equals "n"; any other value hides
            // the header and the count row.
            if(profileName.equals("n")){
                // With three pending requests the count reads "3". With none, the count view is
                // forced visible and reads "0".
                if(pendingRequsts.length()>0) {
                    rl_followCountlay.setVisibility(View.VISIBLE);
                    tv_followcount.setText(String.valueOf(pendingRequsts.length()));
                    followers_header.setVisibility(View.VISIBLE);
                }else{
                    rl_followCountlay.setVisibility(View.VISIBLE);
                    tv_followcount.setVisibility(View.VISIBLE);
                    followers_header.setVisibility(View.VISIBLE);
                    tv_followcount.setText("0");
                }
            }else{
                rl_followCountlay.setVisibility(View.GONE);
                followers_header.setVisibility(View.GONE);
            }
        }
    }

    //followersinfo
    private void getFollowersInfo(){
        if(UserHelper.getInstance().isLoggedIn()==true) {
            loader.setVisibility(View.VISIBLE);
            DataCommunicator dc = new DataCommunicator(getContext());
            // Both callbacks hide the loader. On failure the adapter keeps its previous list.
            dc.getFollowersInfo(userId, new GenericArrayCallback() {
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
    }

    /**
     * Keeps every entry except the one whose userId matches the logged-in user, in its original
     * order. For example, [A, self, B] becomes [A, B]. The result replaces the adapter's list,
     * followed by a full refresh.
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
                e.printStackTrace();
            }
        }

        followerListAdapter.setUserlist(user_sorted);
        followerListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // profileName is null only if onCreateView ran while logged out. This reads the arguments
        // now and runs the full view setup once. The return stops the fetch below from running a
        // second time on this pass.
        if (profileName == null && UserHelper.getInstance().isLoggedIn() == true) {
            Bundle bundle = getArguments();
            userId = bundle.getString("userId");
            profileName = bundle.getString("otherprofile");
            onViewCreated(getView(), null);
            return;
        }
        // On a normal resume the header is recounted and the followers are fetched again. On first
        // display, this fetch follows the one already started in onViewCreated.
        setupView();
        getFollowersInfo();
    }

}

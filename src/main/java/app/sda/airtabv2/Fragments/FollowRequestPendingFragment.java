/*
 * Shows the current user's sent follow requests that have not been accepted yet, as a vertical
 * list. Each pass reads the stored JSON of the current user and keeps the "followRequestsSent"
 * entries whose "accepted" flag is false. It then installs a new adapter on the bound
 * RecyclerView. The pass runs in onViewCreated and again in every onStart, so on first display the
 * list is built twice. ButterKnife must bind the view in onCreateView before either pass runs.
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

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.Adapters.FollowPendingRequestAdapter;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowRequestPendingFragment extends BaseFragment {

    @BindView(R.id.rv_followers_items)
    RecyclerView rv_followers_items;

    FollowPendingRequestAdapter followRequestAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.followrequest, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        fetchingPendingRequest();

    }

    //we are getting the pending requests from the current user
    private void fetchingPendingRequest(){

        JSONArray currentRequestPending = new JSONArray();
        String jsonCurrentuser = UserHelper.getInstance().currentUser().json;

        try {
            // If the user JSON has no "followRequestsSent" array, or an entry lacks "accepted", a
            // JSONException ends the loop early. Entries collected before it are kept and still
            // shown.
            JSONArray jsonArraySentRequest = new JSONObject(jsonCurrentuser).getJSONArray("followRequestsSent");

            for (int i = 0; i < jsonArraySentRequest.length(); i++) {

                JSONObject item = jsonArraySentRequest.getJSONObject(i);

                boolean accepted = item.getBoolean("accepted");

                // For example, three sent entries flagged true, false, false give a two-item list.
                if(accepted == false){
                currentRequestPending.put(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a parse failure, so an empty or partial list replaces whatever was shown
        // before.
        setupView(currentRequestPending);

        ((PageActivity)getActivity()).setToolbarColor(ContextCompat.getColor(getContext(),R.color.textColorLight));
    }

    private void setupView(JSONArray currentRequestPending) {

        // A new adapter is built on every pass instead of updating the old one.
        followRequestAdapter = new FollowPendingRequestAdapter(currentRequestPending);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

        rv_followers_items.setLayoutManager(layoutManager);

        rv_followers_items.setAdapter(followRequestAdapter);
    }

    private void updateView(){

    }

    @Override
    public void onStart() {
        super.onStart();

        // Reparses the stored current user each time the fragment starts, so changes to that JSON
        // since the last pass are shown.
        fetchingPendingRequest();
    }
}

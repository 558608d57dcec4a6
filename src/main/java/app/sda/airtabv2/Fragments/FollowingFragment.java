/*
 * Shows users stored locally as UserBak records, selected by ids returned from the followers-list
 * request. onViewCreated starts the fetch, then builds the adapter around the current list and
 * shows the loader while that list is empty. When the reply arrives, the ids become a
 * parameterized IN query, and the matching records replace the adapter's items while the loader is
 * hidden.
 */
package app.sda.airtabv2.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.sda.airtabv2.Adapters.UserListAdapter;
import app.sda.airtabv2.Model.user.UserBak;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericArrayCallback;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FollowingFragment extends BaseFragment {
    @BindView(R.id.user_list) RecyclerView recyclerView;
    @BindView(R.id.loader) ImageView loader;
    /**
     * Type values for the "type" argument; only FOLLOWERS is compared in this class.
     */
    public static final String FOLLOWING = "fw";
    public static final String FOLLOWERS = "f";
    List<UserBak> userBaks = new ArrayList<>();
    JSONArray usersJson;
    UserListAdapter avatarAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setupData();
        super.onViewCreated(view, savedInstanceState);
        // userBaks starts empty, so the loader is visible unless an earlier reply has already
        // filled the list.
        if(userBaks.size() > 0) {
            loader.setVisibility(View.GONE);
        } else {
            loader.setVisibility(View.VISIBLE);
        }
        avatarAdapter = new UserListAdapter();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        avatarAdapter.setItems(userBaks);
        recyclerView.setAdapter(avatarAdapter);
    }

    private void setupData(){
        Bundle extras = this.getArguments();
        // The request is sent unconditionally, and a second time when type is "f", so that type
        // issues two requests. The arguments must contain "type".
        getFollowers();

        if (extras.getString("type").equals(FOLLOWERS)) {
            getFollowers();
        }
    }

        private void getFollowers() {
            DataCommunicator dataCommunicator = new DataCommunicator(getContext());

            dataCommunicator.getFollowerslist(new GenericArrayCallback() {
                @Override
                public void onSuccess(JSONArray usersJson) {
                    // Each array element is read as a string id, in order.
                    String[] ids = new String[usersJson.length()];
                    try {
                        for (int i = 0; i < usersJson.length(); i++) {
                            String value = usersJson.getString(i);
                            ids[i] = value;
                        }

                        // An empty response yields an empty list; makePlaceholders throws
                        // when given no ids.
                        userBaks = ids.length == 0 ? new ArrayList<UserBak>() : UserBak.findWithQuery(UserBak.class, "Select * from USER where user_id in(" + makePlaceholders(ids.length) + ")", ids);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e){
                        e.printStackTrace();
                    }
                    renderUsers();
                }

                // Nothing happens on failure, so the loader stays visible.
                @Override
                public void onFail(String error) {

                }
            });
        }

    /**
     * Joins len question marks with commas; for example, 3 gives "?,?,?", and the capacity 2*3-1 =
     * 5 fits exactly. Called only with a positive count.
     */
    String makePlaceholders(int len) {
        if (len < 1) {
            // It will lead to an invalid query anyway ..
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * Hides the loader and hands the current list to the adapter, whether it came from a new query
     * or stayed unchanged after an error.
     */
    private void renderUsers(){
            loader.setVisibility(View.GONE);
            avatarAdapter.setItems(userBaks);
    }
}

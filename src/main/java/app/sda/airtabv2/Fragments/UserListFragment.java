/*
 * Shows a vertical list of stored user records for the followers view. onViewCreated first reads
 * the fragment arguments and, when the type is FOLLOWERS, starts the followers request; it then
 * builds the adapter over the current userBaks list. When the request succeeds, the returned ids
 * become a parameterised local query, userBaks is replaced by its result, and renderUsers hands
 * the new list to the adapter.
 */
package app.sda.airtabv2.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class UserListFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // ButterKnife fills recyclerView from this view, so binding must happen here, before
        // onViewCreated touches the list.
        View view = inflater.inflate(R.layout.fragment_user_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @BindView(R.id.user_list)
    RecyclerView recyclerView;
    UserListAdapter avatarAdapter;
    JSONArray usersJson;
    /**
     * Starts empty so the adapter has a list before any response arrives; the success callback
     * replaces this reference rather than adding to it.
     */
    List<UserBak> userBaks = new ArrayList<>();
    /**
     * Matched against the "type" argument; only FOLLOWERS starts a request, so any other value,
     * "fw" included, leaves the list empty.
     */
    public static final String FOLLOWERS = "f";
    public static final String FOLLOWING = "fw";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only starts the request; the adapter is built below, and renderUsers later reuses that
        // same adapter.
        setupData();
        super.onViewCreated(view, savedInstanceState);

        avatarAdapter = new UserListAdapter();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Until a response arrives this is the empty initial list.
        avatarAdapter.setItems(userBaks);
        recyclerView.setAdapter(avatarAdapter);
    }

    private void setupData() {
        Bundle bundle = getArguments();
        String userId = bundle.getString("userId");
        // The "type" value alone selects what to load; anything other than FOLLOWERS loads
        // nothing.
        String dataType = bundle.getString("type");
        if (dataType.equals(FOLLOWERS)) {
            getFollowers();
        }
    }

    private void getFollowers() {
        final DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        dataCommunicator.getFollowerslist(new GenericArrayCallback() {
            @Override
            public void onSuccess(JSONArray usersJson) {
                Log.d("userJsonValues>>>>", usersJson.toString());
                String uId = "";
                List<String> ids = new ArrayList<>();
                try {

                    // Builds one placeholder per id, e.g. ["a","b"] gives
                    // "?,?,", trimmed below to "?,?".
                    for (int i = 0; i < usersJson.length(); i++) {
                        // Each array entry is read as a string id and paired with one placeholder,
                        // so ids and "?" marks stay in step.
                        String list = usersJson.getString(i);
                        ids.add(list);
                        uId += "?,";
                    }
                    // Drop the trailing comma; an empty list leaves nothing to drop
                    if (!uId.isEmpty()) {
                        uId = uId.substring(0, uId.length() - 1);
                    }
                    Log.d("UID>>>>>", ids.toString());
                    // Ids go in as bound arguments rather than being spliced into the SQL text,
                    // and the number of "?" marks equals ids.size().
                    userBaks = UserBak.findWithQuery(UserBak.class, "Select * from USER where user_id in(" + uId + ")", ids.toArray(new String[0]));
                    Log.d("USrlist>>>>>", userBaks.toString());
                } catch (JSONException e) {
                    // On a parse error the query above is skipped, so userBaks keeps its previous
                    // contents and renderUsers re-sends that list.
                    e.printStackTrace();
                }
                renderUsers();
            }

            @Override
            public void onFail(String error) {
                // Failure only logs; the list keeps whatever it last showed.
                Log.e("UserListFragment", "Followers request failed: " + error);
            }
        });
    }

    /**
     * Relies on avatarAdapter, which onViewCreated creates.
     */
    private void renderUsers() {
        avatarAdapter.setItems(userBaks);
    }
}

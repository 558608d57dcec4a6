/*
 * Shows a user's activities or timeline entries in a RecyclerView through a MixAdapter_V2, and can
 * resync the current user's followed feed. onViewCreated reads the fragment arguments to pick the
 * user, the toolbar visibility and a data source: a JSON array passed in "data", the remote
 * timeline, or the remote activities. Every source ends in parsedata, which replaces the adapter's
 * items. A refresh posts NetworkProcessRunningEvent(true) and calls UserHelper.reSync, and the
 * later "user_updated" event loads the followed feed, stamps "uls" and posts false.
 */
package app.sda.airtabv2.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.Adapters.MixAdapter_V2;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Events.CommonEvent;
import app.sda.airtabv2.Events.NetworkProcessRunningEvent;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericArrayCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

public class ActivityFragment extends BaseFragment {

    MixAdapter_V2 mixedAdapter;

    /**
     * Starts as the signed-in user's id when the fragment is built, and setupUser overrides it
     * from the "user_id" argument before any load.
     */
    String userId = UserHelper.getInstance().currentUser().userId;

    @BindView(R.id.user_timeline)
    RecyclerView user_timeline;
    @BindView(R.id.activity_header)
    TextView header;
    @BindView(R.id.main_menu_toggle)
    View backButton;
    @BindView(R.id.page_title)
    TextView title;
    @BindView(R.id.page_toolbar)
    View toolbar;
    @BindView(R.id.data_loading)
    View loading;

    private int toolbarColor;
    String screenType = "activity";
    /**
     * Set only from the "doRefreshData" argument, and it gates both starting a resync and
     * accepting its result.
     */
    private boolean doRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activityfragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the loads below, because they read userId.
        setupUser();
        title.setText("TIMELINE");
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        backButton.setVisibility(View.GONE);
        toolbarColor = ContextCompat.getColor(getContext(), R.color.gray);
        toolbar.setBackgroundColor(toolbarColor);
        statusBarColor(toolbarColor);
        mixedAdapter = new MixAdapter_V2(getContext());
        // An empty array lets the list draw before any data arrives.
        mixedAdapter.setItems(new JSONArray());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        user_timeline.setVisibility(View.VISIBLE);
        user_timeline.setLayoutManager(layoutManager);
        user_timeline.setAdapter(mixedAdapter);
        Bundle b = getArguments();

        // With no arguments nothing is loaded and the list stays empty.
        if (b != null) {
            if (b.containsKey("doRefreshData")) {
                doRefresh = b.getBoolean("doRefreshData");
            }
            if (b.containsKey("has_header")) {
                header.setVisibility(View.VISIBLE);
            }
            if (b.containsKey("showToolbar")) {
                if (!b.getBoolean("showToolbar"))
                    toolbar.setVisibility(View.GONE);
            }
            // A passed "data" array is shown at once and, when doRefresh is set, replaced after
            // the resync. An unparsable string is only logged.
            if (b.containsKey("data")) {
                try {
                    JSONArray data = new JSONArray(b.getString("data"));
                    getTimeline(data);
                    refreshData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (b.getString("visibility").equals("visible")) {
                    toolbar.setVisibility(View.VISIBLE);
                }
                if (b.getString("visibility").equals("gone")) {
                    toolbar.setVisibility(View.GONE);
                }
                // Only type "timeline" fetches the timeline; any other type, or no type, fetches
                // activities.
                if (b.containsKey("type")) {
                    if (b.getString("type").equals("timeline")) {
                        getTimeline();
                    } else {
                        getActivities();
                    }
                } else {
                    getActivities();
                }
            }
        }
    }

    private void getTimeline(JSONArray data) {
        parsedata(data);
    }

    private void getTimeline() {
        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        dataCommunicator.get_timeline(userId, new GenericArrayCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                Log.d("AirLog", response.toString());
                // Entries are sorted on "updatedAt", newest first. A failure is only logged, and
                // the list keeps its current items.
                JSONArray array = CoreUtils.sort(response, "updatedAt", "DESC", "date");
                parsedata(array);
            }

            @Override
            public void onFail(String error) {
                Log.d("AirLog", error);
            }
        });
    }

    private void setupUser() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("user_id")) {
                userId = bundle.getString("user_id");
            }
        }
    }

    private void getActivities() {
        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        dataCommunicator.get_Activities(userId, new GenericArrayCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                Log.d("AirLog", response.toString());
                JSONArray array = CoreUtils.sort(response, "updatedAt", "DESC", "date");
                parsedata(array);
            }

            @Override
            public void onFail(String error) {
                Log.d("AirLog", error);
            }
        });
    }

    /**
     * Replaces the whole item list and redraws it, with no merge with earlier items.
     */
    private void parsedata(JSONArray response) {
        mixedAdapter.setItems(response);
        mixedAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless doRefresh is set. Otherwise it shows the spinner, announces a running
     * network process, and starts reSync, whose completion arrives as "user_updated".
     */
    private void refreshData() {
        if (doRefresh) {
            loading.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new NetworkProcessRunningEvent(true));
            UserHelper.getInstance().reSync(getContext());
        }
    }

    @Subscribe
    public void onTabSelected(CommonEvent event) {
        if (event.getTag().equals("tab_changed")) {
            Integer tab = (Integer) event.getObject();
            // Reacts only to tab index 1: it restores the gray status bar, then checks how old the
            // last sync is.
            if (tab == 1) {
                toolbarColor = ContextCompat.getColor(getContext(), R.color.gray);
                statusBarColor(toolbarColor);
                // "uls" holds the time of the last sync; resync at most every 25 seconds
                String lastUpdatedAt = CoreStorage.getInstance().getString("uls", "");
                if (lastUpdatedAt.equals("")) {
                    refreshData();
                } else {
                    // Example: a "uls" of 1000 with now at 27000 gives 26000 ms, which is over
                    // 25000, so the refresh runs. At now 20000 it is skipped.
                    long date = Long.parseLong(lastUpdatedAt);
                    long now = Calendar.getInstance().getTimeInMillis();
                    if ((now - date) > 25000) {
                        refreshData();
                    }
                }
            }
        }
    }

    @Subscribe
    public void onDataUpdated(CommonEvent event) {
        // Only the followed feed that asked for the refresh takes it; another user's timeline stays.
        if (event.getTag().equals("user_updated") && doRefresh) {
            loading.setVisibility(View.GONE);
            String date = Calendar.getInstance().getTime().toString();
            parsedata(UserHelper.getInstance().getFollowedFeedEntries());
            // Stored in milliseconds, the format onTabSelected reads back with Long.parseLong.
            CoreStorage.getInstance().setString("uls", String.valueOf(Calendar.getInstance().getTimeInMillis()));
            EventBus.getDefault().post(new NetworkProcessRunningEvent(false));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so both subscribers receive events only while the
        // fragment is started. EventBus also rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}

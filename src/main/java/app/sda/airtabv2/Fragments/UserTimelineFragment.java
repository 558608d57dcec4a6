/*
 * Shows the user's recent feed entries in a RecyclerView through MixAdapter_V2, either as the full
 * list or, in simple view, as the first three entries plus a view-more item. setupData rebuilds
 * feedEntries from UserHelper each time. Every refresh path then hands the result to the adapter
 * and clears the field: onStart, a user sync event and a switch to tab 2. EventBus events arrive
 * only between onStart and onStop. setSimpleView has to be called before the view is created,
 * because both the data trimming and the bar styling read the flag.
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
import app.sda.airtabv2.Adapters.MixAdapter_V2;
import app.sda.airtabv2.Adapters.OnAdapterItemClickListener;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Events.CommonEvent;
import app.sda.airtabv2.Events.UserEvent;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

public class UserTimelineFragment extends BaseFragment implements OnAdapterItemClickListener {

    @BindView(R.id.user_timeline)
    RecyclerView timelineView;
    MixAdapter_V2 mixedAdapter;

    @BindView(R.id.container_timeline)
    View container;


    /**
     * Defaults to false, which shows every entry and restyles the host's bars and padding.
     */
    private boolean simpleView = false;

    public static final String USER_DATA = "ud";

    NavigationHelper navigationHelper;
    /**
     * Holds a list only between setupData and the adapter hand-off; after that it is set to null
     * until the next setupData call.
     */
    private JSONArray feedEntries = new JSONArray();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_timeline, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    public void setSimpleView(boolean b) {
        this.simpleView = b;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The data is built before the adapter exists, so the first setItems already gets the
        // trimmed or full list.
        setupData();

        navigationHelper = new NavigationHelper(getContext());

        mixedAdapter = new MixAdapter_V2(getContext());
        mixedAdapter.setItems(feedEntries);

        RecyclerView.LayoutManager layoutManager  = new LinearLayoutManager(getContext());
        timelineView.setVisibility(View.VISIBLE);
        timelineView.setLayoutManager(layoutManager);
        timelineView.setAdapter(mixedAdapter);
        // With nested scrolling off, the RecyclerView takes no part in a parent's nested
        // scrolling.
        timelineView.setNestedScrollingEnabled(false);

        feedEntries = null;

        // Any tap opens a page activity that hosts UserTimelineFragment by name, with an empty
        // Bundle; the clicked item is not read.
        mixedAdapter.setListener(new OnAdapterItemClickListener() {
            @Override
            public void onClick(Object item) {
                NavigationHelper navigationHelper = new NavigationHelper(getContext());
                navigationHelper.openPageActivityWithFragment(".UserTimelineFragment", new Bundle(), "Timeline", "Profile");
            }
        });

        // Only the full view restyles the host, with a gray status bar, a gray toolbar and 40dp of
        // top padding. The PageActivity cast sits inside the try, so a different host activity
        // just prints the exception and skips the rest.
        if (!simpleView) {
            try {
                int color = ContextCompat.getColor(getContext(), R.color.gray);
                statusBarColor(color);
                ((PageActivity) getActivity()).setToolbarColor(color);

                container.setPadding(0, (int) CoreUtils.convertDpToPixel(40, getContext()), 0, 0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void setupData(){
        JSONArray items = UserHelper.getInstance().getRecentFeedEntries();

        feedEntries = new JSONArray();

        // With fewer than three entries, each get past the end throws a JSONException that is
        // caught, so only the entries that exist are copied.
        if (simpleView){
            for (int i=0; i<3; i++){
                try {
                    feedEntries.put(items.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The view-more item is appended only when there are more than three entries.
            if (items.length()>3){
                feedEntries.put(Utility.getViewMoreItem());
            }
        }else{
            // The array from UserHelper is handed on as is.
            feedEntries = items;
        }
    }

    /**
     * Required by OnAdapterItemClickListener; taps are handled by the listener set in
     * onViewCreated instead.
     */
    @Override
    public void onClick(Object item) {

    }

    /**
     * Reloads the adapter from UserHelper after a sync event; this runs only while the fragment is
     * registered.
     */
    @Subscribe
    public void onUserSynced(UserEvent event){
        setupData();
        mixedAdapter.setItems(feedEntries);
        mixedAdapter.notifyDataSetChanged();
        feedEntries = null;
    }

    @Subscribe
    public void onTabChanged(CommonEvent event) {
        if (event.getTag().equals("tab_changed")) {
            // The event object must be an Integer here, since the cast unboxes it; only a switch
            // to tab index 2 triggers a reload.
            if ((int)event.getObject()==2) {
                setupData();
                mixedAdapter.setItems(feedEntries);
                mixedAdapter.notifyDataSetChanged();
                feedEntries = null;
            }
        }
    }

    /**
     * Relies on onViewCreated having already created mixedAdapter. The refresh runs before
     * registering, so events only arrive once the adapter holds current data.
     */
    public void onStart() {
        super.onStart();
        setupData();
        mixedAdapter.setItems(feedEntries);
        mixedAdapter.notifyDataSetChanged();
        feedEntries = null;
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}

/*
 * Shows who is checked in at one venue, split over three tabs: here now, here before and
 * bartenders. Once the view exists, onViewCreated builds the tabs and then requests the venue's
 * check-ins through DataCommunicator. The success callback hands the JSON array to parseValues. It
 * sorts each item into one of three arrays by its timestamps and bartender flag, then fills each
 * tab's RecyclerView with a new CheckinUserAdapter2. setVenueId has to be called before the view
 * is created, because the request reads venueId at that moment.
 */
package app.sda.airtabv2.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import app.sda.airtabv2.Adapters.CheckinUserAdapter2;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericArrayCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleFragmentV2 extends BaseFragment {

    @BindView(R.id.recycler_view_here_now)
    RecyclerView recycler_view_here_now;

    @BindView(R.id.recycler_view_here_before)
    RecyclerView recycler_view_here_before;

    @BindView(R.id.recycler_view_bartenders)
    RecyclerView recycler_view_bartenders;

    @BindView(R.id.userTabs)
    TabHost userTabs;

    /**
     * Read only when onViewCreated starts the request; if setVenueId was not called first, the
     * request is made with null.
     */
    private String venueId;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.people_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A TabHost used outside a TabActivity needs setup() before addTab, so this call must come
        // before setUpUserTabs.
        userTabs.setup();
        setUpUserTabs();
        getCheckedinUsers();
    }

    public void setUpUserTabs() {
        // Tab order fixes the indexes: 0 is Here Now, 1 is Here Before, 2 is Bartenders;
        // parseValues relies on index 1.
        TabHost.TabSpec spec = userTabs.newTabSpec("Tab One");
        spec.setContent(R.id.here_now);
        spec.setIndicator("Here Now");
        userTabs.addTab(spec);

        spec = userTabs.newTabSpec("Tab Two");
        spec.setContent(R.id.here_before);
        spec.setIndicator("Here Before");
        userTabs.addTab(spec);

        spec = userTabs.newTabSpec("Tab Three");
        spec.setContent(R.id.bartenders);
        spec.setIndicator("Bartenders");
        userTabs.addTab(spec);

        // Styles the title TextView inside each indicator view the TabWidget created for the
        // string indicators above, making it white at size 12.
        for (int i = 0; i < userTabs.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) userTabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setTextSize(12);
        }
    }

    public void setVenueId(final String venueId) {
        this.venueId = venueId;
    }

    private void getCheckedinUsers() {
        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        // The result arrives asynchronously; onSuccess parses it and populates all three lists, so
        // nothing is shown until then.
        dataCommunicator.get_Currentchekedins(venueId, new GenericArrayCallback() {
            @Override
            public void onSuccess(final JSONArray response) {
                parseValues(response);
                Log.d("AirLog", response.toString());

            }

            @Override
            public void onFail(final String error) {
                // On failure only the error is logged: no adapter is set, so all three lists stay
                // empty.
                Log.d("AirLog", error);
            }
        });

    }

    private void getCheckedinBarTenders() {
        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        dataCommunicator.getCheckedInBartenders(venueId, new GenericArrayCallback() {
            @Override
            public void onSuccess(final JSONArray response) {
                parseValues(response);
                Log.d("AirLog", response.toString());
            }

            @Override
            public void onFail(final String error) {
                Log.d("AirLog", error);
            }
        });

    }

    private void renderBartenders(JSONArray bts) {

        CheckinUserAdapter2 adapter = new CheckinUserAdapter2();
        adapter.setItems(bts, getContext(), "N");
        // Bartenders scroll horizontally, and nested scrolling is turned off for this list only.
        RecyclerView.LayoutManager venueLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_bartenders.setLayoutManager(venueLayout);
        recycler_view_bartenders.setAdapter(adapter);
        recycler_view_bartenders.setNestedScrollingEnabled(false);
    }

    private void renderCheckedIn(JSONArray checkIns) {
        CheckinUserAdapter2 adapter = new CheckinUserAdapter2();
        // Only the Here Before list passes "Y" to the adapter; the other two pass "N".
        adapter.setItems(checkIns, getContext(), "Y");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler_view_here_before.setLayoutManager(layoutManager);
        recycler_view_here_before.setAdapter(adapter);
    }

    private void rendercurrentCheckedIn(JSONArray checkIns) {
        CheckinUserAdapter2 adapter = new CheckinUserAdapter2();
        adapter.setItems(checkIns, getContext(), "N");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler_view_here_now.setLayoutManager(layoutManager);
        recycler_view_here_now.setAdapter(adapter);
    }

    private void parseValues(final JSONArray response) {
        // Each item goes into at most one of these arrays, and each array feeds one tab.
        final JSONArray bartenders = new JSONArray();
        final JSONArray users = new JSONArray();
        final JSONArray currentusers = new JSONArray();

        // The pattern includes the year. The current time is formatted and parsed back with it, so
        // both sides of the difference have the same minute precision.
        final String inputDateFormat = "E, MMM dd yyyy hh:mm aaa";
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("E, MMM dd yyyy hh:mm aaa");
        String formattedDate = df.format(c.getTime());


        // A JSONException or ParseException skips only the current item, because the try is inside
        // the loop. Items already sorted stay where they are. An item with no checkInTimeStamp
        // throws at getString and is skipped, even if it is not a bartender.
        for (int i = 0; i < response.length(); i++) {
            final JSONObject item;
            try {
                item = response.getJSONObject(i);
                final String checkInTimeStamp = item.getString("checkInTimeStamp");
                final String checkOutTimeStamp = CoreUtils.extractString(item, "checkOutTimeStamp");

                // Items without checkInUserInfo go into none of the lists.
                if (item.has("checkInUserInfo")) {
                    JSONObject checkInUserInfo = item.getJSONObject("checkInUserInfo");
                    String isBarTender = CoreUtils.extractString(checkInUserInfo, "isBartender");


                    if (isBarTender.equals("true")) {
                        // Both the check-in time and now are reduced to the same minute-precision
                        // pattern through df, so the difference has no seconds in it.
                        String newDate = ATDateUtils.formatDate(checkInTimeStamp, inputDateFormat);
                        Date postDate = df.parse(newDate);
                        Date sytemDate = df.parse(formattedDate);
                        long difference = ATDateUtils.timeDifference(sytemDate, postDate);
                        // 86,400,000 ms is one day and the division truncates, so a difference of
                        // 47 hours (169,200,000 ms) gives 1 and is kept, while 49 hours gives 2
                        // and is dropped. Any negative difference also passes.
                        long number_of_days = (int) (difference / (1000 * 60 * 60 * 24));
                        if (number_of_days <= 1) {
                            bartenders.put(item);
                        }

                    } else {

                        // A non-bartender with no checkout time counts as here now. With a
                        // checkout time, the sign of the difference decides the list.
                        if (!TextUtils.isEmpty(checkOutTimeStamp) && !(checkOutTimeStamp.equals(""))) {
                            String newDate = ATDateUtils.formatDate(checkOutTimeStamp, inputDateFormat);
                            Date postDate = df.parse(newDate);
                            Date sytemDate = df.parse(formattedDate);
                            long difference = ATDateUtils.timeDifference(sytemDate, postDate);
                            long minutes_in_seconds = (1000 * 60 * 60 * 24);
                            long number_of_days = (int) (difference / minutes_in_seconds);

                            // A difference of zero or more puts the user in Here Before; a
                            // negative one leaves them in Here Now.
                            if (difference >= 0) {
                                users.put(item);
                            } else {
                                currentusers.put(item);
                            }
                        } else {
                            currentusers.put(item);

                        }

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
        // Each render builds a fresh adapter and layout manager, so repeated calls replace a list
        // instead of adding to it.
        renderCheckedIn(users);
        renderBartenders(bartenders);
        rendercurrentCheckedIn(currentusers);
        // Nobody is here now: switch to the "Here Before" tab
        if (currentusers.length() == 0) {
            // The switch is posted to the TabHost's message queue, so it runs after the current
            // layout work rather than inside this callback.
            userTabs.post(new Runnable() {
                @Override
                public void run() {
                    userTabs.setCurrentTab(1);
                }
            });

        }

    }
}

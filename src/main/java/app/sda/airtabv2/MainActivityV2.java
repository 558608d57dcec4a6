/*
 * Bottom-tab main screen with four tabs. Each tab has its own RelativeLayout created in
 * mainContent and a fragment kept in a map keyed by position. Selecting a tab hides every
 * container, shows that tab's container, swaps in its fragment and pushes the position onto
 * History, which back presses pop to return to earlier tabs. Tabs 1 and 2 depend on login state
 * and are rebuilt on each UserEvent. The activity also keeps the beacon service bound through the
 * application context, registers with EventBus on start and resume, opens a Branch session on
 * start, starts venue syncs on location events and flags pending follow requests on tab 2.
 */
package app.sda.airtabv2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.sda.airtabv2.Activities.BaseActivity;
import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Events.CommonEvent;
import app.sda.airtabv2.Events.LocationUpdatedEvent;
import app.sda.airtabv2.Events.RequestCategory;
import app.sda.airtabv2.Events.UserEvent;
import app.sda.airtabv2.Fragments.ActivityFragment;
import app.sda.airtabv2.Fragments.HomeFragmentVer2;
import app.sda.airtabv2.Fragments.ProfileSettingsFragment;
import app.sda.airtabv2.Fragments.SigninNotifyer;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Utils.CoreFonts;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.History;
import app.sda.airtabv2.Utils.SystemChecker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivityV2 extends BaseActivity {
    @BindView(R.id.bottom_navigation)
    AHBottomNavigation bottomNavigation;
    @BindView(R.id.main_content)
    LinearLayout mainContent;

    /**
     * Position-to-container map filled by initHolders, one entry per bottom tab.
     */
    private Map<Integer, View> pageContainers;
    /**
     * Fragment to show for each tab position. addFragment overwrites entries when the login state
     * changes.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();
    ATNavigator navigator;

    /**
     * Both tab fields are set to the last loaded position. activeTab drives back handling and the
     * reload in onUserLoggedIn.
     */
    int previousTab = 0;
    int activeTab = 0;

    DataCommunicator dataCommunicator;
    NavigationHelper navigationHelper;
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v2);
        ButterKnife.bind(this);

        navigationHelper = new NavigationHelper(this);
        // Must exist before setupTabs, because setupPages asks it for the profile fragment.
        navigator = new ATNavigator(this);

        setupTabs();
        dataCommunicator = new DataCommunicator(this);
        // Binding creates the beacon manager service once for the app; its onBind initialises it.
        getApplicationContext().bindService(new Intent(this, ATBeaconManager.class), beaconConnection, BIND_AUTO_CREATE);
    }

    /**
     * ATBeaconManager.onBind returns no binder, so neither callback runs; the binding only keeps
     * the service alive.
     */
    private static final ServiceConnection beaconConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Adds four items (positions 0 to 3), styles the bar and sets the selection listener. It then
     * creates one container per item and fills the fragment map.
     */
    private void setupTabs() {
        AHBottomNavigationItem discoverItem =
                new AHBottomNavigationItem("Discover", R.drawable.ic_tab_discover);
        AHBottomNavigationItem peopleItem =
                new AHBottomNavigationItem("People", R.drawable.ic_tab_people);
        new AHBottomNavigationItem("Chat", R.drawable.ic_tab_chat);
        AHBottomNavigationItem userItem =
                new AHBottomNavigationItem("User", R.drawable.ic_tab_user);
        AHBottomNavigationItem moreItem =
                new AHBottomNavigationItem("more", R.drawable.ic_tab_more);

        bottomNavigation.addItem(discoverItem);
        bottomNavigation.addItem(peopleItem);

        bottomNavigation.addItem(userItem);
        bottomNavigation.addItem(moreItem);


        bottomNavigation.setNotificationTypeface(CoreFonts.getInstance().getFont(4));
        // The notification is shown as orange text on a transparent background, with no coloured
        // badge.
        bottomNavigation.setNotificationBackgroundColor(Color.TRANSPARENT);
        bottomNavigation.setNotificationBackground(ContextCompat.getDrawable(this, R.drawable.transparent));
        bottomNavigation.setNotificationTextColor(ContextCompat.getColor(this, R.color.ATOranage));
        bottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.textColor));
        bottomNavigation.setInactiveColor(ContextCompat.getColor(this, R.color.textColorLight));
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_HIDE);

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Selecting the tab that is already active does nothing.
                if (!wasSelected) {
                    // A logged-out user on tab 1 gets a fresh sign-in prompt instead of the stored
                    // fragment.
                    if (position == 1 && !UserHelper.getInstance().isLoggedIn())
                        loadFragment(position, new SigninNotifyer());
                    else
                        loadFragment(position);
                }
                return true;
            }
        });

        bottomNavigation.setBehaviorTranslationEnabled(false);
        // Must follow the addItem calls, because the number of containers comes from
        // getItemsCount; with no items, no containers would be made.
        initHolders(bottomNavigation);
        setupPages();
    }

    private void setupPages() {
        addFragment(0, new HomeFragmentVer2());
        addFragment(1, getActivityFragment());

        addFragment(2, navigator.getProfileFragment());

        addFragment(3, new ProfileSettingsFragment());

        // The first load is tab 0, which clears History and leaves it holding only 0.
        loadFragment(0);
    }
    /**
     * Relies on the child of mainContent at this index being the tab's container, as initHolders
     * adds them in order. The swap uses that container's id.
     */
    private void loadFragment(int position, Fragment fragment) {
        RelativeLayout container = (RelativeLayout) mainContent.getChildAt(position);
        // Hides every container, including the target one, which the next line shows again.
        hideOthers();
        container.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        // Going to tab 0 clears History, so back from home leads to the exit prompt instead of
        // retracing tabs.
        if (position == 0)
            History.getInstance().clear();
        History.push(position);
        // onDistanceTravelled in this class also receives this event and ignores it by its tag.
        EventBus.getDefault().post(new CommonEvent(position, "tab_changed"));
        previousTab = position;
        activeTab = position;

    }
    private void loadFragment(int position) {
        Fragment fragment = fragments.get(position);
        loadFragment(position, fragment);
    }
    private void hideOthers() {
        for (int i = 0; i < mainContent.getChildCount(); i++)
            mainContent.getChildAt(i).setVisibility(View.GONE);
    }
    private void initHolders(AHBottomNavigation bottomNavigation) {
        pageContainers = new HashMap<>();
        for (int i = 0; i < bottomNavigation.getItemsCount(); i++) {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLayout.setLayoutParams(params);
            // Ids start at 1, so no container gets id 0, which a fragment transaction does not
            // treat as a container.
            relativeLayout.setId(i + 1);
            mainContent.addView(relativeLayout);
            pageContainers.put(i, relativeLayout);
        }
    }
    /**
     * Puts the fragment at the index, replacing any fragment already there.
     */
    private void addFragment(int index, Fragment fragment) {
        fragments.put(index, fragment);
    }

    /**
     * Sticky, so this also runs at every register in onStart once a UserEvent has been posted,
     * reloading the active tab. If the History top equals activeTab it is dropped, since
     * loadFragment pushes it again. Example: history 0,2 with tab 2 active pops 2, then the reload
     * pushes it back, leaving 0,2 and not 0,2,2.
     */
    @Subscribe(sticky = true)
    public void onUserLoggedIn(UserEvent event) {
        addFragment(1, getActivityFragment());
        addFragment(2, navigator.getProfileFragment());
        if (!History.getInstance().isEmpty()) {
            int top = History.pop();
            if (top != activeTab)
                History.push(top);
        }
        loadFragment(activeTab);

    }
    /**
     * Logged in, returns an ActivityFragment with the followed feed as a string, visibility flags
     * and a refresh flag. Logged out, returns a sign-in prompt with a message.
     */
    private Fragment getActivityFragment(){
        Fragment fragment;
        if(UserHelper.getInstance().isLoggedIn()){
            fragment = new ActivityFragment();
            Bundle activityBundle = new Bundle();
            activityBundle.putString("data", UserHelper.getInstance()
                    .getFollowedFeedEntries().toString());
            activityBundle.putString("visibility", "visible");
            activityBundle.putString("visibilityTimeline", "gone");
            activityBundle.putBoolean("doRefreshData", true);
            fragment.setArguments(activityBundle);
        }
        else
            fragment = SigninNotifyer.newInstance("to view follower activity");
        return fragment;
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Registers without a check. Each onStart follows either onCreate or an onStop that
        // unregistered, so it is not registered twice.
        EventBus.getDefault().register(this);
        checkpendingRequests();
        // Passes the current intent's data. onNewIntent stores new intents, so a link that reopens
        // this activity is seen at the next start.
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    // params are the deep linked params associated with the link that the user clicked before showing up
                    Log.i("BRANCH SDK", referringParams.toString());
                } else {
                    Log.i("BRANCH SDK", error.getMessage());

                }
            }
        }, this.getIntent().getData(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Without this, getIntent in onStart would still return the intent the activity was first
        // launched with.
        this.setIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int response = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this);
        if (response != ConnectionResult.SUCCESS) {
            Log.e("AirLog", "Google play services not available");
            GoogleApiAvailability.getInstance().getErrorDialog(this, response,
                    1).show();
        } else {
            SystemChecker.checkLocationSettings(this);
            // Normally already registered in onStart, so this guard skips it. It avoids EventBus
            // throwing on a second register.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Subscribe
    public void onLocationObtained(LocationUpdatedEvent event) {
        // Syncs on a location event only when the "syn" entry in CoreStorage has expired and a
        // last location exists.
        if(CoreStorage.getInstance().isExpired("syn")) {
            if (CoreLocation.getLastLocation() != null)
                dataCommunicator.syncNearestVenues(CoreLocation.getLastLocation());
        }
    }

    @Subscribe
    public void onDistanceTravelled(CommonEvent event){
        // Receives every CommonEvent, including the "tab_changed" ones this class posts, and acts
        // only on tag "t". It syncs only while "syn" has not expired.
        if(event.getTag().equals("t")) {
            if (!CoreStorage.getInstance().isExpired("syn"))
                if (CoreLocation.getLastLocation() != null)
                    dataCommunicator.syncNearestVenues(CoreLocation.getLastLocation());

        }
    }

    @Subscribe
    public void getRequestType(RequestCategory requestCategory) {
        // Re-posts the user data carried by the RequestCategory as its own event, then refreshes
        // the tab 2 notification.
        EventBus.getDefault().post(requestCategory.getUserData());
        checkpendingRequests();
    }

    private void checkpendingRequests() {
        if (UserHelper.getInstance().isLoggedIn()) {
            JSONArray pendingRequest = UserHelper.getInstance().getPendingFollowRequests();
            if (pendingRequest.length() > 0) {
                // Tab 2 shows an icon-font glyph when requests are pending, and an empty string
                // clears it. For a logged-out user the notification is left as it was.
                bottomNavigation.setNotification(getString(R.string.icon_fa_circle), 2);
            } else {
                bottomNavigation.setNotification("", 2);
            }
        }

    }
    @Override
    public void onBackPressed() {
        // On tab 0 the first press arms exit and shows the toast, then returns without the
        // History handling below.
        if (activeTab == 0) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please tap BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
            return;
        }
        // The top entry is usually the active tab, because loadFragment pushes each tab it shows,
        // so one more pop reaches the previous tab. Example: history 0,1,3 with tab 3 active
        // selects tab 1. Tab 0 does not reach this, because the block above returns.
        if (!History.getInstance().isEmpty()) {
            int pos = History.pop();
            if (pos == activeTab) {
                if (!History.getInstance().isEmpty())
                    pos = History.pop();
            }
            // setCurrentItem runs the tab listener, which loads the tab and pushes pos again. In
            // the 0,1,3 example History ends as 0,1. If pos is still the active tab because
            // History held only that entry, the listener sees a reselection and does nothing.
            // History is then empty, so the next press reaches the exit prompt.
            bottomNavigation.setCurrentItem(pos);
        } else {
            // With no History to walk back, the same two-press exit rule as tab 0 applies.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please tap BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}

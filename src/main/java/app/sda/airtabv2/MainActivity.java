/*
 * Drawer-based main screen that binds its views, starts a brand sync, picks the drawer menu by
 * login state and loads the home fragment on creation. Choosing a drawer item only stores its id
 * and closes the drawer; the page opens later in openPage, run from the drawer-closed callback, so
 * selectedId and openId carry the choice between the two. EventBus registration happens in
 * onResume, and only when Play services are available; unregistration happens in onStop. While
 * registered, user events rebuild the menu and pending-request indicator, location events start a
 * venue sync, and venue-synced events stop the pull-to-refresh spinner. Back first closes an open
 * drawer, then needs a second press within two seconds to exit.
 */
package app.sda.airtabv2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.sda.airtabv2.Activities.LoginActivity;
import app.sda.airtabv2.Browser.WebBrowserActivity;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Events.LocationUpdatedEvent;
import app.sda.airtabv2.Events.NetworkProcessRunningEvent;
import app.sda.airtabv2.Events.PageRefreshedEvent;
import app.sda.airtabv2.Events.RequestCategory;
import app.sda.airtabv2.Events.UserEvent;
import app.sda.airtabv2.Events.VenueSyncedEvent;
import app.sda.airtabv2.Fragments.HomeFragmentVer2;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Utils.CoreFonts;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.History;
import app.sda.airtabv2.Utils.SystemChecker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

import pullToRefreshView.PullToRefreshView;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.img_logo)
    ImageView logo;
    @BindView(R.id.hamburger)
    ImageView mainMenuButton;
    @BindView(R.id.compose)
    View btnCompose;
    @BindView(R.id.nav_view)
    NavigationView navigationView;

    @BindView(R.id.content_holder)
    View scrollableContent;
    @BindView(R.id.swipe_layout)
    PullToRefreshView swipeContainer;

    private boolean isToolbarShown = true;

    private TextView textTxt;
    FloatingActionButton fab;
    private GoogleApiClient client;
    private NavigationHelper navigationHelper;
    /**
     * Request code passed to the Play services error dialog in onResume.
     */
    private final int PERMISSION_REQ_CODE = 1;
    /**
     * Drawer item id stored by onNavigationItemSelected and switched on in openPage.
     */
    private int selectedId;
    /**
     * Set together with selectedId on selection and reset to -1 at the end of openPage, so a later
     * drawer close with no new choice opens nothing. It starts at 0, so the first close still runs
     * the switch on whatever selectedId holds.
     */
    private int openId;
    Context context = this;

    /**
     * Refreshed by every inflateMenuPerUser call, so it matches the menu currently shown.
     */
    private Login currentUser;
    DataCommunicator dataCommunicator;

    /**
     * Armed by the first back press and cleared by a handler 2000 ms later.
     */
    private boolean doubleBackToExitPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Looked up by hand rather than bound, and hidden at once.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        // Kept in a field because onLocationObtained uses it for venue syncs.
        dataCommunicator = new DataCommunicator(context);
        dataCommunicator.syncBrands();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // Final so the hamburger, logo and drawer listeners below can capture it.
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Menu is filled before the listener and fonts are applied, so the inflated items exist
        // for the font pass.
        inflateMenuPerUser();
        navigationView.setNavigationItemSelectedListener(this);
        // Font patching
        CoreFonts.getInstance().applyFontToChildTextViews(navigationView);

        drawer.addDrawerListener(
                new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {

                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        // Navigation is deferred until the drawer has fully closed, so the new
                        // page opens after the close animation rather than during it.
                        openPage();
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }
                });
        mainMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(navigationView);
            }
        });
        btnCompose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same target, bundle and titles as the nav_status drawer entry.
                navigationHelper.openPageActivityWithFragment(".StatusUpdateEntryFragment",
                        new Bundle(), "Activity Post", "Home");
            }
        });
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(navigationView);
            }
        });



        // Disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        new DataCommunicator(this);
        // Assigned after the click listeners that use it, which is fine because those only fire on
        // user input after onCreate returns.
        navigationHelper = new NavigationHelper(this);
        // The first menu item starts checked, and its id is pushed as the opening History entry.
        navigationView.getMenu().getItem(0).setChecked(true);
        History.push(navigationView.getMenu().getItem(0).getItemId());
        //Open home page on launch
        navigationHelper.loadMainFragment(HomeFragmentVer2.class, getSupportFragmentManager(), false, null);


        // The beacon manager singleton is given this activity; SystemChecker then checks Bluetooth
        // with it.
        ATBeaconManager.getInstance().setActivity(this);
        SystemChecker.checkBluetooth(this);

        swipeContainer.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until onVenueSynced receives a VenueSyncedEvent and turns
                // it off.
                swipeContainer.setRefreshing(true);
                EventBus.getDefault().post(new PageRefreshedEvent());
            }
        });
        // Moves the refresh indicator down 200 from the top.
        swipeContainer.setRefreshViewPadding(0, 200, 0, 0);

    }

    /**
     * Opens the page for selectedId, skipping the switch when openId is -1. Ids that match no case
     * fall through with no action, and openId is reset in every case.
     */
    private void openPage() {
        if (openId != -1)
            switch (selectedId) {
                case R.id.nav_sign_in:
                    navigationHelper.openActivity(LoginActivity.class);
                    break;
                case R.id.nav_home:
                    navigationHelper.loadMainFragment(HomeFragmentVer2.class,
                            getSupportFragmentManager(), false, null);
                    break;
                case R.id.nav_about_us:
                    // The three web pages use the same WebBrowserActivity, which receives the page
                    // address in the "url" extra.
                    Intent about_us = new Intent(getApplicationContext(), app.sda.airtabv2.Browser.WebBrowserActivity.class);
                    about_us.putExtra("url", "http://app-site.example/faq/");
                    startActivity(about_us);
                    break;
                case R.id.nav_terms_conditions:
                    Intent teamsconditions = new Intent(getApplicationContext(), app.sda.airtabv2.Browser.WebBrowserActivity.class);
                    teamsconditions.putExtra("url", "http://app-site.example/terms/");
                    startActivity(teamsconditions);
                    break;
                case R.id.nav_privacy_policy:
                    Intent privacy_policy = new Intent(getApplicationContext(), app.sda.airtabv2.Browser.WebBrowserActivity.class);
                    privacy_policy.putExtra("url", "http://app-site.example/privacy/");
                    startActivity(privacy_policy);
                    break;
                case R.id.nav_activity:
                    Bundle bundle = new Bundle();
                    // The followed feed entries go to the fragment as one string under "data".
                    bundle.putString("data", UserHelper.getInstance()
                            .getFollowedFeedEntries().toString());
                    navigationHelper.openPageActivityWithFragment(".ActivityFragment",
                            bundle, "Activity", "Home");
                    break;
                case R.id.nav_people:
                    Bundle people = new Bundle();
                    people.putString("has_header","true");
                    navigationHelper.openPageActivityWithFragment(".FindPeopleFragment",
                            people, "People", "Home");
                    break;
                case R.id.nav_followers:
                    Login user = UserHelper.getInstance().currentUser();
                    Bundle followers_bundle = new Bundle();
                    // Only the followers page gets a padding_top value of 47f. Both people pages
                    // pass the signed-in user's id and "n" for otherprofile.
                    followers_bundle.putFloat("padding_top",47f);
                    followers_bundle.putString("userId", user.userId);
                    followers_bundle.putString("otherprofile", "n");
                    navigationHelper.openPageActivityWithFragment(".FollowersFragment",
                            followers_bundle, "Followers", "Home");
                    break;
                case R.id.nav_following:
                    Login user_following = UserHelper.getInstance().currentUser();
                    Bundle following_bundle = new Bundle();
                    following_bundle.putString("userId", user_following.userId);
                    following_bundle.putString("otherprofile", "n");
                    navigationHelper.openPageActivityWithFragment(".FollowingPeople",
                            following_bundle, "Following", "Home");
                    break;
                case R.id.nav_status:
                    navigationHelper.openPageActivityWithFragment(".StatusUpdateEntryFragment",
                            new Bundle(), "Activity Post", "Home");
                    break;
                case R.id.nav_settings:
                    navigationHelper.openPageActivityWithFragment(".ProfileSettingsFragment",
                            new Bundle(), "Settings", "Home");
                    break;
                case R.id.nav_logout:
                    // After logout, the home fragment is loaded again in the main container.
                    UserHelper.getInstance().logout();
                    navigationHelper.loadMainFragment(HomeFragmentVer2.class,
                            getSupportFragmentManager(), false, null);
                    break;
            }
        openId = -1;
    }

    /**
     * Chooses between the user menu and the guest drawer menu by whether UserHelper returns a
     * current user. It also stores that user in currentUser.
     */
    private void inflateMenuPerUser() {
        Login user = UserHelper.getInstance().currentUser();
        currentUser = user;
        // inflateMenu adds to the items already present. Without this clear, each UserEvent would
        // append a second copy of the menu.
        navigationView.getMenu().clear();
        if (user != null) {
            user.getId().toString().hashCode();
            navigationView.inflateMenu(R.menu.main_menu_user);
        } else {
            navigationView.inflateMenu(R.menu.activity_main_drawer);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The pending-request indicator is refreshed each time the activity becomes visible.
        chcekpendingRequests();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first, and the exit countdown is left alone.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please tap BACK again to exit", Toast.LENGTH_SHORT).show();
            // Clears the flag after two seconds, so exiting needs two presses within that window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Navigation is not done here. Closing the drawer fires onDrawerClosed, which calls
        // openPage with these ids.
        openId = id;
        selectedId = id;
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds the App Indexing view action for the main page.
     */

    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Subscribe
    public void onNetworkActivityEvent(NetworkProcessRunningEvent event) {
    }

    /**
     * Sticky, so on registration the last posted UserEvent is delivered at once. The menu then
     * matches login changes that happened while unregistered.
     */
    @Subscribe(sticky = true)
    public void onUserEvent(UserEvent event) {
        inflateMenuPerUser();
        chcekpendingRequests();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the client build and the EventBus registration from onResume.
        client.disconnect();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int response = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this);
        // Without Play services, the error dialog is shown and both the location check and
        // EventBus registration are skipped. Events then arrive only after a later resume that
        // succeeds.
        if (response != ConnectionResult.SUCCESS) {
            Log.e("AirLog", "Google play services not available");
            GoogleApiAvailability.getInstance().getErrorDialog(this, response,
                    PERMISSION_REQ_CODE).show();
        } else {
            SystemChecker.checkLocationSettings(this);
            // onResume runs again after each pause without an onStop, and EventBus throws on a
            // second register of the same subscriber.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Subscribe
    public void onLocationObtained(LocationUpdatedEvent event) {
        // A LocationUpdatedEvent can arrive before any fix is stored, so a null last location
        // skips the sync.
        if (CoreLocation.getLastLocation() != null)
            dataCommunicator.syncNearestVenues(CoreLocation.getLastLocation());
    }

    @Subscribe
    public void getRequestType(RequestCategory requestCategory) {
        // Re-posts the user data carried by the RequestCategory as its own event, then refreshes
        // the pending-request indicator.
        EventBus.getDefault().post(requestCategory.getUserData());
        chcekpendingRequests();
    }

    @Subscribe
    public void onVenueSynced(VenueSyncedEvent event) {
        swipeContainer.setRefreshing(false);
    }

    private void getFusedLocation() {
    }

    /**
     * For a guest, only the hamburger icon is reset; the guest menu is left as it is. The hamburger
     * icon and the action view of menu item 3 show whether any follow request is pending.
     */
    private void chcekpendingRequests() {
        if (UserHelper.getInstance().isLoggedIn()) {
            JSONArray pendingRequest = UserHelper.getInstance().getPendingFollowRequests();
            if (pendingRequest.length() > 0) {
                mainMenuButton.setImageResource(R.drawable.ic_hamburger_active);
                // Index 3 is read from whichever menu is inflated at the time, so that menu must
                // have at least four items.
                navigationView.getMenu().getItem(3).setActionView(R.layout.request_pending);
            } else {
                mainMenuButton.setImageResource(R.drawable.ic_hamburger);
                navigationView.getMenu().getItem(3).setActionView(R.layout.request_accepted);
            }
        } else {
            mainMenuButton.setImageResource(R.drawable.ic_hamburger);
        }
    }
}

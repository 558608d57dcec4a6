/*
 * Exercises Discover and venue pages against backend from a fixed location fix: nearby venues,
 * brands and today's events, then a venue's details and actions, favourites, search, and photo
 * upload with the gallery viewer. Each test gets its Discover fragment from discoverAt at LAT and
 * LNG. It reads lists by binding rows and follows each started intent by opening the next
 * activity. The class-level Config installs LocationTest's geocoder shadow, so the location label
 * is predictable.
 */
package app.sda.airtabv2.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.Activities.UsersPhotoViewer;
import app.sda.airtabv2.Browser.WebBrowserActivity;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Events.PageRefreshedEvent;
import app.sda.airtabv2.Fragments.FavoritesFragment;
import app.sda.airtabv2.Fragments.HomeFragmentVer2;
import app.sda.airtabv2.LocationTest;
import app.sda.airtabv2.MainActivityV2;
import app.sda.airtabv2.Model.Beacon;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;

/**
 * J11-J15 through the app's screens against the backend stand-in: Discover near a location fix,
 * a venue's page, favourites, search and venue photos.
 */
@Config(shadows = LocationTest.UnionSquareGeocoder.class)
public class DiscoverJobsTest extends DiscoverScreens {
    @Test
    public void j11DiscoverListsVenuesNearTheFixWithBrandsAndTodaysEvents() {
        HomeFragmentVer2 home = discoverAt(LAT, LNG);
        View view = home.getView();
        assertEquals("NEW YORK", text(view, R.id.txt_current_location));
        RecyclerView nearby = view.findViewById(R.id.rv_nearby_post_items);
        // The nearby list and the local store hold the same three venues, with v-taproom's name on
        // the first row.
        assertEquals(3, nearby.getAdapter().getItemCount());
        assertEquals("The Tap Room", row(nearby, 0, R.id.txt_post_title));
        assertEquals(3, Venue.count(Venue.class));
        assertEquals(3, Beacon.count(Beacon.class));
        // Brands and today's events fill in after the nearby list, so their counts are awaited
        // rather than asserted at once.
        waitFor(() -> ((RecyclerView) view.findViewById(R.id.rv_brand_post_items)).getAdapter().getItemCount() == 3);
        ViewPager today = view.findViewById(R.id.vp_home_today_event_pager).findViewById(R.id.event_view_pager);
        waitFor(() -> today.getAdapter() != null && today.getAdapter().getCount() == 2);
        // The first event page pairs a brand with the venue that hosts it.
        View page = today.getChildAt(0);
        assertEquals("Tito's Handmade Vodka", text(page, R.id.brand_name));
        assertEquals("The Tap Room", text(page, R.id.venue_name));
    }

    @Test
    public void j12VenuePageShowsHoursEventsBartendersAndActions() {
        PageActivity page = openNearby(discoverAt(LAT, LNG), 0);
        assertEquals("The Tap Room", text(page.getWindow().getDecorView(), R.id.hero_venue_name));
        // The two spaces on each side of the dash are part of the hours format.
        assertEquals("4:00PM  -  2:00AM", text(page.getWindow().getDecorView(), R.id.bar_timings));
        assertEquals("10 Union Sq E, Ground floor, New York, 10003", text(page.getWindow().getDecorView(), R.id.txt_venue_address));
        RecyclerView bartenders = page.findViewById(R.id.rv_bartenders);
        waitFor(() -> bartenders.getAdapter() != null && bartenders.getAdapter().getItemCount() == 1);
        assertEquals("Dan", row(bartenders, 0, R.id.bartender_name));
        assertEquals("Tito's Night", text(page.getWindow().getDecorView(), R.id.rb_brand_name));

        page.findViewById(R.id.btn_call).performClick();
        // The call button starts an intent whose data is a tel: URI with the venue's number.
        assertEquals("tel:2125550100", nextStarted().getDataString());
        page.findViewById(R.id.button_route).performClick();
        // The route button uses a geo: URI with the venue's coordinates, followed by a query.
        assertTrue(nextStarted().getDataString().startsWith("geo:40.7359,-73.9911?q="));
        page.findViewById(R.id.venue_webURL).performClick();
        // The web link opens the app's own browser, with the address passed as the "url" extra.
        assertEquals("http://taproom.example", open(WebBrowserActivity.class).getIntent().getStringExtra("url"));
        page.findViewById(R.id.btn_view_all).performClick();
        // "View all" opens another PageActivity whose event list holds the venue's one event.
        RecyclerView events = open(PageActivity.class).findViewById(R.id.event_list);
        assertEquals(1, events.getAdapter().getItemCount());
    }

    @Test
    public void j13FavouriteAndUnfavouriteAVenue() throws Exception {
        // The test checks the followed venues held by UserHelper, so it runs as a signed-in user.
        signIn("alice@example.com", "alice-pass");
        HomeFragmentVer2 home = discoverAt(LAT, LNG);
        MainActivityV2 main = (MainActivityV2) home.getActivity();
        PageActivity page = openNearby(home, 0);
        View favourite = page.findViewById(R.id.btn_favorite);
        favourite.performClick();
        // Both the button label and the user's followed venues must change before the test goes
        // on.
        waitFor(() -> text(favourite, R.id.button_label).equals("unfavorite")
                && UserHelper.getInstance().getVenueFollowed().toString().contains("v-taproom"));

        ((com.aurelhubert.ahbottomnavigation.AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        // The tab switch is awaited by the fragment with id 3 appearing. Its child fragments are
        // then searched for the FavoritesFragment that holds the favourites strip.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(3) != null);
        Fragment profile = main.getSupportFragmentManager().findFragmentById(3);
        FavoritesFragment strip = null;
        for (Fragment f : profile.getChildFragmentManager().getFragments()) {
            if (f instanceof FavoritesFragment) strip = (FavoritesFragment) f;
        }
        RecyclerView favourites = strip.getView().findViewById(R.id.rv_favorites_items);
        assertEquals("The Tap Room", row(favourites, 0, R.id.txt_post_title));

        // A second click on the same button reverses the favourite, both in the label and in the
        // followed list.
        favourite.performClick();
        waitFor(() -> text(favourite, R.id.button_label).equals("favorite")
                && !UserHelper.getInstance().getVenueFollowed().toString().contains("v-taproom"));
    }

    @Test
    public void j14SearchFindsUsersVenuesAndBrands() {
        HomeFragmentVer2 home = discoverAt(LAT, LNG);
        home.getView().findViewById(R.id.search_action).performClick();
        PageActivity page = open(PageActivity.class);
        EditText keyword = page.findViewById(R.id.search_keyword);
        RecyclerView results = page.findViewById(R.id.search_result);
        // After each keyword the result count is awaited, not asserted at once.
        keyword.setText("alice");
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("Alice  A.", row(results, 0, R.id.suggestion_title));
        keyword.setText("ba");
        // "ba" matches one venue and one brand, and the venue comes first.
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("Blue Bar", row(results, 0, R.id.suggestion_title));
        assertEquals("Bacardi", row(results, 1, R.id.suggestion_title));
        keyword.setText("tap room");
        waitFor(() -> results.getAdapter().getItemCount() == 1);

        // Opening a result starts a venue page titled "SEARCH" for the matched venue.
        tap(results, 0);
        PageActivity venue = open(PageActivity.class);
        assertEquals("SEARCH", text(venue.getWindow().getDecorView(), R.id.page_title));
        assertEquals("The Tap Room", text(venue.getWindow().getDecorView(), R.id.hero_venue_name));
    }

    @Test
    public void j15UploadAVenuePhotoAndOpenTheGalleryViewer() throws Exception {
        signIn("bob@example.com", "bob-pass");
        HomeFragmentVer2 home = discoverAt(LAT, LNG);
        PageActivity page = openNearby(home, 0);
        // The storage permission is granted before the photo button is pressed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.btn_takePhoto).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick;
        // Started-for-result intents are drained until the content picker's GET_CONTENT request,
        // passing over any others.
        do {
            pick = Shadows.shadowOf(page).getNextStartedActivityForResult();
        } while (!Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction()));
        // The bytes of the embedded Base64 literal are written to a cache file, whose URI is
        // returned as the picked content.
        File png = new File(page.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=", 0));
        }
        Shadows.shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("PreviewFragment") != null);
        // Apply in the preview fragment sends the photo. The button label going back to "+ photo"
        // marks the upload as done.
        page.getSupportFragmentManager().findFragmentByTag("PreviewFragment").getView().findViewById(R.id.btn_apply).performClick();
        View photoButton = page.findViewById(R.id.btn_takePhoto);
        waitFor(() -> text(photoButton, R.id.button_label).equals("+ photo"));

        // The next sync (as a pull on Discover starts it) brings the photo into the venue's gallery, newest first.
        EventBus.getDefault().post(new PageRefreshedEvent());
        // The refresh event starts a sync. The local venue JSON is polled until recentPhotos
        // begins with an "img" entry, which means the new photo is first.
        waitFor(() -> Venue.getVenueById("v-taproom").json.contains("\"recentPhotos\":[\"img"));
        PageActivity again = openNearby(home, 0);
        RecyclerView strip = again.findViewById(R.id.venue_gallery_fragment).findViewById(R.id.recycler_view);
        assertEquals(2, strip.getAdapter().getItemCount());
        again.findViewById(R.id.icon_more).performClick();
        // The more icon opens a grid page. Tapping its first tile opens the photo viewer, which
        // pages through both photos.
        PageActivity grid = open(PageActivity.class);
        waitFor(() -> grid.findViewById(R.id.recycler_view) != null);
        tap(grid.findViewById(R.id.recycler_view), 0);
        UsersPhotoViewer viewer = open(UsersPhotoViewer.class);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer receives the photos as a JSON array in the "inputArray" extra, each a full
        // address built on Endpoints.CDN.
        assertTrue(new JSONArray(viewer.getIntent().getStringExtra("inputArray")).getString(0).startsWith(Endpoints.CDN + "img"));
    }
}

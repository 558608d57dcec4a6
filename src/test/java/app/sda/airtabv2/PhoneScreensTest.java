/*
 * Walks the ways in from the splash screen on a 360 x 740 dp phone: intro, Discover tab, a venue
 * page, the More tab, and sign-in from a guest tab, then two tabs again once signed in. follow
 * builds each screen from the intent the previous one started, touch taps a control through the
 * activity's own dispatch and checks that the tap reached that control, and fits walks the view
 * tree of the app's layouts for zero sizes and views off the screen. Every tap comes after the
 * screen is set up and its data waited for.
 */
package app.sda.airtabv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.Activities.SignInWithPassword;
import app.sda.airtabv2.Activities.SplashActivity;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Activities.LoginActivity;
import intro.AirtabIntro;

/**
 * The ways in from the first screen, walked by touch on a phone of 360 x 740 dp: the intro, the
 * Discover tab and a venue from its list, the More tab, and sign-in from a guest tab. On each screen
 * every control and text that shows has a size and lies on the screen (or in a scrolling view), and
 * each touch reaches the control under it.
 */
@Config(qualifiers = "w360dp-h740dp", shadows = LocationTest.UnionSquareGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreensTest extends AppTest {

    @Test
    public void everyWayInFromTheStartFitsAPhone() {
        atUnionSquare();
        // With first_time not set in storage, the splash is expected to open AirtabIntro.
        Activity intro = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), AirtabIntro.class);
        fits(intro);
        // The skip button is the AppIntro library's own view, so its id comes from the library's R
        // class.
        touch(intro, intro.findViewById(com.github.paolorotolo.appintro.R.id.skip));
        MainActivityV2 main = (MainActivityV2) follow(intro, MainActivityV2.class);
        // Waits for the sync banner with the literal English text; the layout is only checked once
        // data has filled it.
        waitFor(() -> ((TextView) main.findViewById(R.id.onboarding_text)).getText().toString().equals("Data synced"));
        fits(main);

        RecyclerView nearby = main.findViewById(R.id.rv_nearby_post_items);
        // The first row of the nearby list is a venue, whose tap must open PageActivity.
        touch(main, nearby.getChildAt(0));
        Activity venue = follow(main, PageActivity.class);
        // The venue name appears only after the page's data arrives, so fits runs after it.
        waitFor(() -> venue.findViewById(R.id.hero_venue_name) != null);
        fits(venue);

        AHBottomNavigation tabs = main.findViewById(R.id.bottom_navigation);
        // Taps the bar's fourth item and confirms the bar selected it, not only that the touch
        // landed.
        touch(main, tabs.getViewAtPosition(3));
        assertEquals(3, tabs.getCurrentItem());
        fits(main);

        touch(main, tabs.getViewAtPosition(1));
        // Signed out, the tab at position 1 shows an open-login button.
        touch(main, main.findViewById(R.id.btn_open_login));
        Activity login = follow(main, LoginActivity.class);
        fits(login);
        touch(login, login.findViewById(R.id.contact_verification_button));
        Activity password = follow(login, SignInWithPassword.class);
        fits(password);
        // Tapped before typing, as a finger would focus the field first.
        touch(password, password.findViewById(R.id.input_email));
        ((EditText) password.findViewById(R.id.input_email)).setText("alice@example.com");
        ((EditText) password.findViewById(R.id.input_password)).setText("alice-pass");
        touch(password, password.findViewById(R.id.btn_login));
        waitFor(() -> UserHelper.getInstance().isLoggedIn());

        // The same main screen is reused after sign-in; the tabs must lay out again for a
        // signed-in user.
        touch(main, tabs.getViewAtPosition(2));
        fits(main);
        touch(main, tabs.getViewAtPosition(1));
        fits(main);
    }

    /**
     * Same setup as LocationTest but the fix has no time; coordinates are close to the Geocoder
     * shadow's address.
     */
    private static void atUnionSquare() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7359);
        fix.setLongitude(-73.9911);
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Builds the screen that the last touch started, after checking its class. */
    private static Activity follow(Activity from, Class<? extends Activity> type) {
        // Takes the next started intent off the queue, so each started screen is followed once.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Touches the middle of a control, scrolled into view, as a finger would. */
    private static void touch(Activity screen, View control) {
        assertTrue(name(control) + " is not shown", control.isShown());
        // With immediate set to true, scrolling parents bring the control's own bounds into view;
        // running the looper lets the scroll and any layout it causes finish before positions are
        // read.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // Centre of the control in window pixels, e.g. a 100 x 40 px control at (20, 300) is
        // tapped at (70, 320).
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        View window = screen.getWindow().getDecorView();
        // Strict comparisons reject a centre lying exactly on the window edge.
        assertTrue(name(control) + " is off the screen", x > 0 && x < window.getWidth() && y > 0 && y < window.getHeight());
        boolean[] reached = {false};
        // The listener only records the touch and returns false, so the control still handles the
        // tap itself, clicks included.
        control.setOnTouchListener((v, event) -> {
            reached[0] = true;
            return false;
        });
        long now = SystemClock.uptimeMillis();
        // Dispatched to the activity, not the control, so the event passes through the whole
        // hierarchy and a view drawn over the control would take it instead; down and up are 50 ms
        // apart, a tap rather than a long press.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Removed so later touches are not counted here; the looper run lets click handlers posted
        // by the tap execute, such as starting the next screen.
        control.setOnTouchListener(null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name(control) + " is covered", reached[0]);
    }

    /** Every shown control or text of the app's layouts has a size and lies on the screen, or in a scrolling view. */
    private static void fits(Activity screen) {
        // Runs the main looper five times so work posted by earlier posted work also gets to run
        // before sizes are read.
        for (int i = 0; i < 5; i++) Shadows.shadowOf(Looper.getMainLooper()).idle();
        View window = screen.getWindow().getDecorView();
        check(window, window.getWidth(), window.getHeight(), false);
    }

    /**
     * A hidden or gone view returns early, so its whole subtree is skipped. Only views with a
     * positive id from the app's package that are clickable or show non-empty text are asserted
     * on; once inside a scrolling container, scrolls is true and only the size check applies.
     */
    private static void check(View view, int width, int height, boolean scrolls) {
        // the bottom bar's items are the library's own (the walk touches them)
        if (view.getVisibility() != View.VISIBLE || view instanceof AHBottomNavigation) return;
        boolean used = view.getId() > 0 && view.getResources() != null && isOurs(view)
                && (view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0);
        if (used) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name(view) + " is off the screen", scrolls
                    || at[0] >= 0 && at[0] + view.getWidth() <= width && at[1] >= 0 && at[1] + view.getHeight() <= height);
        }
        if (view instanceof ViewGroup) {
            // The container itself is still checked against the screen; only its descendants may
            // lie outside it.
            boolean inner = scrolls || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof HorizontalScrollView || view instanceof RecyclerView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i), width, height, inner);
        }
    }

    /**
     * getResourcePackageName throws a RuntimeException for ids with no resource entry, such as ids
     * made at runtime, and those views count as not the app's.
     */
    private static boolean isOurs(View view) {
        try {
            return view.getResources().getResourcePackageName(view.getId()).equals(RuntimeEnvironment.getApplication().getPackageName());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Used in assertion messages: the resource entry name for the app's views, otherwise the
     * view's toString.
     */
    private static String name(View view) {
        return isOurs(view) ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
    }
}

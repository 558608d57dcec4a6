/*
 * Static helpers that the account tests chain together. startApp goes through the splash screen to
 * the main tabs, and tab switches the bottom navigation. next and nextForResult take the intent
 * the last screen started, open builds an activity from it, and answer returns a finished screen's
 * result to its caller. tab, click and answer idle the main looper before returning, so the caller
 * sees the settled screen.
 */
package app.sda.airtabv2.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.sda.airtabv2.AppTest;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.MainActivityV2;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Activities.SplashActivity;

/** Small helpers for driving the account screens. */
abstract class Screens extends AppTest {

    /** Starts the app at its launcher with the intro already seen; returns the main tabs. */
    static ActivityController<MainActivityV2> startApp() {
        // Marks the intro as seen so the splash screen starts the main tabs rather than the intro.
        CoreStorage.getInstance().setString("first_time", "false");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Returns the controller, not the activity, so a test can pause, stop and restart the main
        // tabs.
        return Robolectric.buildActivity(MainActivityV2.class, next(splash)).setup();
    }

    static Fragment tab(MainActivityV2 main, int position) {
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        // Fragments are looked up by position + 1, so tab 3 is id 4.
        return main.getSupportFragmentManager().findFragmentById(position + 1);
    }

    static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // following one or null.
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    static Intent nextForResult(Activity a) {
        // Only the intent is kept and the request code is dropped.
        return Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void answer(Activity caller, Activity finished) {
        // Delivers the finished screen's own intent together with its result code and data, as
        // onActivityResult would receive them.
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(),
                Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(View v) {
        v.performClick();
        // Runs whatever the click posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** The label of an AirtabButton. */
    static String label(View button) {
        return ((TextView) button.findViewById(R.id.button_text)).getText().toString();
    }

    /** Signs in through the app's DataCommunicator, as the sign-in screen does. */
    static void signIn(String email, String password) throws Exception {
        new DataCommunicator().signIn(new JSONObject().put("email", email).put("password", password), new GenericCallback() {
            public void onSuccess(JSONObject response) {
            }

            public void onFail(String error) {
                // A failed sign-in fails the test with the error passed to onFail.
                throw new AssertionError(error);
            }
        });
        // Unlike the rewards helper, this waits only for a logged-in user and does not sync
        // venues.
        waitFor(() -> UserHelper.getInstance().isLoggedIn());
    }
}

/*
 * Covers signing in and out and recovering a password through the real screens. Tests start either
 * from the launcher with startApp or from a bare LoginActivity, reach the password screen through
 * passwordScreen, and pass results back with answer or receiveResult. The sign-in outcome is read
 * from UserHelper's current user. The screen outcome is read from isFinishing, button labels and
 * messages, and the fragments the main activity holds.
 */
package app.sda.airtabv2.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.FacebookActivity;
import com.facebook.login.FacebookLoginStandIn;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.sda.airtabv2.Activities.LoginActivity;
import app.sda.airtabv2.Activities.SignInWithPassword;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Fragments.ActivityFragment;
import app.sda.airtabv2.Fragments.LoginFragment;
import app.sda.airtabv2.Fragments.SigninNotifyer;
import app.sda.airtabv2.Fragments.UserProfileFragment;
import app.sda.airtabv2.MainActivityV2;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.R;

/** J3 sign in with e-mail and password, J4 forgot password, J7 Facebook sign-in, J9 log out, J10 guest prompt. */
public class SignInTest extends Screens {

    /** Opens the login screen from a guest tab's prompt. */
    private static LoginActivity loginFromPrompt(MainActivityV2 main, int tab, String task) {
        // tab is a bottom-navigation position; task, when not null, is the prompt text that names
        // what the guest tried to do.
        View prompt = tab(main, tab).getView();
        if (task != null)
            assertEquals(task, ((android.widget.TextView) prompt.findViewById(R.id.txt_fragment_name)).getText().toString());
        click(prompt.findViewById(R.id.btn_open_login));
        Intent toLogin = next(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        return open(LoginActivity.class, toLogin);
    }

    private static SignInWithPassword passwordScreen(LoginActivity login) {
        // This button starts password sign-in for a result, so its intent is taken with
        // nextForResult.
        click(login.findViewById(R.id.contact_verification_button));
        return open(SignInWithPassword.class, nextForResult(login));
    }

    @Test
    public void guestTabsPromptAndOpenTheLoginScreen() {
        MainActivityV2 main = startApp().get();
        // Tab 1's prompt is opened without checking its text, while tab 2's must read "to view
        // your profile".
        loginFromPrompt(main, 1, null);
        LoginActivity login = loginFromPrompt(main, 2, "to view your profile");
        assertTrue(login.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof LoginFragment);
    }

    @Test
    public void signInWithPasswordStoresSessionAndRebuildsTabs() {
        ActivityController<MainActivityV2> app = startApp();
        LoginActivity login = loginFromPrompt(app.get(), 1, null);
        // Pausing and stopping the main tabs mirrors them going into the background behind login;
        // restart().resume() later brings them back.
        app.pause().stop();
        SignInWithPassword pw = passwordScreen(login);
        type(pw, R.id.input_email, "alice@example.com");
        type(pw, R.id.input_password, "alice-pass");
        click(pw.findViewById(R.id.btn_login));
        waitFor(pw::isFinishing);
        // The password screen's result goes back to the login screen, which then finishes as well.
        answer(login, pw);
        assertTrue(login.isFinishing());

        Login user = UserHelper.getInstance().currentUser();
        assertEquals("Alice", user.firstName);
        assertEquals("u-alice", user.userId);
        // A non-empty token shows that the session was stored.
        assertFalse(user.getToken().isEmpty());
        app.restart().resume();
        // Once resumed, id 2 holds ActivityFragment and tab 2 shows UserProfileFragment rather
        // than the guest prompt.
        assertTrue(app.get().getSupportFragmentManager().findFragmentById(2) instanceof ActivityFragment);
        assertTrue(tab(app.get(), 2) instanceof UserProfileFragment);
    }

    @Test
    public void facebookSignInPostsTheTokenAndStoresTheSession() {
        // Starts the login screen with a null intent.
        LoginActivity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.facebook_button));
        Intent toFacebook = nextForResult(login);
        assertEquals(FacebookActivity.class.getName(), toFacebook.getComponent().getClassName());
        // FacebookLoginStandIn.signIn builds the result intent for id "10001"; the login screen
        // finishes once the user is stored.
        Shadows.shadowOf(login).receiveResult(toFacebook, Activity.RESULT_OK, FacebookLoginStandIn.signIn(toFacebook, "10001"));
        waitFor(login::isFinishing);
        Login user = UserHelper.getInstance().currentUser();
        assertEquals("Frank", user.firstName);
        assertEquals("frank@example.com", user.email);
        assertEquals("facebook", user.loginAccountType);
        // Clears the Facebook SDK's login so it does not carry over into the next test.
        LoginManager.getInstance().logOut();
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsTheErrorAndStopsTheSpinner() {
        LoginActivity login = open(LoginActivity.class, null);
        SignInWithPassword pw = passwordScreen(login);
        View button = pw.findViewById(R.id.btn_login);
        type(pw, R.id.input_email, "alice@example.com");
        type(pw, R.id.input_password, "wrong");
        click(button);
        // The label changes to SIGNING IN as soon as the click runs, and the wait then requires it
        // to change back.
        assertEquals("SIGNING IN", label(button));
        waitFor(() -> !label(button).equals("SIGNING IN"));
        assertEquals("Invalid e-mail, phone or password.", text(pw, R.id.tv_message));

        type(pw, R.id.input_password, "");
        click(button);
        waitFor(() -> !label(button).equals("SIGNING IN"));
        // An empty password gives a different message from a wrong one.
        assertEquals("Please enter your e-mail or phone and your password.", text(pw, R.id.tv_message));
        assertFalse(pw.isFinishing());
        assertFalse(UserHelper.getInstance().isLoggedIn());

        // no connection: the spinner stops too
        backend.stop();
        type(pw, R.id.input_password, "alice-pass");
        click(button);
        waitFor(() -> !label(button).equals("SIGNING IN"));
        assertFalse(pw.isFinishing());
        // leaving the password screen keeps the login screen
        click(pw.findViewById(R.id.main_menu_toggle));
        // Hands back the password screen's result after the toggle closes it; the login screen
        // stays open.
        answer(login, pw);
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordSendsTheMail() {
        SignInWithPassword pw = passwordScreen(open(LoginActivity.class, null));
        type(pw, R.id.input_email, "bob@example.com");
        View button = pw.findViewById(R.id.btn_forgot_password);
        click(button);
        waitFor(() -> label(button).equals("E-mail sent"));
        // Exactly one lost-password request was recorded, for Bob's address.
        assertEquals(java.util.Collections.singletonList("bob@example.com"), backend.lostPasswordEmails());
    }

    @Test
    public void logOutFromMoreGoesBackToGuestTabs() throws Exception {
        // Signs in before startApp so the tabs are built for a logged-in user.
        signIn("alice@example.com", "alice-pass");
        MainActivityV2 main = startApp().get();
        View more = tab(main, 3).getView();
        View logout = more.findViewById(R.id.item_log_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        click(logout);
        // The logout takes effect during the click: the user is signed out and the item hides at
        // once.
        assertFalse(UserHelper.getInstance().isLoggedIn());
        assertEquals(View.GONE, logout.getVisibility());
        // The fragment at id 4, position 3, is still present.
        assertTrue(main.getSupportFragmentManager().findFragmentById(4) != null);
        // Tab 2 shows the sign-in prompt again.
        assertTrue(tab(main, 2) instanceof SigninNotifyer);
    }
}

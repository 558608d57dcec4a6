/*
 * Drives the people features end to end: finding and following users, follower and following
 * lists, follow requests, the activity feed, status posts with photo and mention, my profile and
 * invites. Setup runs as direct DataCommunicator calls under one account, each wrapped by call so
 * it waits for its answer; signIn then starts MainActivityV2 as the user under test. Screens the
 * app starts are read from the shadow activity by started and built by next, and results of
 * dialogs are handed back to their host by answer. Tests check outcomes by waiting on views, on
 * counts of answered requests from answers, or on the current user's JSON from me.
 */
package app.sda.airtabv2.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.AppTest;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.MainActivityV2;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreStorage;

/** J25-J32: people, follows, feed, posts, my profile and invites, signed in against the stand-in. */
public class PeopleTest extends AppTest {

    /**
     * Set by signIn and used by page, profile, tab and statusPage, so those need signIn to have
     * run earlier in the same test.
     */
    private MainActivityV2 main;

    /** Signs in through the app's own DataCommunicator.signIn and starts the main tabs. */
    private MainActivityV2 signIn(String who) throws Exception {
        // The session exists before the activity is built, so the main tabs start signed in.
        login(who);
        main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        return main;
    }

    private static void login(String who) throws Exception {
        // first_time is set to "false" before signing in, as discoverAt also does before starting
        // MainActivityV2.
        CoreStorage.getInstance().setString("first_time", "false");
        call(cb -> dc().signIn(json("email", who + "@example.com", "password", who + "-pass"), cb));
    }

    private static DataCommunicator dc() {
        return new DataCommunicator();
    }

    /** Runs one DataCommunicator call and waits for its answer. */
    private static JSONObject call(java.util.function.Consumer<GenericCallback> request) {
        // A one-element array lets the anonymous callback hand its result out of the callback;
        // null means no answer yet.
        final JSONObject[] out = {null};
        request.accept(new GenericCallback() {
            public void onSuccess(JSONObject r) { out[0] = r; }
            // A failure becomes {"error": message}, so the wait below ends either way; callers
            // that care must look for the error key.
            public void onFail(String e) { out[0] = json("error", e); }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    private static JSONObject json(String... kv) {
        JSONObject o = new JSONObject();
        // Arguments are read as key, value pairs, so the count must be even: json("email", "a",
        // "password", "b") gives two keys.
        for (int i = 0; i < kv.length; i += 2) {
            try {
                o.put(kv[i], kv[i + 1]);
            } catch (org.json.JSONException e) {
                // JSONException is checked; rethrowing it as AssertionError lets json run inside
                // lambdas and fails the test.
                throw new AssertionError(e);
            }
        }
        return o;
    }

    private static byte[] png() {
        // A 4x4 bitmap gives a small valid image for the photo upload calls.
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        return app.sda.airtabv2.Utils.ImageUtils.getBytesFromBitmap(bm);
    }

    /** The dialog (DialogActivity) a screen opened, built as the system would. */
    private static Activity dialog(Activity host) {
        return next(host);
    }

    /** Hands the dialog's result back to the screen that asked for it. */
    private static void answer(Activity host, Activity dialog) {
        // The dialog sets its result before finishing, so waiting for isFinishing makes the result
        // code and intent final before they are passed on.
        waitFor(dialog::isFinishing);
        org.robolectric.shadows.ShadowActivity d = Shadows.shadowOf(dialog);
        // The dialog and its host were built separately, so the result is delivered to the host by
        // hand, with the dialog's own intent as the request.
        Shadows.shadowOf(host).receiveResult(dialog.getIntent(), d.getResultCode(), d.getResultIntent());
    }

    private static <T> T fragment(android.support.v4.app.FragmentManager fm, int id) {
        // The cast is unchecked: a wrong T only fails where the caller uses the result.
        @SuppressWarnings("unchecked") T f = (T) fm.findFragmentById(id);
        return f;
    }

    /** The next intent started that matches, passing over others (such as the system's permission requests). */
    private static Intent started(Activity from, java.util.function.Predicate<Intent> wanted) {
        org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(from);
        // Unwanted intents are dropped as the wait runs: when the head does not match,
        // getNextStartedActivity pops it and returns it, which keeps the condition false. The wait
        // ends only when the head matches, and that head is left for the final call. With a queue
        // of [permission request, PageActivity], the first pass pops the request and the second
        // sees PageActivity.
        waitFor(() -> shadow.peekNextStartedActivity() != null && (wanted.test(shadow.peekNextStartedActivity())
                || shadow.getNextStartedActivity() == null));
        return shadow.getNextStartedActivity();
    }

    /** Builds the activity that from last started, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) {
        // Only intents naming a component are taken; implicit ones are passed over.
        Intent i = started(from, x -> x.getComponent() != null);
        try {
            // The class is loaded from the intent's component name, so what is built is whatever
            // the app started, whatever T the caller expects.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private PageActivity page(String fragment, Bundle b) {
        // The helper opens pages from main, so signIn must have run first.
        new NavigationHelper(main).openPageActivityWithFragment(fragment, b, "", "");
        return next(main);
    }

    private static String label(View button) {
        TextView t = button.findViewById(R.id.button_text);
        // Buttons here keep their text in button_text or, failing that, button_label.
        return (t != null ? t : (TextView) button.findViewById(R.id.button_label)).getText().toString();
    }

    private static View row(RecyclerView list, int i) {
        // A RecyclerView only has holders for laid-out positions, so the list is scrolled to i and
        // the test waits until that position is bound. The view returned is the one the list
        // shows, so taps on it reach the list's own row.
        list.scrollToPosition(i);
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static RecyclerView list(View v, int id) {
        return v.findViewById(id);
    }

    private static JSONObject me() {
        try {
            // The stored user JSON is parsed again on each call, so waits on me() see changes
            // after a re-sync.
            return new JSONObject(UserHelper.getInstance().currentUser().json);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void j25FindPeopleAndFollow() throws Exception {
        signIn("alice");
        Bundle b = new Bundle();
        b.putString("has_header", "true");
        PageActivity people = page(".FindPeopleFragment", b);
        ((EditText) people.findViewById(R.id.search_input)).setText("Dan");
        RecyclerView rows = list(people, R.id.rv_registeredPeople);
        // Typing "Dan" filters the list; waiting for exactly one row shows the search has answered
        // before the row is read.
        View dan = row(rows(rows, 1), 0);
        assertEquals("Bartender at The Tap Room", ((TextView) dan.findViewById(R.id.user_description)).getText().toString());
        // In this list remove_button is the follow control: the tap raises alice's followingCount
        // to 2 and relabels the button pending.
        dan.findViewById(R.id.remove_button).performClick();
        waitFor(() -> me().optString("followingCount").equals("2"));
        assertEquals("pending", label(dan.findViewById(R.id.remove_button)));
    }

    @Test
    public void j26AnotherUsersProfile() throws Exception {
        // Setup under other accounts: alice favourites The Tap Room and bob uploads a photo, so
        // alice has a favourite while bob has one photo and no favourites; signing in as alice
        // last makes her the viewer.
        login("alice");
        call(cb -> dc().makeFavorite("v-taproom", cb));
        login("bob");
        call(cb -> dc().upload_user_photo(png(), cb, 3, null));
        signIn("alice");
        new app.sda.airtabv2.BusinessObjects.ATNavigator(main).openProfile("u-bob", "", "Followers", "", "");
        PageActivity profile = next(main);
        View follow = profile.findViewById(R.id.btn_follow);
        waitFor(() -> label(follow).equals("following"));
        assertEquals("Bob Brown", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());
        // Bob's timeline and gallery, and his (empty) favourites, not mine
        android.support.v4.app.Fragment timeline = fragment(profile.getSupportFragmentManager(), R.id.profile_page_content);
        waitFor(() -> timeline.getView() != null);
        // Runs main-looper work posted up to one second ahead, so the profile's child lists get
        // their data.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, list(timeline.getView(), R.id.user_timeline_photos).getAdapter().getItemCount());
        // count gives -1 until a child list is ready, so plain asserts come only after the waits
        // above.
        assertEquals(1, count(timeline, R.id.user_timeline, R.id.user_timeline));
        assertEquals(0, count(timeline, R.id.profile_favorite_venues_fragment, R.id.rv_favorites_items));
        timeline.getView().findViewById(R.id.view_all).performClick();
        // view_all opens the full gallery, which holds bob's single uploaded photo.
        assertEquals(1, list(next(profile), R.id.recycler_view).getAdapter().getItemCount());
        // Bob follows me: remove him as a follower through RemoveFollowFragment (Bob has no picture,
        // like every new account)
        TextView followsMe = profile.findViewById(R.id.txt_isFollowingyou);
        followsMe.performClick();
        Activity remove = dialog(profile);
        remove.findViewById(R.id.tvRemove).performClick();
        answer(profile, remove);
        waitFor(() -> followsMe.getVisibility() == View.GONE);
        // the profile reloads (Bob still followed) and shows his timeline again
        waitFor(() -> fragment(profile.getSupportFragmentManager(), R.id.profile_page_content) != timeline
                && count(fragment(profile.getSupportFragmentManager(), R.id.profile_page_content), R.id.user_timeline, R.id.user_timeline) == 1);
        // unfollow through dialogs.UnfollowFragment, then follow again
        follow.performClick();
        Activity unfollow = dialog(profile);
        unfollow.findViewById(R.id.tvRemove).performClick();
        answer(profile, unfollow);
        waitFor(() -> label(follow).equals("follow"));
        // followingCount is held as a string on the user object.
        assertEquals("0", UserHelper.getInstance().currentUser().followingCount);
        // no longer following: his timeline goes away
        assertNull(fragment(profile.getSupportFragmentManager(), R.id.profile_page_content));
        // Following again is checked only through followingCount going back to "1".
        follow.performClick();
        waitFor(() -> UserHelper.getInstance().currentUser().followingCount.equals("1"));
    }

    /** Leaving another user's profile within the second before its favourites show keeps them for the return. */
    @Test
    public void aProfileLeftBeforeItsFavouritesShowHasThemOnReturn() throws Exception {
        // Bob, not alice, favourites The Tap Room, so the one favourite shown belongs to the
        // profile being viewed.
        login("bob");
        call(cb -> dc().makeFavorite("v-taproom", cb));
        signIn("alice");
        new app.sda.airtabv2.BusinessObjects.ATNavigator(main).openProfile("u-bob", "", "Followers", "", "");
        // The controller is kept, not just the activity, so the test can drive the lifecycle
        // below.
        org.robolectric.android.controller.ActivityController<PageActivity> profile =
                Robolectric.buildActivity(PageActivity.class, started(main, x -> x.getComponent() != null)).setup();
        waitFor(() -> fragment(profile.get().getSupportFragmentManager(), R.id.profile_page_content) != null);
        android.support.v4.app.Fragment timeline = fragment(profile.get().getSupportFragmentManager(), R.id.profile_page_content);
        waitFor(() -> timeline.getView() != null);
        // The screen is paused, saved and stopped, then the looper runs one second ahead while it
        // is stopped, so any favourites delivered in that second arrive while the screen is not
        // showing.
        profile.pause().saveInstanceState(new Bundle()).stop();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        profile.restart().resume();
        // After restart and resume the favourite must be shown: exactly one row.
        waitFor(() -> count(timeline, R.id.profile_favorite_venues_fragment, R.id.rv_favorites_items) == 1);
    }

    /** Opens a bottom tab of the main screen. */
    private void tab(int position) {
        ((com.aurelhubert.ahbottomnavigation.AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(position);
        // Runs the main-looper work the tab change posted, so the tab's views exist for the test.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Waits for a list to show n rows. */
    private static RecyclerView rows(RecyclerView list, int n) {
        // Also waits for an adapter to be set, and n must match exactly, so rows(list, 0) waits
        // until the list has emptied.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        return list;
    }

    @Test
    public void j27FollowersAndFollowingLists() throws Exception {
        login("alice");
        // Alice follows eve in addition to whoever she follows already, which makes the two that
        // the label must show.
        call(cb -> dc().followUser("u-eve", cb));
        signIn("alice");
        tab(2);
        waitFor(() -> main.findViewById(R.id.profile_btn_following) != null && label(main.findViewById(R.id.profile_btn_following)).contains("2"));
        main.findViewById(R.id.profile_btn_following).performClick();
        PageActivity followingPage = next(main);
        row(rows(list(followingPage, R.id.rv_followers_items), 2), 1); // scrolled past, so both rows are bound
        View bob = row(list(followingPage, R.id.rv_followers_items), 0);
        TextView description = bob.findViewById(R.id.user_description);
        assertEquals("Whiskey fan", description.getText().toString());
        assertEquals(View.VISIBLE, description.getVisibility());
        bob.findViewById(R.id.remove_button).performClick();
        // Each removal must shrink the list before the next tap, so the second tap acts on the
        // updated rows.
        rows(list(followingPage, R.id.rv_followers_items), 1);
        // the row that moved up is the one removed next
        row(list(followingPage, R.id.rv_followers_items), 0).findViewById(R.id.remove_button).performClick();
        rows(list(followingPage, R.id.rv_followers_items), 0);
        // Registered before the followers page opens, so both of its loads are counted.
        int[] loads = answers("followersInfo");
        main.findViewById(R.id.profile_btn_followers).performClick();
        PageActivity followersPage = next(main);
        waitFor(() -> loads[0] == 2); // loaded on create and again on resume
        // Removing alice's one follower, after both follows were removed, leaves followerCount and
        // followingCount at "0".
        row(rows(list(followersPage, R.id.rv_followers_items), 1), 0).findViewById(R.id.remove_button).performClick();
        rows(list(followersPage, R.id.rv_followers_items), 0);
        waitFor(() -> me().optString("followerCount").equals("0") && me().optString("followingCount").equals("0"));
    }

    private PageActivity profile(String userId) {
        new app.sda.airtabv2.BusinessObjects.ATNavigator(main).openProfile(userId, "", "Timeline", "", "");
        return next(main);
    }

    @Test
    public void j28FollowRequestsSentAndReceived() throws Exception {
        signIn("alice");
        call(cb -> dc().followUser("u-carol", cb));
        // reSync refreshes the current user so the new request shows in followRequestsSent.
        UserHelper.getInstance().reSync(main);
        waitFor(() -> me().optJSONArray("followRequestsSent").length() == 1);
        tab(2);
        waitFor(() -> main.findViewById(R.id.profile_btn_following) != null);
        main.findViewById(R.id.profile_btn_following).performClick();
        PageActivity following = next(main);
        // tv_followcount shows the requests in this list: one sent, to carol.
        assertEquals("1", ((TextView) following.findViewById(R.id.tv_followcount)).getText().toString());
        following.findViewById(R.id.rl_followCountlay).performClick();
        PageActivity sent = next(following);
        View carol = row(rows(list(sent, R.id.rv_followers_items), 1), 0);
        // Names in the request lists are shown in upper case.
        assertEquals("CAROL C", ((TextView) carol.findViewById(R.id.tv_followersName)).getText().toString());
        carol.findViewById(R.id.deny_button).performClick();
        rows(list(sent, R.id.rv_followers_items), 0);

        login("bob");
        // Bob's request, made here, is one of the two requests carol sees below.
        call(cb -> dc().followUser("u-carol", cb));
        signIn("carol");
        tab(2);
        waitFor(() -> main.findViewById(R.id.profile_btn_followers) != null);
        main.findViewById(R.id.profile_btn_followers).performClick();
        PageActivity followers = next(main);
        assertEquals("2", ((TextView) followers.findViewById(R.id.tv_followcount)).getText().toString());
        followers.findViewById(R.id.rl_followCountlay).performClick();
        PageActivity received = next(followers);
        RecyclerView requests = rows(list(received, R.id.rv_followers_items), 2);
        View dan = row(requests, 0);
        View bob = row(requests, 1);
        assertEquals("DAN DRAKE", ((TextView) dan.findViewById(R.id.tv_followersName)).getText().toString());
        // both accepted before either answer is handled, Dan's answer first
        dan.findViewById(R.id.accept_button).performClick();
        // Sleeping blocks the test thread without running the main looper, so dan's answer goes
        // first and neither is handled before bob's tap.
        Thread.sleep(500);
        bob.findViewById(R.id.accept_button).performClick();
        rows(list(received, R.id.rv_followers_items), 0);
        // Both accepted requests count: carol ends with "2" followers.
        assertEquals("2", UserHelper.getInstance().currentUser().followerCount);
    }

    @Test
    public void followingAPrivateUserMakesARequestThatCanBeCancelled() throws Exception {
        signIn("alice");
        PageActivity carol = profile("u-carol");
        View follow = carol.findViewById(R.id.btn_follow);
        // Carol's profile offers follow since alice does not follow her yet.
        waitFor(() -> label(follow).equals("follow"));
        follow.performClick();
        waitFor(() -> me().optJSONArray("followRequestsSent").length() == 1);
        // The pending request already counts in followingCount, while no timeline fragment is
        // shown.
        assertEquals("1", me().optString("followingCount"));
        assertEquals(null, carol.getSupportFragmentManager().findFragmentById(R.id.profile_page_content));
        // opened again, the profile shows the request pending; cancelling it asks first
        PageActivity again = profile("u-carol");
        View pending = again.findViewById(R.id.btn_follow);
        waitFor(() -> label(pending).equals("pending"));
        pending.performClick();
        Activity confirm = dialog(again);
        confirm.findViewById(R.id.confirm_yes).performClick();
        answer(again, confirm);
        // After the confirmation the profile page finishes itself.
        waitFor(again::isFinishing);
        // reSync refreshes the user so the cancelled request is gone from followRequestsSent.
        UserHelper.getInstance().reSync(main);
        waitFor(() -> me().optJSONArray("followRequestsSent").length() == 0);
    }

    @Test
    public void acceptingAndDenyingRequestsFromTheProfile() throws Exception {
        login("alice");
        call(cb -> dc().followUser("u-carol", cb));
        signIn("carol");
        PageActivity dan = profile("u-dan");
        // Carol viewing dan's profile gets the accept dialog straight away; dialog builds it.
        Activity accept = dialog(dan);
        accept.findViewById(R.id.accept_button).performClick();
        answer(dan, accept);
        TextView followsMe = dan.findViewById(R.id.txt_isFollowingyou);
        // Accepting makes dan a follower, which the profile then shows.
        waitFor(() -> followsMe.getText().toString().startsWith("is Following you"));
        PageActivity alice = profile("u-alice");
        Activity deny = dialog(alice);
        deny.findViewById(R.id.decline_button).performClick();
        answer(alice, deny);
        UserHelper.getInstance().reSync(main);
        // Only dan's request was accepted and alice's was declined, so one follower remains and no
        // received requests are left.
        waitFor(() -> me().optJSONArray("followRequestsReceived").length() == 0 && me().optString("followerCount").equals("1"));
    }

    @Test
    public void j29ActivityFeed() throws Exception {
        login("bob");
        // Unfollowing and following again makes a fresh follow for alice's feed.
        call(cb -> dc().unFollowUser("u-alice", cb));
        call(cb -> dc().followUser("u-alice", cb));
        call(cb -> dc().upload_user_photo(png(), cb, 3, null));
        signIn("alice");
        tab(1);
        waitFor(() -> main.findViewById(R.id.user_timeline) != null);
        // Two entries are expected: bob's photo first, then his follow of alice.
        RecyclerView feed = rows(list(main, R.id.user_timeline), 2);
        assertTrue(row(feed, 0).findViewById(R.id.imgv_postedImage) != null);
        View follow = row(feed, 1);
        TextView follower = follow.findViewById(R.id.tv_person_one);
        // The follower is shown as first name and initial, and the current user as "You".
        assertEquals("Bob B.", follower.getText().toString());
        assertEquals("You", ((TextView) follow.findViewById(R.id.tv_person_two)).getText().toString());
        follower.performClick();
        PageActivity profile = next(main);
        // Tapping the name opens that user's profile, whose userId travels in the intent's "data"
        // bundle.
        assertEquals("u-bob", profile.getIntent().getBundleExtra("data").getString("userId"));
    }

    /** A real PNG file to pick. */
    private static android.net.Uri picture() throws Exception {
        java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        // ImageIO writes a real 16x12 PNG into the app's cache dir, so the app can read it through
        // the file URI.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 12, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return android.net.Uri.fromFile(f);
    }

    /** Picks the picture through the picker a tap opened: chooser, crop, then the preview's apply. */
    private static void pick(android.support.v4.app.FragmentActivity host) throws Exception {
        org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(host);
        // The same drop-and-wait loop as started, for activities started for result: requests are
        // popped until a GET_CONTENT one is at the head.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null
                && (Intent.ACTION_GET_CONTENT.equals(shadow.peekNextStartedActivityForResult().intent.getAction())
                || shadow.getNextStartedActivityForResult() == null));
        // The chooser's answer is given to the host as RESULT_OK carrying the picture's URI.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture()));
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("PreviewFragment") != null);
        android.support.v4.app.Fragment preview = host.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
        waitFor(() -> preview.getView() != null);
        preview.getView().findViewById(R.id.btn_apply).performClick();
    }

    /** Opens the status update page from my profile. */
    private PageActivity statusPage() {
        // Granted before the page opens, as picking a picture there needs it.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab(2);
        // The wait also covers the click listener, so the tap is not made before the button
        // handles it.
        waitFor(() -> main.findViewById(R.id.profile_status_update_button) != null
                && main.findViewById(R.id.profile_status_update_button).hasOnClickListeners());
        main.findViewById(R.id.profile_status_update_button).performClick();
        return next(main);
    }

    /** Counts the app's requests with this tag that got their answer. */
    private static int[] answers(String tag) {
        final int[] n = {0};
        // Finished listeners hear every request; those with a matching tag are counted into a live
        // array the caller can read inside waits.
        app.sda.airtabv2.AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> n[0] += tag.equals(r.getTag()) ? 1 : 0);
        return n;
    }

    /** Sends what the editor holds, waiting for the stand-in's answer to the post. */
    private static void send(PageActivity page) {
        // Registered before the tap so the post's answer cannot be missed.
        int[] answered = answers("profile_post");
        android.view.ViewGroup menu = page.findViewById(R.id.menu_butons);
        // SEND is the menu bar's last child.
        View sendButton = menu.getChildAt(menu.getChildCount() - 1);
        assertEquals(View.VISIBLE, sendButton.getVisibility());
        sendButton.performClick();
        waitFor(() -> answered[0] == 1);
    }

    private static JSONObject lastPost() {
        org.json.JSONArray feed = me().optJSONArray("recentFeedEntries");
        // The newest entry comes first; an empty feed yields an empty object, so optString then
        // gives "".
        return feed.length() == 0 ? new JSONObject() : feed.optJSONObject(0).optJSONObject("profilePost");
    }

    @Test
    public void j30StatusUpdateWithPhotoAndMention() throws Exception {
        signIn("alice");
        PageActivity page = statusPage();
        EditText text = page.findViewById(R.id.txt_status_update);
        // a venue ("at ...") and a brand ("drinking ...") are suggested
        text.setText("Cocktails at Blue");
        // "at " brings venue suggestions, "drinking " brands and "@" users.
        waitFor(() -> suggestion(page).equals("Blue Bar"));
        text.setText("Cocktails drinking Bacardi");
        waitFor(() -> suggestion(page).equals("Bacardi"));
        text.setText("Cheers @Bob");
        waitFor(() -> suggestion(page).equals("Bob B."));
        row(list(page, R.id.rv_suggestions), 0).performClick();
        // Choosing the suggestion replaces "@Bob" with bob's display name and a trailing space.
        assertEquals("Cheers Bob B. ", text.getText().toString());
        page.findViewById(R.id.photo).performClick();
        pick(page);
        // bnt_delete shows once the picked photo is attached.
        waitFor(() -> page.findViewById(R.id.bnt_delete).getVisibility() == View.VISIBLE);
        send(page);
        waitFor(page::isFinishing);
        JSONObject post = lastPost();
        // The trailing space is gone from the stored text, and the mention is kept as an entity
        // carrying bob's userId.
        assertEquals("Cheers Bob B.", post.optString("text"));
        assertEquals("u-bob", post.optJSONArray("entities").optJSONObject(0).optString("userId"));
        assertEquals(1, post.optJSONArray("photos").length());
    }

    /** The title of the first suggestion shown, or "" with none. */
    private static String suggestion(PageActivity page) {
        RecyclerView rv = list(page, R.id.rv_suggestions);
        return rv.getAdapter().getItemCount() == 0 ? "" : ((TextView) row(rv, 0).findViewById(R.id.suggestion_title)).getText().toString();
    }

    @Test
    public void anEmptyPostIsRefusedAndAnUnknownMentionTagsNobody() throws Exception {
        signIn("alice");
        PageActivity page = statusPage();
        android.view.ViewGroup menu = page.findViewById(R.id.menu_butons);
        // SEND is hidden while the text is empty.
        assertEquals(View.GONE, menu.getChildAt(menu.getChildCount() - 1).getVisibility());
        EditText text = page.findViewById(R.id.txt_status_update);
        text.setText("   ");
        // The blank text is still sent and answered, yet the page stays open and, as checked at
        // the end, no post is stored.
        send(page);
        assertTrue(!page.isFinishing());
        // SEND can be tapped again
        TextView sendButton = (TextView) menu.getChildAt(menu.getChildCount() - 1);
        assertEquals("SEND", sendButton.getText().toString());
        assertTrue(sendButton.hasOnClickListeners());

        PageActivity again = statusPage();
        EditText other = again.findViewById(R.id.txt_status_update);
        int[] searched = answers("search");
        other.setText("Hi @zzz");
        // Waiting for the search answer means an empty suggestion list shows no match, not a
        // search still pending.
        waitFor(() -> searched[0] > 0);
        assertEquals(0, list(again, R.id.rv_suggestions).getAdapter().getItemCount());
        send(again);
        waitFor(() -> lastPost().optString("text").equals("Hi @zzz"));
        // An unknown mention stays plain text and adds no entity.
        assertEquals(0, lastPost().optJSONArray("entities").length());
        // the blank post before it was refused: this is the only one
        assertEquals(1, me().optJSONArray("recentFeedEntries").length());
    }

    private static int count(android.support.v4.app.Fragment parent, int container, int list) {
        android.support.v4.app.Fragment child = fragment(parent.getChildFragmentManager(), container);
        // -1 marks a child fragment, view or adapter not ready yet, which no real row count can
        // equal.
        if (child == null || child.getView() == null) return -1;
        RecyclerView rv = child.getView().findViewById(list);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void j31MyProfile() throws Exception {
        login("alice");
        call(cb -> dc().upload_user_photo(png(), cb, 3, null));
        call(cb -> dc().makeFavorite("v-bluebar", cb));
        signIn("alice");
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab(2);
        // The main tabs' profile fragment is looked up by id 3.
        android.support.v4.app.Fragment profile = fragment(main.getSupportFragmentManager(), 3);
        waitFor(() -> count(profile, R.id.profile_favorite_venues_fragment, R.id.rv_favorites_items) == 1);
        assertEquals("Alice Adams", ((TextView) main.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("1 Followers", label(main.findViewById(R.id.profile_btn_followers)));
        waitFor(() -> count(profile, R.id.profile_user_gallery_fragment, R.id.recycler_view) == 1);
        waitFor(() -> count(profile, R.id.profile_timeline_fragment, R.id.user_timeline) == 2);
        // gallery: add a photo from the full gallery; my profile's strip follows
        main.findViewById(R.id.view_all).performClick();
        PageActivity gallery = next(main);
        android.view.ViewGroup menu = gallery.findViewById(R.id.menu_butons);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        pick(gallery);
        // The gallery starts with one photo from setup, so a successful pick makes two; the
        // profile's strip must follow.
        rows(list(gallery, R.id.recycler_view), 2);
        waitFor(() -> count(profile, R.id.profile_user_gallery_fragment, R.id.recycler_view) == 2);
        // avatar: upload a new one through the avatar's options
        main.findViewById(R.id.profile_avatar).performClick();
        android.support.v7.app.AlertDialog options = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = options.getListView();
        // The avatar options hold three items, with Upload Image at position 1.
        assertEquals(3, items.getAdapter().getCount());
        assertEquals("Upload Image", items.getAdapter().getItem(1));
        items.performItemClick(null, 1, 1);
        pick(main);
        // imageId starts as "avatar-alice", so any other value shows the upload replaced it.
        waitFor(() -> !me().optString("imageId").equals("avatar-alice"));
    }

    @Test
    public void j32InviteFriends() throws Exception {
        // the link is made by Branch's link service (its stand-in, given to the SDK at start)
        branch.BranchLinkService links = ((app.sda.airtabv2.TestAppController) org.robolectric.RuntimeEnvironment.getApplication()).links;
        signIn("alice");
        tab(3);
        waitFor(() -> main.findViewById(R.id.btn_invite) != null);
        main.findViewById(R.id.btn_invite).performClick();
        PageActivity invite = next(main);
        invite.findViewById(R.id.btn_send_invite).performClick();
        Activity how = dialog(invite);
        how.findViewById(R.id.ic_invite_message).performClick();
        answer(invite, how);
        // Intents are passed over until one with data "sms:" is at the head.
        Intent sms = started(invite, x -> "sms:".equals(x.getDataString()));
        assertEquals(1, backend.inviteCount());
        String body = sms.getStringExtra("sms_body");
        // The link runs from its domain to the next whitespace in the message body.
        String url = body.substring(body.indexOf(branch.BranchLinkService.DOMAIN)).split("\\s")[0];
        // links.link finds what was stored for the URL; its "data" field is a JSON string and is
        // parsed again.
        JSONObject data = new JSONObject(links.link(url).optString("data"));
        assertEquals("u-alice", data.optString("user_inviting_id"));
        assertTrue(data.optString("invite_id").startsWith("inv-"));
    }
}

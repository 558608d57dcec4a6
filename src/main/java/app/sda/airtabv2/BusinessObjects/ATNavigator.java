/*
 * Turns app-level navigation requests into Bundle arguments and hands them to a new
 * NavigationHelper built on the stored Context. Most methods pass a short fragment name starting
 * with a dot. NavigationHelper expands that name to a full class name and opens PageActivity with
 * a title and previous title. The reward and brand methods start a concrete activity class
 * instead. No state besides the Context is kept, so the methods may be called in any order.
 */
package app.sda.airtabv2.BusinessObjects;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import app.sda.airtabv2.Activities.EventActivity;
import app.sda.airtabv2.Fragments.SigninNotifyer;
import app.sda.airtabv2.Fragments.UserProfileFragment;
import app.sda.airtabv2.Rewards.RedeemSelectBartenderActivity;

public class ATNavigator {
    private Context context;

    public ATNavigator(Context context){
        this.context = context;
    }

    /**
     * A null title becomes an empty string. Example: openVenue("42", null, "Home") puts
     * venueId=42. NavigationHelper then adds
     * fragment=app.sda.airtabv2.Fragments.VenueInfoFragment, title="" and prevtitle=Home, and
     * sends the bundle as the "data" extra of PageActivity.
     */
    public void openVenue(String venueId,@Nullable String title,String preve_title) {

        NavigationHelper navigationHelper = new NavigationHelper(context);
        Bundle bundle = new Bundle();
        bundle.putString("venueId", venueId);
        navigationHelper.openPageActivityWithFragment(".VenueInfoFragment", bundle, title == null ? "" : title,preve_title);
    }

    /**
     * Passes no title, so the page gets an empty title.
     */
    public void openVenue(String venueId, String prev_title) {
        openVenue(venueId,null,prev_title);
    }

    /**
     * Returns a fragment instead of navigating: the user profile when UserHelper reports a login,
     * otherwise a sign-in prompt carrying the reason text.
     */
    public Fragment getProfileFragment(){
        Fragment fragment;

        if (UserHelper.getInstance().isLoggedIn()) {
            fragment = new UserProfileFragment();
        } else {
            fragment = SigninNotifyer.newInstance("to view your profile");
        }
        return  fragment;
    }

    /**
     * The title is always "Events", and only the venue id is passed on.
     */
    public void openAllEventsPage(String venueId,String prev_title){
        Bundle bundle = new Bundle();
        bundle.putString("venueId", venueId);
        NavigationHelper navigationHelper = new NavigationHelper(context);
        navigationHelper.openPageActivityWithFragment(".EventListFragment", bundle, "Events",prev_title);
    }

    /**
     * Same as the six-argument form with no user JSON.
     */
    public void openProfile(String userId , @Nullable String title, String prev_title,@Nullable String followingRequestId,@Nullable String position){
        openProfile(userId,title,prev_title,followingRequestId,position,null);

    }
    /**
     * The two optional ids are forwarded by NavigationHelper under followingRequestId and
     * position, even when null. userJson is added under key "uj" only when it is not null.
     */
    public void openProfile(String userId , @Nullable String title, String prev_title, @Nullable String followingRequestId, @Nullable String position, @Nullable String userJson){

        NavigationHelper navigationHelper = new NavigationHelper(context);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        if(userJson != null) bundle.putString("uj",userJson);
        navigationHelper.openPageActivityWithProfileFragment(".ProfileFragment", bundle, title == null ? "" : title,prev_title,followingRequestId,position);
    }

    public void openProfileUser(String userId , @Nullable String title, String prev_title){

        NavigationHelper navigationHelper = new NavigationHelper(context);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        navigationHelper.openPageActivityWithFragment(".UserProfileFragment", bundle, title == null ? "" : title,prev_title);
    }

    /**
     * Sets otherprofile to "n" when userId matches the logged-in user id and "y" otherwise. userId
     * must be non-null, since equals is called on it.
     */
    public void openFollowing(String userId , @Nullable String title, String prev_title){

        NavigationHelper navigationHelper = new NavigationHelper(context);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("otherprofile", userId.equals(UserHelper.getInstance().getLoginUserId()) ? "n" : "y");
        navigationHelper.openPageActivityWithFragment(".FollowingPeople", bundle, title == null ? "" : title,prev_title);
    }

    /**
     * Uses the same otherprofile rule as openFollowing.
     */
    public void openFollowers(String userId , @Nullable String title, String prev_title){

        NavigationHelper navigationHelper = new NavigationHelper(context);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("otherprofile", userId.equals(UserHelper.getInstance().getLoginUserId()) ? "n" : "y");
        navigationHelper.openPageActivityWithFragment(".FollowersFragment", bundle, title == null ? "" : title,prev_title);
    }

    /**
     * A null title defaults to "Discover" here rather than to an empty string.
     */
    public void openVenueActivity(String venueId , @Nullable String title, String prev_title) {
        NavigationHelper navigationHelper = new NavigationHelper(context);
        Bundle bundle = new Bundle();
        bundle.putString("venueId", venueId);
        navigationHelper.openPageActivityWithFragment(".VenueActivity", bundle, title == null ? "Discover" : title, prev_title);
    }

    /**
     * Because openActivity wraps this bundle as the "data" extra, the event payload ends up under
     * a nested "data" key.
     */
    public void openBartenderSelector(String eventObject,String drinkId) {
        NavigationHelper navigationHelper = new NavigationHelper(context);
        Bundle bundle = new Bundle();
        bundle.putString("data", eventObject);
        bundle.putString("drinkId", drinkId);
        navigationHelper.openActivity(RedeemSelectBartenderActivity.class, bundle);
    }

    /**
     * Opens the same activity as openBartenderSelector, but with venue and brand ids and with
     * drinkId stored under the key "rewardId".
     */
    public void openRewardRedeemer(String venueId, String brandId, String drinkId) {
        NavigationHelper navigationHelper = new NavigationHelper(context);
        Bundle bundle = new Bundle();
        bundle.putString("venueId", venueId);
        bundle.putString("brandId", brandId);
        bundle.putString("rewardId", drinkId);
        navigationHelper.openActivity(RedeemSelectBartenderActivity.class, bundle);
    }

    public void openLogin() {
        UserHelper.getInstance().openLogin(context);
    }

    /**
     * Starts EventActivity with the brand JSON under "data" and adapter set to "brand".
     */
    public void openBrand(String id, String brandJson) {
        Bundle b = new Bundle();
        b.putString("data",brandJson);
        b.putString("adapter","brand");
        NavigationHelper navigationHelper = new NavigationHelper(context);
        navigationHelper.openActivity(EventActivity.class,b);
    }

    /**
     * Writes eventId into the caller's bundle, which NavigationHelper then also fills with
     * fragment and title keys. The fragment is resolved in the Rewards package, and no prevtitle
     * is set.
     */
    public void openRewardRedeemPage(String eventId, Bundle bundle) {
        bundle.putString("eventId", eventId);
        (new NavigationHelper(context)).openPageActivityWithFragment("app.sda.airtabv2.Rewards",".RedeemRewardFragment", bundle, "Redeem");
    }

    /**
     * Same as openRewardRedeemPage, but the target is EventRedeemFragment.
     */
    public void openEventRedeemPage(String eventId, Bundle bundle) {
        bundle.putString("eventId", eventId);
        (new NavigationHelper(context)).openPageActivityWithFragment("app.sda.airtabv2.Rewards",".EventRedeemFragment", bundle, "Redeem");

    }
}

/*
 * Shows another user's profile and manages the logged-in user's follow relation with that user.
 * onViewCreated reads the arguments, may draw the header at once from passed JSON, then setupUser
 * shows any cached copy and syncs the user from the server. A successful sync requests the
 * relation, whose reply comes back as a CommonEvent and reaches renderRelation only while the
 * fragment is registered between onStart and onStop. renderRelation sets followStatus, the button
 * labels, the timeline child fragment and the follow button listener. Button taps open dialogs
 * whose results return through onActivityResult, which either deletes the pending request or
 * reloads through setupUser.
 */
package app.sda.airtabv2.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.sda.airtabv2.Activities.UsersPhotoViewer;
import app.sda.airtabv2.AppController;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.AirtabIconButton;
import app.sda.airtabv2.Components.AirtabRoundButton;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.CommonEvent;
import app.sda.airtabv2.Events.PageScrollEvent;
import app.sda.airtabv2.Events.UserSyncedEvent;
import app.sda.airtabv2.Fragments.dialogs.Confirmation;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Model.user.User;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {
    /**
     * Argument keys: USER_ID holds the profile user's id, and USER_JSON holds optional user JSON
     * used to draw the header before any network reply.
     */
    public static final String USER_ID = "userId";
    public static final String USER_JSON = "uj";
    boolean isfollowedbyYou, isfollowingYou, openFollowRequestReceivedByYou, openfollowrequestSentByYou;
    @BindView(R.id.profile_nested_scroll)
    NestedScrollView profile_nested_scroll;
    @BindView(R.id.profile_name)
    STextView profile_name;
    @BindView(R.id.profile_city)
    STextView profile_city;
    @BindView(R.id.profile_dob)
    STextView profile_dob;
    @BindView(R.id.profile_favorite_drink)
    STextView profile_favorite_drink;
    @BindView(R.id.profile_description)
    STextView profile_description;
    @BindView(R.id.profile_relationsip_status)
    STextView profile_relationsip_status;
    @BindView(R.id.profile_avatar)
    SimpleDraweeView profile_avatar;
    @BindView(R.id.profile_btn_followers)
    AirtabButton profile_btn_followers;
    @BindView(R.id.profile_btn_following)
    AirtabButton profile_btn_following;
    @BindView(R.id.follow_button)
    AirtabIconButton follow_button;
    @BindView(R.id.txt_isFollowingyou)
    STextView txt_isFollowingyou;
    @BindView(R.id.btn_follow)
    AirtabRoundButton btn_follow;
    @BindView(R.id.btn_chat)
    AirtabRoundButton btn_chat;
    /**
     * followingRequestId and position come from the arguments and may be filled in by
     * deleteRequest; imageURL and firstName are set by setHeader and handed to the unfollow and
     * remove-follower dialogs; title holds the first name plus the last name's initial.
     */
    String followingId, followingRequestId, imageURL, position, iname, firstName,
            userId, title;
    NavigationHelper navigationHelper;
    /**
     * Constants
     */
    private static final int CAMERA_REQUEST= 299;
    /**
     * Request codes passed to navigationHelper.openDialog; onActivityResult uses them to tell
     * which dialog answered.
     */
    private final int CONFIRM_REQUEST=921;
    private static final int UNFOLLOW=800;
    private static final int FOLLOWER_REMOVED=986;
    private static final int ACCEPT_REQUEST=900;
    /**
     * Values of followStatus; each one has its own branch in the follow button switch.
     */
    public static final int FOLLOWING = 1;
    public static final int PENDING = 2;
    public static final int NOT_FOLLOWING = 3;
    Login loginUser;//contains info od session loggedin user
    /**
     * Tag put into the cancel-request confirmation; onActivityResult deletes the request only when
     * the returned "tag" extra equals it.
     */
    private static final String DELETE_FOLLOW_REQUEST="df";
    Uri imageToUploadUri;
    String[] options;
    private int followStatus=0;//unknown until the relation has been loaded

    /**
     * Variables part of the parent user view
     *
     */
    private User user;

    /**
     * Kept in a field so onDestroyView can remove the same listener instance that setupScrollview
     * added.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binds the annotated view fields to the inflated layout, so they can be used from
        // onViewCreated on.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are required here; a fragment created without any fails on this call.
        userId = getArguments().getString(ProfileFragment.USER_ID);
        // When the caller passed user JSON, the header is drawn from it right away, before
        // setupUser's server sync replaces it.
        if (getArguments().containsKey(USER_JSON)) {
            user = new User();
            user.setObjectString(getArguments().getString(USER_JSON));
            setHeader();
        }
        // Both values feed deleteRequest; when followingRequestId is absent, deleteRequest
        // searches the sent requests for it.
        followingRequestId = getArguments().getString("followingRequestId");
        position = getArguments().getString("position");
        navigationHelper = new NavigationHelper(getContext());
        navigationHelper.setFragment(this);
        setupUser(userId);
        setupScrollview();
        // Both list buttons open a page for this profile's userId with "otherprofile" set to "y",
        // reading userId at click time.
        profile_btn_followers.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("userId", userId);
                        b.putString("otherprofile", "y");
                        navigationHelper.openPageActivityWithFragment(".FollowersFragment", b, "Followers", "Profile");
                    }
                }
        );
        profile_btn_following.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("userId", userId);
                        b.putString("otherprofile", "y");
                        navigationHelper.openPageActivityWithFragment(".FollowingPeople", b, "Following", "Profile");
                    }
                }
        );
        //open user image fullscreen
        profile_avatar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps before user is set are ignored. The viewer gets a
                        // one-element JSON array and starts at index 0.
                        if (user == null) {
                            return;
                        }
                        String imageId=CoreUtils.avatarUrl(user.getObject(),"9999");
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(imageId);
                        Log.d("JsonArray>>>>",jsonArray.toString());
                        Intent obj_intent = new Intent(getContext(), UsersPhotoViewer.class);
                        Bundle b = new Bundle();
                        b.putString("inputArray",jsonArray.toString());
                        b.putInt("position",0);
                        obj_intent.putExtras(b);
                        startActivity(obj_intent);
                    }
                }
        );
        
        // A tap only posts a bottom notification with a fixed message.
        btn_chat.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new BottomNotificationEvent("Messaging coming soon"));
                    }
                }
        );
    }

    /**
     * Method to set up the follow button click listener and sets
     * up dialog according to following state
     */
    private void setupFollowButtonDelegate() {
        // The listener reads followStatus at tap time, so later changes by renderRelation or
        // sendRequest apply without rebinding. While logged in, this method is only called from
        // renderRelation, so the button has no listener until the relation has loaded.
        btn_follow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserHelper.getInstance().isLoggedIn()) {
                            UserHelper.getInstance().openLogin(getContext());
                        } else {
                            // Taps on one's own profile stop here, before any dialog or request is
                            // made.
                            if(UserHelper.getInstance().currentUser().userId.equals(userId)){
                                EventBus.getDefault().post(new BottomNotificationEvent("You cannot follow yourself"));
                                return;
                            }
                            // A followStatus of 0 (relation not yet loaded) matches no case, so
                            // such a tap does nothing.
                            switch (followStatus){
                                // The unfollow dialog answers with UNFOLLOW; the image URL and
                                // first name are the ones stored by the last setHeader.
                                case FOLLOWING:
                                    Bundle b = new Bundle();
                                    b.putString("userId", userId);
                                    b.putString("imageURL", imageURL);
                                    b.putString("firstName", firstName);
                                    navigationHelper.openDialog("dialogs.UnfollowFragment", b, "",false, UNFOLLOW);
                                    break;
                                // The confirmation answers with CONFIRM_REQUEST and this tag,
                                // which onActivityResult checks before deleting.
                                case PENDING:
                                    Bundle confirmBundle=new Bundle();
                                    confirmBundle.putString("m","Do you want to cancel the follow request ?");
                                    confirmBundle.putString("tag",DELETE_FOLLOW_REQUEST);
                                    navigationHelper.openDialog("dialogs.Confirmation",confirmBundle,"",false,CONFIRM_REQUEST);
                                    break;
                                case NOT_FOLLOWING:
                                    sendRequest();
                                    break;
                            }

                        }
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a positive answer (Confirmation.YES) to the cancel-request confirmation triggers
        // deleteRequest.
        // Other result codes are ignored.
        if(requestCode==CONFIRM_REQUEST && data != null){
            if(data.getExtras().containsKey("tag") && data.getStringExtra("tag").equals(DELETE_FOLLOW_REQUEST)){
                    switch (resultCode) {
                        case Confirmation.YES://positive status
                            deleteRequest();
                            break;
                    }
            }
        }
        // Each dialog result below reloads the profile through setupUser when it is RESULT_OK, so
        // counts, header and relation are fetched again. FOLLOWER_REMOVED also hides the "is
        // Following you" text and tells UserHelper a follower left; UNFOLLOW resets the button
        // label to "follow" at once and tells UserHelper about the unfollow.
        if(requestCode==FOLLOWER_REMOVED){
            if(resultCode==Activity.RESULT_OK){
                data.getStringExtra("result");
                txt_isFollowingyou.setVisibility(View.GONE);
                UserHelper.getInstance().followerRemoved();
                data.getStringExtra("userId");
                setupUser(userId);
            }
        } else if(requestCode==UNFOLLOW){
            if(resultCode==Activity.RESULT_OK){
                btn_follow.setLabel("follow",-1);
                UserHelper.getInstance().unfollowed();
                setupUser(userId);
            }
        } else if(requestCode==ACCEPT_REQUEST){
            if(resultCode==Activity.RESULT_OK){
                setupUser(userId);
            }
        }

    }

    /**
     * Method to get user details from server
     *
     * @param userId
     */
    private void setupUser(String userId) {
        // Logged out: no fetch is made; the button shows "follow" and its listener sends taps to
        // login.
        if (!UserHelper.getInstance().isLoggedIn()) {
            btn_follow.setLoading(false, "follow");
            setupFollowButtonDelegate();
        } else {
            // A null userId leaves the view as it is and makes no request.
            if (userId != null) {
                // A cached copy, if any, is shown first so the header has content while the sync
                // runs.
                user = User.getUser(userId);
                if (user != null) {
                    user.parse();
                    setHeader();
                }
                // Both buttons show a loading state until renderRelation sets btn_follow's final
                // label.
                follow_button.setLoading(true, "checking");
                btn_follow.setLoading(true,"checking...");
                DataCommunicator dataCommunicator = new DataCommunicator(getContext());
                // On success the response becomes the new user, the header is redrawn and the
                // relation is requested; the relation reply is posted as a CommonEvent tagged
                // "user_relationship", which onCommonEvent turns into renderRelation. Failures of
                // either call post the error as a bottom notification.
                dataCommunicator.syncUserById(userId, new GenericCallback() {
                    @Override
                    public void onSuccess(final JSONObject response) {
                        user = new User();
                        user.setObject(response);
                        setHeader();
                        follow_button.setLoading(true, "checking");
                        btn_follow.setLoading(true,"checking...");
                        DataCommunicator dC = new DataCommunicator(getContext());
                        dC.getRelation(userId, new GenericCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                Log.d("response", response.toString());
                                EventBus.getDefault().post(new CommonEvent(response, "user_relationship"));
                            }

                            @Override
                            public void onFail(String error) {
                                EventBus.getDefault().post(new BottomNotificationEvent(error));
                            }
                        });
                        // Posted right after the relation request is started, carrying the raw
                        // synced user JSON for other subscribers.
                        EventBus.getDefault().post(new UserSyncedEvent(response.toString()));
                    }

                    @Override
                    public void onFail(String error) {
                        EventBus.getDefault().post(new BottomNotificationEvent(error));
                    }
                });
            }
        }
    }

    /**
     * Method to set up profile header
     */
    private void setHeader() {
        // lastName, favDrinkColor and both counts are used directly with isEmpty, equals or
        // charAt, so this relies on user.get returning a string, possibly empty, for each of them.
        String city = user.get("location-city");
        String relationshipStatus = user.get("relationshipStatus");
        String doB = user.get("birthDate");
        String lastName = user.get("lastName");
        String favDrinkColor = user.get("favoriteDrinkColor");
        firstName = user.get("firstName");
        String followers;

        String following;

        // An empty count shows a word instead of a number: an empty followerCount gives "NO
        // followers", an empty followingCount gives "NOT following", and a count of "12" gives "12
        // followers".
        if (user.get("followerCount").isEmpty()) {
            followers = "NO";
        } else {
            followers = user.get("followerCount");

        }
        if (user.get("followingCount").isEmpty()) {
            following = "NOT";
        } else {
            following = user.get("followingCount");
        }

        profile_btn_following.setLabel(following + " following", -1);
        profile_btn_followers.setLabel(followers + " followers", -1);
        // An empty or missing city or relationship status shows "Unspecified"; an empty birth date
        // leaves that view unchanged.
        if (!TextUtils.isEmpty(city) && !city.equals("")) {
            profile_city.setText(city);
        } else {
            profile_city.setText("Unspecified");
        }
        if (!TextUtils.isEmpty(relationshipStatus) && !relationshipStatus.equals("")) {
            profile_relationsip_status.setText(relationshipStatus);
        } else {
            profile_relationsip_status.setText("Unspecified");
        }

        if(!TextUtils.isEmpty(doB) && doB != null){
            // The birth date is shown as month and day only, through the "MMM dd" pattern.
            profile_dob.setText(ATDateUtils.formatDate(doB, "MMM dd"));
        }

        // title keeps only the last name's initial: firstName "Ann" and lastName "Lee" give the
        // title "Ann L", while the name view shows "Ann Lee".
        if(!lastName.equals("")){
            title = user.get("firstName") + " " + lastName.charAt(0);
        }else{
            title = user.get("firstName");
        }
        profile_name.setText(user.get("firstName") + " " + lastName);

        profile_favorite_drink.setText(user.get("favoriteDrink"));
        profile_description.setText(user.get("descriptionText"));
        // favoriteDrinkColor is expected as hex digits without "#", e.g. "ff8800" becomes
        // "#ff8800"; Color.parseColor throws on text it can't parse.
        if (!favDrinkColor.equals("")) {
            profile_favorite_drink.setTextColor(Color.parseColor("#" + favDrinkColor));
        }
        //set the image on my profile
        imageURL = CoreUtils.avatarUrl(user.getObject(), "9999");
        // imageURL stays in a field for the follow dialogs; an empty URL leaves the avatar image
        // as it was.
        if (!imageURL.equals("")) {
            ImageUtils.setImage(imageURL,profile_avatar,true);
        }


    }

    /**
     * Setup listener that posts the scroll position while the profile is scrolled
     */
    private void setupScrollview() {
        // Every scroll change posts the current vertical offset as a PageScrollEvent for other
        // subscribers.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                EventBus.getDefault().post(new PageScrollEvent(profile_nested_scroll.getScrollY()));
            }
        };
        profile_nested_scroll.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * Render the user timeline on the profile page
     *
     * @param userData
     */
    private void renderFragment(String userData) {
        // The timeline fragment receives the user JSON under "data" and "visibility" set to
        // "gone", and replaces whatever occupies profile_page_content through the activity's
        // fragment manager. Invalid JSON only prints the stack trace and leaves the container as
        // it is.
        Bundle bundle = new Bundle();
        bundle.putString("data", userData);
        bundle.putString("visibility", "gone");
        try {
            // only render when the user data is valid JSON
            new JSONObject(userData);

            ProfileTimelineFragment timelineFragment = new ProfileTimelineFragment();
            timelineFragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.profile_page_content, timelineFragment).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses followingRequestId from the arguments; a profile opened elsewhere than the request list
     * looks its request up among the sent ones. The activity is finished on both success and
     * failure.
     */
    private void deleteRequest() {
        JSONArray sent = UserHelper.getInstance().getSentFollowRequests();
        // The loop condition stops as soon as followingRequestId is non-empty, so an id from the
        // arguments skips the search and the first match wins. E.g. with three sent requests where
        // index 1 belongs to userId, followingRequestId becomes that entry's "_id", position
        // becomes "1", and index 2 is never checked.
        for (int i = 0; TextUtils.isEmpty(followingRequestId) && i < sent.length(); i++) {
            if (CoreUtils.extractString(sent.optJSONObject(i), "followedEntity-userId").equals(userId)) {
                followingRequestId = CoreUtils.extractString(sent.optJSONObject(i), "_id");
                position = String.valueOf(i);
            }
        }
        btn_follow.setLoading(true,"deleting");
        DataCommunicator dataCommunicator=new DataCommunicator(getContext());
        // On success, position is the index of the entry removed from UserHelper's sent follow
        // requests.
        dataCommunicator.deleteFollowRequest(followingRequestId, new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("AcceptUser>>>>>>>",response.toString());
                btn_follow.setLoading(false,"delete");
                getActivity().finish();
                UserHelper.getInstance().removeSentFollowRequest(Integer.parseInt(position));
                UserHelper.getInstance().getSentFollowRequests();
            }

            @Override
            public void onFail(String error) {
                btn_follow.setLoading(false,"delete");
                EventBus.getDefault().post(new BottomNotificationEvent(error));
                getActivity().finish();
            }
        });
    }

    /**
     * Using reponse get the relationship of current logged in user with profile user.
     * AND SET UP RELATIONSHIP ONSCREEN
     *
     * @param response
     */
    private void renderRelation(JSONObject response){
        // Each flag is compared with the string "true"; any other value, including an empty one,
        // counts as false.
        String isFollowedByYou = CoreUtils.extractString(response, "isFollowedByYou");
        String isFollowingYou = CoreUtils.extractString(response, "isFollowingYou");
        String openFollowRequestReceivedByYou = CoreUtils.extractString(response, "openFollowRequestReceivedByYou");
        String openFollowRequestSentByYou = CoreUtils.extractString(response, "openFollowRequestSentByYou");
        // followingId is handed to the remove-follower dialog opened from the "is Following you"
        // text.
        followingId=CoreUtils.extractString(response,"followingId");

        // Followed: the button shows "following" and the timeline is rendered from the current
        // user JSON. Otherwise the button shows "follow" and any ProfileTimelineFragment already
        // in profile_page_content is removed, so no timeline stays after an unfollow.
        if (isFollowedByYou.equals("true")) {
            getResources().getDrawable(R.drawable.favorite_small);
            isfollowedbyYou = true;
            btn_follow.setLoading(false,"following");
            btn_follow.setLabel("following",-1);
            followStatus=FOLLOWING;
            renderFragment(user.getObject().toString());//there is relationship between these two user so render the timeline
        } else {
            btn_follow.setLoading(false,"follow");
            btn_follow.setLabel("follow",-1);
            followStatus=NOT_FOLLOWING;
            Fragment timeline = getActivity().getSupportFragmentManager().findFragmentById(R.id.profile_page_content);
            if (timeline instanceof ProfileTimelineFragment) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(timeline).commit();
            }
        }

        if (isFollowingYou.equals("true")) {
            txt_isFollowingyou.setVisibility(View.VISIBLE);
            txt_isFollowingyou.setText("is Following you   >");
            txt_isFollowingyou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("userId", userId);
                    b.putString("imageURL", imageURL);
                    b.putString("firstName", firstName);
                    b.putString("followingId", followingId);
                    navigationHelper.openDialog("RemoveFollowFragment", b, "", false, FOLLOWER_REMOVED);
                }
            });
        }
        // Checked after the followed branch, so an open sent request overrides its result with
        // PENDING and puts the "pending" label on both buttons.
        if (openFollowRequestSentByYou.equals("true")) {
            Drawable d = getResources().getDrawable(R.drawable.add_friend);
            follow_button.setLabel("pending", -1);
            follow_button.setDrawable(d);
            btn_follow.setLabel("pending",-1);
            btn_follow.setLoading(false,"pending");
            openfollowrequestSentByYou = true;
            followStatus=PENDING;
        }

        // A received request opens the accept dialog at once, with a size "100" avatar URL; a
        // RESULT_OK answer reloads the profile.
        if (openFollowRequestReceivedByYou.equals("true")) {
            String avatarUrl = CoreUtils.avatarUrl(user.getObject(), "100");
            Bundle b = new Bundle();
            b.putString("userId", userId);
            b.putString("imageURL", avatarUrl);
            navigationHelper.openDialog("AcceptRequestFragment", b, "", false, ACCEPT_REQUEST);
        }
        // The listener is attached last, once followStatus holds its final value for this
        // response.
        setupFollowButtonDelegate();
    }

    /**
     * Send a follow request to the profile user
     */
    private void sendRequest() {
        // followStatus becomes PENDING once the request succeeds.
        btn_follow.setLoading(true,"follow");
        // Failure resets the label to "follow" and leaves followStatus unchanged; success also
        // asks UserHelper to resync the session user.
        DataCommunicator dc=new DataCommunicator(getContext());
        dc.followUser(userId, new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.i("AirLog",response.toString());
                btn_follow.setLoading(false,"pending");
                followStatus=PENDING;
                UserHelper.getInstance().reSync(getContext());
            }

            @Override
            public void onFail(String error) {
                Log.e("AirLog",error);
                btn_follow.setLoading(false, "follow");
            }
        });
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Only events tagged "user_relationship", which setupUser posts, are handled; their object
        // must be a JSONObject.
        if (event.getTag().equals("user_relationship")) {
            renderRelation((JSONObject)event.getObject());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits relation events to the visible
        // period; a reply posted while stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Also cancels requests queued under the "relations" tag in AppController.
        AppController.getInstance().cancelPendingRequests("relations");
    }

    @Override
    public void onDestroyView() {
        // Removes the scroll listener before the view is destroyed so it stops posting offsets
        // from a discarded view.
        profile_nested_scroll.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

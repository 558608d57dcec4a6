/*
 * Shows the current user's profile as held by UserHelper and routes taps to other pages.
 * onCreateView and onViewCreated bind views, wire the followers, following and gallery links
 * through NavigationHelper and add the timeline child fragment; onStart then schedules setupUI on
 * the main thread and registers with EventBus. setupUI loads the user and posts header, status,
 * details and favorite events, which this fragment's own onUserUpdated receives and turns into the
 * matching setup or render call, so those sections fill in only while registered. A later
 * user_updated event repeats the whole pass, and avatar taps lead to viewing or uploading a new
 * photo.
 */
package app.sda.airtabv2.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.Activities.ProfileEditActivity;
import app.sda.airtabv2.Activities.UsersPhotoViewer;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.ATImagePicker.BottomPickerHelper;
import app.sda.airtabv2.Components.ATTitleWidget;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.AlertDialog;
import app.sda.airtabv2.Components.AlertOptionsCallback;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.CommonEvent;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.TextUtility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFragment extends BaseFragment {
    @BindView(R.id.profile_avatar)
    SimpleDraweeView avatarView;

    @BindView(R.id.profile_name)
    TextView name;

    @BindView(R.id.profile_favorite_drink)
    TextView favoriteDrink;

    /**
     * setupStatusPost casts this view's background to GradientDrawable, so the layout must give it
     * a shape drawable or that method throws ClassCastException.
     */
    @BindView(R.id.profile_status_update_button)
    View stausUpdateButton;

    @BindView(R.id.profile_description)
    TextView description;

    @BindView(R.id.profile_btn_followers)
    AirtabButton btnFollowers;

    @BindView(R.id.profile_btn_following)
    AirtabButton btnFollowing;

    @BindView(R.id.main_menu_toggle)
    View backButton;

    @BindView(R.id.page_title)
    TextView page_title;

    @BindView(R.id.page_toolbar)
    View page_toolbar;

    @BindView(R.id.nested_scroll)
    NestedScrollView nested_scroll;

    @BindView(R.id.personal_description_box)
    View personal_description_box;

    @BindView(R.id.profile_relationsip_status)
    TextView relationShipStatus;

    @BindView(R.id.profile_city)
    TextView city;


    @BindView(R.id.view_all)
    STextView view_all;
    @BindView(R.id.rl_photo)
    RelativeLayout rl_photo;

    @BindView(R.id.profile_user_gallery_fragment)
    LinearLayout profile_user_gallery_fragment;

    @BindView(R.id.timeline_title)
    ATTitleWidget timeline_title;
    @BindView(R.id.profile_timeline_fragment)
    LinearLayout profile_timeline_fragment;

    /**
     * Hidden when an avatar upload either succeeds or fails.
     */
    @BindView(R.id.image_progress)
    View avatarProgress;

    @BindView(R.id.profile_dob)
    TextView dob;

    /**
     * Created in onViewCreated; the follower, following, gallery, status and description clicks
     * all open pages through it.
     */
    private NavigationHelper navigationHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);

        ButterKnife.bind(this, view);
        // Hidden as soon as views are bound, so this page shows no menu toggle.
        backButton.setVisibility(View.GONE);
        return view;
    }

    /**
     * Set by setupHeader; the followers and following handlers read it at tap time, so a tap
     * before the header event has been handled passes a null userId.
     */
    String userId;
    /**
     * Replaced by setupUser; relationship status and city are read from it.
     */
    JSONObject userJson = new JSONObject();
    /**
     * Set by setupUser and dereferenced by the header, details and View Image paths, so it is null
     * until setupUI has run.
     */
    Login user;
    /**
     * Rebuilt on every avatar tap; the strings must match the switch cases in onOptionSelected
     * exactly, since the choice is dispatched by name.
     */
    String[] options;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navigationHelper = new NavigationHelper(getContext());

        btnFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", UserProfileFragment.this.userId);
                // Both count buttons send the same userId and "n" flag; only the target fragment
                // and titles differ.
                bundle.putString("otherprofile", "n");
                navigationHelper.openPageActivityWithFragment(".FollowersFragment", bundle, "Followers", "Profile");
            }
        });

        btnFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("userId",UserProfileFragment.this.userId);
                bundle.putString("otherprofile", "n");
                navigationHelper.openPageActivityWithFragment(".FollowingPeople", bundle, "Following","Profile");
            }
        });

        view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The full gallery page asks for "grid", while the embedded preview added by
                // renderRecentPhotos asks for "list".
                b.putString("type", "grid");
                navigationHelper.openPageActivityWithFragment(".UserGalleryFragment", b, "Gallery", "Profile");
            }
        });

        page_title.setText("PROFILE");
        // The leading 00 is the alpha byte of this ARGB string, so the toolbar background is fully
        // transparent.
        page_toolbar.setBackgroundColor(Color.parseColor("#00666666"));

        // The timeline is added only when UserHelper already holds recent feed entries; otherwise
        // its title and container are hidden, and renderTimeline is called from nowhere else in
        // this fragment.
        if (UserHelper.getInstance().getRecentFeedEntries().length() > 0) {
            renderTimeline();
        } else {
            timeline_title.setVisibility(View.GONE);
            profile_timeline_fragment.setVisibility(View.GONE);
        }


        // checkNew reflects the pending requests UserHelper holds at this moment; setupUI calls it
        // again later.
        UserHelper.getInstance().reSync(getContext());
        checkNew();
    }

    /**
     * Marks the followers button when at least one pending follow request exists, e.g. two pending
     * requests set the marker and zero clears it.
     */
    private void checkNew() {
        JSONArray followRequest = UserHelper.getInstance().getPendingFollowRequests();
        if (followRequest.length() > 0) {
            btnFollowers.hasNewItem(true);
        } else {
            btnFollowers.hasNewItem(false);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setupUI() {
        // Must run before the posts below: with EventBus's default posting delivery the handlers
        // run on this thread during post and read user and userJson.
        setupUser();

        // Each post is received by onUserUpdated below, which maps the tag to setupHeader,
        // setupStatusPost, setupProfileDetails or renderFavorite.
        EventBus.getDefault().post(new CommonEvent("", "header"));
        EventBus.getDefault().post(new CommonEvent("", "status"));
        EventBus.getDefault().post(new CommonEvent("", "details"));
        EventBus.getDefault().post(new CommonEvent("", "favorite"));


        String value = UserHelper.getInstance().currentUser().json;
        try {
            JSONObject jsonObject = new JSONObject(value);

            // getJSONArray throws when recentPhotos is absent; the catch then skips both the
            // gallery decision and checkNew, but the avatar listener below is still set.
            JSONArray jsonArray = jsonObject.getJSONArray("recentPhotos");
            // A non-empty array embeds the gallery preview; an empty one hides its container.
            if (jsonArray.length() > 0) {

                renderRecentPhotos();
            } else {
                profile_user_gallery_fragment.setVisibility(View.GONE);
            }

            checkNew();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no drawable yet there is nothing to view, so only Upload Image and Cancel
                // are offered.
                if(avatarView.getDrawable()==null){
                    options = new String[]{"Upload Image", "Cancel"};
                } else {
                    options = new String[]{"View Image", "Upload Image", "Cancel"};
                }
                AlertDialog alertDialog = new AlertDialog(getContext());
                alertDialog.setOptions(options);
                alertDialog.setListener(new AlertOptionsCallback() {
                    @Override
                    public void onOptionSelected(String name) {
                        switch (name) {
                            case "View Image":
                                // Stays "no_image" if user.json cannot be parsed, and that string
                                // is then sent to the viewer.
                                String imageId = "no_image";
                                try {
                                    imageId = CoreUtils.avatarUrl(new JSONObject(user.json), "9999");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The viewer takes a JSON array of image ids as a string plus a
                                // start index; here it is a one-element array opened at position
                                // 0.
                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(imageId);
                                Log.d("JsonArray>>>>", jsonArray.toString());
                                Intent obj_intent = new Intent(getContext(), UsersPhotoViewer.class);
                                Bundle b = new Bundle();
                                b.putString("inputArray", jsonArray.toString());
                                b.putInt("position", 0);
                                obj_intent.putExtras(b);
                                startActivity(obj_intent);
                                break;
                            case "Upload Image":
                                BottomPickerHelper.getInstance().openPicker(getFragmentManager(), UserProfileFragment.this, new BottomPickerHelper.OnImageSelectedListener() {
                                    @Override
                                    public void onSelected(Bitmap bm, Uri uri) {
                                        // Kept in a field so the upload success callback can
                                        // delete this file afterwards; a newer pick overwrites it.
                                        imageToUploadUri = uri;
                                        byte[] result = ImageUtils.getBytesFromBitmap(bm);
                                        initiateUpload(result);
                                    }

                                    @Override
                                    public void onError(String message) {
                                    }

                                });

                                break;
                            case "Cancel":
                                break;
                        }
                    }
                });

                alertDialog.createDialog();
            }
        });

    }

    Uri imageToUploadUri;

    /**
     * Sends the encoded image bytes; on success it asks UserHelper to re-sync, hides the progress
     * view and deletes the picked file at imageToUploadUri, and on failure it posts a bottom
     * notification and hides the progress view.
     */
    private void initiateUpload(byte[] bytes) {
        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        dataCommunicator.cancelAll("photo_1");
        dataCommunicator.upload_user_photo(bytes, new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                UserHelper.getInstance().reSync(getContext());

                avatarProgress.setVisibility(View.GONE);
                //Delete Image From Gallery
                ImageUtils.deleteImage(getContext(), imageToUploadUri);
            }

            @Override
            public void onFail(String error) {
                EventBus.getDefault().post(new BottomNotificationEvent("There was error uploading the photo"));
                avatarProgress.setVisibility(View.GONE);
            }
        }, 1, null);
    }


    /**
     * Must run before the header, details and View Image paths, which all dereference user.
     */
    private void setupUser() {
        user = UserHelper.getInstance().currentUser();
        userJson = UserHelper.getInstance().getUserJSON();
    }

    private void setupHeader() {
        String avatar = UserHelper.getInstance().getAvatarUrl("9999");
        ImageUtils.setImage(avatar, avatarView, true);

        // Stored for the followers and following buttons to pass on.
        userId = user.userId;

        name.setText(user.firstName + " " + user.lastName);
        favoriteDrink.setText(user.favoriteDrink);

        // The stored colour is used without a leading #, e.g. "ff8800" becomes "#ff8800"; a value
        // parseColor cannot read makes it throw IllegalArgumentException.
        if (user.favoriteDrinkColor != null && !user.favoriteDrinkColor.isEmpty()) {
            favoriteDrink.setTextColor(Color.parseColor("#" + user.favoriteDrinkColor));
        }
    }

    /**
     * Throws ClassCastException when the button background is not a GradientDrawable; the status
     * case in onUserUpdated catches it.
     */
    private void setupStatusPost() throws Exception {
        GradientDrawable gd = (GradientDrawable) stausUpdateButton.getBackground();
        gd.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));

        stausUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationHelper.openPageActivityWithFragment(".StatusUpdateEntryFragment", new Bundle(), "Activity Post", "Profile");
            }
        });
    }

    private void setupProfileDetails() {
        description.setText(user.descriptionText);

        personal_description_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationHelper.openActivity(ProfileEditActivity.class);
            }
        });

        // Without a birth date the dob view keeps its layout text; otherwise it shows a month
        // abbreviation and two-digit day.
        if (user.birthDate != null) {
            String birthDay = ATDateUtils.formatDate(user.birthDate, "MMM dd");
            dob.setText(birthDay);
        }
        // Both lookups read userJson and pass "Unknown" as the fallback text.
        relationShipStatus.setText(CoreUtils.extractString(userJson, "relationshipStatus", "Unknown"));
        city.setText(CoreUtils.extractString(userJson, "location-city", "Unknown"));

        // Counts are wrapped in bold HTML, e.g. followerCount 12 gives "<b>12</b>" followed by the
        // Followers label.
        btnFollowers.setLabel(TextUtility.fromHtml("<b>" + user.followerCount + "</b> <span style=''>Followers</span>"));
        btnFollowing.setLabel(TextUtility.fromHtml("<b>" + user.followingCount + "</b> <span style=''>Following</span>"));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Child transactions need an attached fragment, so nothing happens when it is not added;
     * replace swaps out any earlier child so repeated setupUI passes do not stack copies, and
     * commitAllowingStateLoss lets the commit go through after state has been saved.
     */
    private void renderRecentPhotos() {
        if (isAdded()) {
            Bundle b = new Bundle();
            b.putString("type", "list");
            UserGalleryFragment userGalleryFragment = new UserGalleryFragment();
            userGalleryFragment.setArguments(b);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.profile_user_gallery_fragment, userGalleryFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void renderFavorite() {
        // Same attach guard and replace-on-repeat behaviour as renderRecentPhotos, for the
        // favorite venues container.
        if (isAdded()) {
            FavoritesFragment favoritesFragment = new FavoritesFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.profile_favorite_venues_fragment, favoritesFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void renderTimeline() {
        // Same attach guard and replace behaviour, for the timeline container.
        if (isAdded()) {
            UserTimelineFragment userTimelineFragment = new UserTimelineFragment();
            userTimelineFragment.setSimpleView(true);

            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.profile_timeline_fragment, userTimelineFragment)
                    .commitAllowingStateLoss();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onStart() {
        super.onStart();

        // The background step only queues setupUI back onto the main thread, where view access is
        // required. Nothing is queued if the fragment has detached, and setupUI is skipped once
        // stopped.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Activity activity = getActivity();
                if (activity == null) {
                    return null;
                }
                // runOnUiThread from this background thread posts the runnable to the main queue,
                // so it cannot run until onStart has returned and register below has been called;
                // that ordering is what lets the isRegistered check mean the fragment has not
                // stopped since.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && getView() != null
                                && EventBus.getDefault().isRegistered(UserProfileFragment.this)) {
                            setupUI();
                        }
                    }
                });

                return null;
            }
        }.execute();

        // onStop's unregister keeps this pairing balanced, since EventBus refuses to register the
        // same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this, section events posted by setupUI or elsewhere no longer reach this fragment.
        EventBus.getDefault().unregister(this);
    }

    // Subscribers
    @Subscribe
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onUserUpdated(CommonEvent event) {
        // Receives every CommonEvent while registered; the tag alone decides the action and
        // unmatched tags are ignored, while "user_updated" reruns setupUI, which posts the four
        // section events again.
        if (event.getTag().equals("user_updated")) {
            setupUI();
        }

        if (event.getTag().equals("tab_changed")) {
            // The payload must be an Integer here; the cast unboxes it, and only tab 2 calls
            // statusBarColor(0).
            int pos = (int) event.getObject();
            if (pos == 2) {
                statusBarColor(0);
            }
        }

        // Section tags posted by setupUI, each mapped to one setup or render method.
        switch (event.getTag()) {
            case "header":
                setupHeader();
                break;

            case "status":
                // Catches the ClassCastException setupStatusPost can throw, so the other sections
                // still render.
                try {
                    setupStatusPost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "details":
                setupProfileDetails();
                break;

            case "favorite":
                renderFavorite();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

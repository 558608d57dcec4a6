/*
 * Shows another user's profile: it sends a logged-out visitor to login, draws the header from a
 * cached user, then fetches fresh user data and the relation between both users and sets the
 * follow controls from them. The collapsing app bar's scroll offset drives a curtain fade, and
 * dialog results (request codes 800, 986, 900) come back through onActivityResult, mostly by
 * re-running setupUser. A successful sync posts a UserSyncedEvent, which onUserUpdated receives
 * while the activity is registered between onStart and onStop; it redraws the header and may add
 * the timeline fragment. Back and up both go through navigateUp, which can rebuild a parent stack
 * from a class name in the intent bundle.
 */
package app.sda.airtabv2.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.AirtabIconButton;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.UserSyncedEvent;
import app.sda.airtabv2.Fragments.ProfileTimelineFragment;
import app.sda.airtabv2.Model.user.User;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreFonts;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherProfileActivity extends BaseActivity {

    /**
     * The bound views below are injected by ButterKnife.bind and stay null until onCreate binds
     * them.
     */
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    /**
     * Backdrop that shows the avatar at size "9999"; eventBinder makes a click open it in the
     * photo viewer.
     */
    @BindView(R.id.backdrop)

    SimpleDraweeView avatarBg;
    @BindView(R.id.txt_profile_position)
    TextView profileDescText;

    @BindView(R.id.txt_profile_subtitle)
    TextView profileSubtitle;
    @BindView(R.id.profile_desc)
    LinearLayout profile_desc;

    @BindView(R.id.btn_followers)
    Button btnFollowers;

    @BindView(R.id.btn_following)
    Button btnFollowing;


    /**
     * Hidden together with the app bar while showLoading(true) is in effect.
     */
    @BindView(R.id.scrollview)
    View content;

    /**
     * Fades in when the app bar is collapsed past half its scroll range, and fades out again below
     * that point.
     */
    @BindView(R.id.black_curtain)
    View curtain;

    @BindView(R.id.main_content)
    CoordinatorLayout main_content;

    @BindView(R.id.loader_animation)
    View loader_animation;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Shown when the viewed user follows you; a click opens the remove-follower dialog with
     * request code 986.
     */
    @BindView(R.id.txt_isFollowingyou)
    STextView txt_isFollowingyou;


    /**
     * Its label moves between "follow", "pending" and "following" through sendRequest,
     * renderRelation and the result for code 800.
     */
    @BindView(R.id.follow_button)
    AirtabIconButton follow_button;
    @BindView(R.id.message_button)
    AirtabIconButton message_button;
    @BindView(R.id.buyDrink_button)
    AirtabIconButton buyDrink_button;
    @BindView(R.id.profile_page_content)
    View container;

    /**
     * Holds the last bitmap taken from the camera or the gallery, written through set_Bitmap.
     */
    Bitmap to_Send;
    String encodedImage;
    /**
     * Starts as the cached user, if there is one, and is replaced by a new User built from each
     * successful sync response.
     */
    User user;
    /**
     * Read again from the intent's "data" bundle each time setupUser runs.
     */
    String userId;
    /**
     * Decides whether a follow click opens the unfollow dialog or sends a follow request;
     * renderRelation sets it true and the code 800 result sets it false.
     */
    boolean isfollowedbyYou = false;
    boolean isfollowingYou = false;
    boolean openFollowRequestReceivedByYou = false;
    boolean openfollowrequestSentByYou = false;
    String followedEntityId;
    /**
     * Taken from the relation response and passed to the remove-follower dialog.
     */
    String followingId;
    final Context context = this;
    String firstName;
    /**
     * Request codes for the gallery and camera results, checked only after the dialog codes 986,
     * 800 and 900.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    Bitmap image;
    Bitmap thumbnail;
    boolean isopen = false;
    public static final String tag_Image_String = "tag_Image_String";
    String[] options;
    private android.widget.PopupWindow mPopupWindow;
    private NavigationHelper navigationHelper;
    boolean flag = false;

    /**
     * Stays empty until setHeader finds a non-empty avatar URL; it is then passed to the unfollow
     * and remove dialogs.
     */
    String imageURL = "";
    /**
     * A single space, so the collapsing toolbar has a title before any user is loaded; setHeader
     * replaces it with the user's name.
     */
    String title = " ";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // With no session, login is opened and this screen finishes; the return stops the layout
        // and binding code from running on a finishing activity.
        if (!UserHelper.getInstance().isLoggedIn()) {
            UserHelper.getInstance().openLogin(OtherProfileActivity.this);
            finish();
            return;
        } else {


            setContentView(R.layout.activity_profile_other);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            ButterKnife.bind(this);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            CoreFonts.getInstance().applyFontToChildTextViews(appBarLayout);

            // Sets the start margin of the expanded title to 10dp, converted to pixels for the
            // current density.
            collapsingToolbarLayout.setExpandedTitleMarginStart((int) CoreUtils.convertDpToPixel(10, this));


            collapsingToolbarLayout.setTitle(title);

            final int totalScrollRange = appBarLayout.getTotalScrollRange();


            // Both animations are loaded once and shared by the offset listener below.
            final Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            navigationHelper = new NavigationHelper(context);


            appBarLayout.addOnOffsetChangedListener(
                    new AppBarLayout.OnOffsetChangedListener() {
                        private boolean isCutainOn = false;


                        @Override
                        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                            // With a total scroll range of 400 px, an offset of -201 exceeds 200,
                            // so the curtain fades in and the description fades out; isCutainOn
                            // makes each fade run once per crossing, not on every offset change.
                            if (Math.abs(verticalOffset) > (appBarLayout.getTotalScrollRange() / 2)) {

                                if (!isCutainOn) {
                                    Log.i("AirLog", verticalOffset + " = >");
                                    isCutainOn = true;
                                    curtain.startAnimation(fadeIn);
                                    profile_desc.startAnimation(fadeOut);
                                }
                            } else {
                                if (isCutainOn) {
                                    Log.i("AirLog", verticalOffset + " = <");
                                    isCutainOn = false;
                                    curtain.startAnimation(fadeOut);
                                    profile_desc.startAnimation(fadeIn);
                                }
                            }
                        }
                    });

            // The loader is shown first, so a header that setupUser draws from the cached user
            // ends the loading state through setHeader, which calls showLoading(false).
            showLoading(true);
            setupUser();

        }
    }

    /**
     * Wires the click handlers; it runs only inside the sync success callback, so the buttons get
     * these handlers after the first successful fetch, and it runs again on every later sync.
     */
    private void eventBinder() {


        avatarBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The viewer takes a JSON array string plus a start position, so the single
                // full-size avatar URL is wrapped in a one-element array and shown from position
                // 0.
                String imageId = CoreUtils.avatarUrl(user.getObject(), "9999");
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(imageId);


                Log.d("JsonArray>>>>", jsonArray.toString());
                Intent obj_intent = new Intent(OtherProfileActivity.this, UsersPhotoViewer.class);
                Bundle b = new Bundle();
                b.putString("inputArray", jsonArray.toString());
                b.putInt("position", 0);
                obj_intent.putExtras(b);
                startActivity(obj_intent);


            }
        });
        follow_button.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When already following, the unfollow dialog opens with request code 800, and
                // onActivityResult handles its result; otherwise a follow request is sent at once.
                if (isfollowedbyYou) {
                    Bundle b = new Bundle();
                    b.putString("userId", userId);
                    b.putString("imageURL", imageURL);
                    b.putString("firstName", firstName);
                    navigationHelper.openDialog("dialogs.UnfollowFragment", b, "", false, 800);
                } else {
                    sendRequest();
                }


            }
        });
        message_button.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Clicked>>>>>>", "Clicked");

            }
        });

        buyDrink_button.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Clicked>>>>>>", "Clicked");


            }
        });

        btnFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                bundle.putString("otherprofile", "y");

                // Opens the followers list for the viewed user's id, with "otherprofile" set to
                // "y"; the following button below does the same for the following list.
                navigationHelper.openPageActivityWithFragment(".FollowersFragment", bundle, "Followers", "User Profile");

            }
        });

        btnFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                bundle.putString("otherprofile", "y");

                navigationHelper.openPageActivityWithFragment(".FollowingPeople", bundle, "Following", "User Profile");

            }
        });
        txt_isFollowingyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("userId", userId);
                b.putString("imageURL", imageURL);
                b.putString("firstName", firstName);
                b.putString("followingId", followingId);
                // The remove-follower dialog gets followingId from the last relation response; its
                // result comes back under code 986.
                navigationHelper.openDialog("RemoveFollowFragment", b, "", false, 986);
            }
        });


    }









    /**
     * Puts the follow button into loading, then calls followUser; on success the label becomes
     * "pending" and the logged-in user is resynced through UserHelper, and on failure the label
     * returns to "follow".
     */
    private void sendRequest() {
        follow_button.setLoading(true, "follow");

        DataCommunicator dc = new DataCommunicator(context);
        dc.followUser(userId, new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                Log.i("AirLog", response.toString());
                follow_button.setLoading(false, "pending");
                UserHelper.getInstance().reSync(getApplicationContext());

            }

            @Override
            public void onFail(String error) {
                Log.e("AirLog", error);
                follow_button.setLoading(false, "follow");
            }

        });
    }


    /**
     * The dialog codes are checked first and each of them returns, so the camera and gallery
     * branch at the end only sees other codes; a result other than RESULT_OK for a dialog code
     * leaves the screen unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 986 (remove follower): hides the follows-you label, tells UserHelper a follower was
        // removed, and reloads the profile.
        if (requestCode == 986) {
            Log.d("Data>>>>", "jjj");
            if (resultCode == RESULT_OK) {
                String status = data.getStringExtra("result");
                txt_isFollowingyou.setVisibility(View.GONE);
                UserHelper.getInstance().followerRemoved();
                String unFollowedUserId = data.getStringExtra("userId");
                setupUser();


            }
            return;
        }
        // Code 800 (unfollow): puts the button back to "follow", clears isfollowedbyYou, tells
        // UserHelper, and reloads.
        if (requestCode == 800) {
            if (resultCode == RESULT_OK) {
                follow_button.setLabel("follow", -1);
                isfollowedbyYou = false;
                UserHelper.getInstance().unfollowed();
                setupUser();


            }
            return;
        }

        // Code 900 (request accepted): the viewed user now follows you, so the label is shown and
        // the profile is reloaded.
        if (requestCode == 900) {
            if (resultCode == RESULT_OK) {
                int pos = data.getIntExtra("pos", 0);
                String acceptedUserId = data.getStringExtra("userId");
                txt_isFollowingyou.setVisibility(View.VISIBLE);

                setupUser();


            }
            return;
        }


        // The image branches run only on RESULT_OK: code 1 is the gallery and code 0 is the
        // camera.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }


    /**
     * Reads the camera's "data" extra bitmap and compresses it to JPEG at quality 90 in memory,
     * stores it through set_Bitmap, then writes the bytes to a timestamped file in the external
     * storage root.
     */
    private void onCaptureImageResult(Intent data) {
        thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        set_Bitmap(thumbnail);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        avatarBg.setImageBitmap(thumbnail);

    }


    /**
     * Loads the chosen image through the content resolver; on IOException the bitmap is neither
     * stored nor shown.
     */
    private void onSelectFromGalleryResult(Intent data) {

        Uri filePath = data.getData();
        Bitmap bm = null;
        try {

            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
            set_Bitmap(bm);


            avatarBg.setImageBitmap(bm);


        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Plain accessor pair for to_Send.
     */
    public void set_Bitmap(Bitmap b) {
        OtherProfileActivity.this.to_Send = b;
    }

    public Bitmap get_Bitmap() {
        return OtherProfileActivity.this.to_Send;

    }


    /**
     * Does nothing when the intent has no "data" bundle or no "userId", which leaves the loader
     * visible.
     */
    private void setupUser() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            userId = bundle.getString("userId");
            if (userId != null) {
                // A cached user is drawn right away; parse is called on it before setHeader reads
                // its fields through get.
                user = User.getUser(userId);
                if (user != null) {
                    user.parse();
                    setHeader();
                } else {
                    collapsingToolbarLayout.setTitle(title);
                }

                DataCommunicator dataCommunicator = new DataCommunicator(this);
                // On success the user is rebuilt from the response, the header is redrawn, the
                // handlers are bound, and the relation is requested; on failure a bottom
                // notification is posted and only the cached header, if any, remains.
                dataCommunicator.syncUserById(userId, new GenericCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        user = new User();
                        user.setObject(response);
                        setHeader();
                        eventBinder();
                        DataCommunicator dC = new DataCommunicator(context);
                        dC.getRelation(userId, new GenericCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                Log.d("response", response.toString());
                                renderRelation(response);


                            }

                            @Override
                            public void onFail(String error) {
                                EventBus.getDefault().post(new BottomNotificationEvent(error));

                            }
                        });

                        // Posts the raw response JSON; onUserUpdated in this activity picks it up
                        // to redraw the header and decide on the timeline fragment.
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
     * Each flag is compared with the string "true", so any other value, including an empty one,
     * counts as false; the flags only turn states on, and the reset to "follow" happens in
     * onActivityResult.
     */
    private void renderRelation(JSONObject response) {
        String isFollowedByYou = CoreUtils.extractString(response, "isFollowedByYou");
        String isFollowingYou = CoreUtils.extractString(response, "isFollowingYou");
        String openFollowRequestReceivedByYou = CoreUtils.extractString(response, "openFollowRequestReceivedByYou");
        String openFollowRequestSentByYou = CoreUtils.extractString(response, "openFollowRequestSentByYou");

        followingId = CoreUtils.extractString(response, "followingId");

        if (isFollowedByYou.equals("true")) {
            Drawable d = getResources().getDrawable(R.drawable.favorite_small);
            follow_button.setLabel("following", -1);
            follow_button.setDrawable(d);
            follow_button.setBackgroundColor("#3294C3");
            isfollowedbyYou = true;

        }

        if (isFollowingYou.equals("true")) {

            txt_isFollowingyou.setVisibility(View.VISIBLE);
            txt_isFollowingyou.setText("is Following you   >");

            // Posted so that it runs after layout, when getHeight is measured. For example, with a
            // 100 px bottom margin, a 48 px label and 20dp = 60 px at density 3, the new margin is
            // 208 px.
            txt_isFollowingyou.post(new Runnable() {
                @Override
                public void run() {
                    int y = collapsingToolbarLayout.getExpandedTitleMarginBottom();
                    y = y + txt_isFollowingyou.getHeight() + (int) CoreUtils.convertDpToPixel(20, context);
                    adjustTitlePosition(y);

                }
            });
        }


        // This check comes after the following check, so if both flags are true the label ends as
        // "pending" while the blue background from the following branch remains.
        if (openFollowRequestSentByYou.equals("true")) {
            Drawable d = getResources().getDrawable(R.drawable.add_friend);
            follow_button.setLabel("pending", -1);
            follow_button.setDrawable(d);
            openfollowrequestSentByYou = true;

        }
        // A follow request from the viewed user opens the accept dialog with the avatar at size
        // "100"; its result comes back under code 900.
        if (openFollowRequestReceivedByYou.equals("true")) {
            String avatarUrl = CoreUtils.avatarUrl(user.getObject(), "100");
            Bundle b = new Bundle();
            b.putString("userId", userId);
            b.putString("imageURL", avatarUrl);


            navigationHelper.openDialog("AcceptRequestFragment", b, "", false, 900);
        }


    }


    /**
     * The title is the first name plus the last name's initial, so "Ana" and "Lopez" give "Ana L";
     * an empty last name gives the first name alone. The equals calls need get to return non-null
     * strings.
     */
    private void setHeader() {
        String lastName = user.get("lastName");
        firstName = user.get("firstName");
        if (!lastName.equals("")) {
            title = user.get("firstName") + " " + lastName.charAt(0);
        } else {
            title = user.get("firstName");
        }


        profileDescText.setText(user.get("descriptionText"));
        profileSubtitle.setText(user.get("favoriteDrink"));

        String favDrinkColor = user.get("favoriteDrinkColor");
        // The stored color has no '#', so one is added; Color.parseColor throws
        // IllegalArgumentException on a malformed value.
        if (!favDrinkColor.equals("")) {
            profileSubtitle.setTextColor(Color.parseColor("#" + favDrinkColor));
        }

        String followers = "", following = "";

        // Empty counts are replaced by the fixed words "NO" and "NOT" before being rendered into
        // the buttons.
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

        btnFollowers.setText(Html.fromHtml("<b>" + followers + "</b> <span style='color:red'>" +
                "Followers" + "</span>"), TextView.BufferType.SPANNABLE);


        // On API 24 and up, the text set just above is overwritten with the FROM_HTML_MODE_COMPACT
        // form of the same markup; the following button below does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            btnFollowers.setText(Html.fromHtml("<b>" + followers + "</b> <span style='color:red'>" +
                    "Followers" + "</span>", Html.FROM_HTML_MODE_COMPACT));
        }


        btnFollowing.setText(Html.fromHtml("<b>" + following + "</b> <span style='color:red'>" +
                "Following" + "</span>"), TextView.BufferType.SPANNABLE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            btnFollowing.setText(Html.fromHtml("<b>" + following + "</b> <span style='color:red'>" +
                    "Following" + "</span>", Html.FROM_HTML_MODE_COMPACT));
        }

        if (user.get("descriptionText").equals("")) {
            profileDescText.setVisibility(View.GONE);
        } else {
            profileDescText.setVisibility(View.VISIBLE);

        }
        if (user.get("favoriteDrink").equals("")) {
            profileSubtitle.setVisibility(View.GONE);
        } else {
            profileSubtitle.setVisibility(View.VISIBLE);
        }

        // The avatar is loaded only for a non-empty URL; otherwise imageURL keeps its earlier
        // value.
        String url = CoreUtils.avatarUrl(user.getObject(), "9999");
        if (!url.equals("")) {
            imageURL = CoreUtils.avatarUrl(user.getObject(), "9999");
            ImageUtils.setImage(imageURL, avatarBg, false);
        }


        // Posted so that the heights are measured. For example, at density 2, a 120 px description
        // and a 40 px subtitle give 120 + 80 + 40 + 40 = 280 px; when both texts are empty, the
        // margin is only 40dp.
        profileDescText.post(new Runnable() {
            @Override
            public void run() {
                Log.d("AirLog", profileDescText.getHeight() + "");
                int y = (int) (profileDescText.getHeight() + CoreUtils.convertDpToPixel(40, context));
                if (!profileSubtitle.getText().toString().equals("")) {
                    y += (int) (profileSubtitle.getHeight() + CoreUtils.convertDpToPixel(20, context));
                }
                if (profileDescText.getText().equals("") && profileSubtitle.getText().equals("")) {
                    y = (int) CoreUtils.convertDpToPixel(40, context);
                }

                adjustTitlePosition(y);
            }
        });


        // Ends the loading state that onCreate started, for both the cached and the synced header.
        showLoading(false);
    }


    /**
     * Moves the expanded title up by setting its bottom margin, and sets the current title again
     * along with it.
     */
    private void adjustTitlePosition(int y) {
        collapsingToolbarLayout.setExpandedTitleMarginBottom(y);


        collapsingToolbarLayout.setTitle(title);

    }

    /**
     * Parses the raw user JSON and adds the timeline fragment only when "isFriend" is true; a
     * missing key throws JSONException, which is caught, so no fragment is added. Using replace
     * means repeated sync events swap the fragment instead of stacking copies.
     */
    private void renderFragment(String userData) {
        Bundle bundle = new Bundle();
        bundle.putString("data", userData);

        try {
            JSONObject data = new JSONObject(userData);
            Boolean isFriend = data.getBoolean("isFriend");
            if (isFriend) {
                ProfileTimelineFragment timelineFragment = new ProfileTimelineFragment();
                timelineFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.profile_page_content, timelineFragment).commit();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void navigateUp() {


        Bundle bundle = this.getIntent().getBundleExtra("data");

        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // A "parent" class name in the data bundle wins: a synthetic stack up to that class is
        // started and the method returns, while an unknown class name falls through to the
        // manifest parent.
        if (bundle != null && bundle.containsKey("parent")) {
            String parent = bundle.getString("parent");
            String classname = parent;
            try {
                Class<?> parentClass = Class.forName(classname);
                upIntent = new Intent(this, parentClass);
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities();

                return;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // With no parent at all, this acts as a plain back press with the reverse slide animation;
        // otherwise the stack is rebuilt when the platform asks for it or when the
        // "ShouldRecreateParent" extra is true, and in other cases the activity navigates up in
        // place.
        if (upIntent == null) {
            super.onBackPressed();
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);

        } else if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            boolean ShouldRecreateParent = this.getIntent().getBooleanExtra("ShouldRecreateParent", false);
            if (ShouldRecreateParent) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities();
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }
        }

    }


    /**
     * Both the hardware back button and toolbar up go through navigateUp.
     */
    @Override
    public void onBackPressed() {
        navigateUp();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Binds the views again after resume, so the fields point at the current layout's views.
        ButterKnife.bind(this);
    }


    /**
     * Runs for each UserSyncedEvent received while the activity is registered, including the one
     * that setupUser posts.
     */
    @Subscribe
    public void onUserUpdated(UserSyncedEvent e) {
        setHeader();

        this.renderFragment(e.getUserData());
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the time the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches between the loader alone and the app bar with content; onCreate passes true and
     * setHeader passes false.
     */
    private void showLoading(boolean b) {
        if (b) {

            appBarLayout.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            loader_animation.setVisibility(View.VISIBLE);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            loader_animation.setVisibility(View.GONE);
        }
    }
}

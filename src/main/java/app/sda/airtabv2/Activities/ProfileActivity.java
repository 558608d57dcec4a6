/*
 * Shows the signed-in user's profile, changes that user's avatar and opens related screens.
 * onCreate binds the views and sets up the collapsing header, then loads the user from UserHelper.
 * It fills the header from that user and builds three tabs over a ViewPager. Tapping the avatar
 * opens chained option dialogs: view the image, or pick one from the camera or gallery. A picked
 * image comes back through onActivityResult, is shown in the header and is uploaded by set_Bitmap.
 * A successful upload triggers UserHelper.reSync, and the header is rebuilt on each onPostResume
 * and on each UserEvent.
 */
package app.sda.airtabv2.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.AlertDialog;
import app.sda.airtabv2.Components.AlertOptionsCallback;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.UserEvent;
import app.sda.airtabv2.Fragments.FavoritesFragment;
import app.sda.airtabv2.Fragments.UserGalleryFragment;
import app.sda.airtabv2.Fragments.UserTimelineFragment;
import app.sda.airtabv2.Model.user.Login;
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {
  final Context context = this;
  @BindView(R.id.main_content)
  CoordinatorLayout main_content;
  @BindView(R.id.btn_settings)
  ImageButton btn_settings;
  @BindView(R.id.btn_followers)
  View btnFollowers;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.backdrop)
  SimpleDraweeView avatarBg;
  @BindView(R.id.txt_follower)
  TextView txtFollower;
  @BindView(R.id.txt_following)
  TextView txtFollowing;
  @BindView(R.id.profile_desc)
  LinearLayout profile_desc;
  @BindView(R.id.txt_profile_subtitle)
  TextView profileSubtitle;
  @BindView(R.id.txt_profile_position)
  TextView profileDescText;
  @BindView(R.id.btn_following)
  View btnFollowing;
  @BindView(R.id.collapsing_toolbar)
  CollapsingToolbarLayout collapsingToolbarLayout;
  @BindView(R.id.viewpager)
  ViewPager viewPager;
  @BindView(R.id.detail_tabs)
  TabLayout tabLayout;
  @BindView(R.id.new_follower_notifier)
  View newFollowerIcon;
  @BindView(R.id.black_curtain)
  View curtain;
  @BindView(R.id.appbar)
  AppBarLayout appBarLayout;
  String[] options;
  public static final String tag_Image_String = "tag_Image_String";
  private PopupWindow mPopupWindow;
  /**
   * Request codes that onActivityResult compares against; a result with any other code is ignored.
   */
  private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
  String encodedImage;
  Bitmap image;
  /**
   * Last bitmap passed to set_Bitmap, kept so get_Bitmap can return it after the upload starts.
   */
  Bitmap to_Send;
  Bitmap thumbnail;
  private NavigationHelper navigationHelper;
  Login user;
  /**
   * Chooses between dismissing mPopupWindow and normal back navigation in onBackPressed.
   */
  boolean isopen = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);
    // Sets the enter transition for this screen; onBackPressed sets the reverse pair when leaving.
    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    CoreFonts.getInstance().applyFontToChildTextViews(appBarLayout);
    collapsingToolbarLayout.setExpandedTitleMarginStart((int)CoreUtils.convertDpToPixel(10,this));
    collapsingToolbarLayout.setExpandedTitleGravity(Gravity.BOTTOM);
    collapsingToolbarLayout.setExpandedTitleTypeface(CoreFonts.getInstance().getFont(1));
    int scrollRange = appBarLayout.getTotalScrollRange();
    final Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
    final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    navigationHelper = new NavigationHelper(context);
    // Asks UserHelper to refresh its user data; setupUser below still reads whatever currentUser
    // holds right now.
    UserHelper.getInstance().reSync(this);

    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      // Remembers which state was last animated, so the fades run once per crossing instead of on
      // every offset callback.
      private boolean isCutainOn = false;

      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Treats the bar as collapsed once it has scrolled past half its range. For example, with
        // a range of 400 px, an offset of -250 gives 250 > 200, so the curtain fades in and the
        // description fades out. Scrolling back to -150 reverses both fades.
        if (Math.abs(verticalOffset) > appBarLayout.getTotalScrollRange() / 2) {
          //  Collapsed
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

    // The order matters: setHeader and setupViewPager both dereference user, so setupUser must run
    // first.
    setupUser();
    setHeader();
    setupViewPager();
    setupTabs();
    avatarBg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // An avatar with no drawable offers only upload, because "View Image" would have nothing
        // to show.
        if (avatarBg.getDrawable() == null) {
          options = new String[] { "Upload Image", "Cancel" };
        } else {
          options = new String[] { "View Image", "Upload Image", "Cancel" };
        }
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setOptions(options);
        dialog.setListener(new AlertOptionsCallback() {
          @Override
          public void onOptionSelected(final String name) {
            // Matches the exact option strings set above, so any change to a label must be made in
            // both places.
            switch (name) {
              case "View Image":
                String imageId = "no_image";
                try {
                  // Builds the avatar URL from the stored user JSON using the "9999" argument. If
                  // the JSON fails to parse, imageId stays "no_image" and the viewer still opens.
                  imageId = CoreUtils.avatarUrl(new JSONObject(user.json), "9999");
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                // UsersPhotoViewer takes a JSON array of images plus a start position, so the
                // single avatar is wrapped in a one-element array and shown at index 0.
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(imageId);
                Log.d("JsonArray>>>>", jsonArray.toString());
                //open the avatar in the photo viewer
                Intent obj_intent = new Intent(ProfileActivity.this, UsersPhotoViewer.class);
                Bundle b = new Bundle();
                b.putString("inputArray", jsonArray.toString());
                b.putInt("position", 0);
                obj_intent.putExtras(b);
                startActivity(obj_intent);
                break;
              case "Upload Image":
                // Opens a second dialog from inside the first one's callback. The choice is passed
                // to NavigationHelper, and the picked image returns later through
                // onActivityResult.
                final String[] options = { "Camera", "Gallery", "Cancel" };
                final AlertDialog dialog = new AlertDialog(context);
                dialog.setDialogTitle("Choose");
                dialog.setOptions(options);
                dialog.setListener(new AlertOptionsCallback() {
                  @Override
                  public void onOptionSelected(final String name) {
                    switch (name) {
                      case "Camera":
                        navigationHelper.cameraIntent();
                        break;
                      case "Gallery":
                        navigationHelper.openFileSelector();
                        break;
                      case "Cancel":
                        break;
                    }
                  }
                });
                dialog.createDialog();
                break;
              case "Cancel":
                break;
            }
          }
        });
        dialog.createDialog();
      }
    });
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed picks (any result other than RESULT_OK) leave the avatar untouched.
    if (resultCode == RESULT_OK) {
      if (requestCode == SELECT_FILE)
        onSelectFromGalleryResult(data);
      else if (requestCode == REQUEST_CAMERA)
        onCaptureImageResult(data);
    }
  }

  private void onCaptureImageResult(final Intent data) {

    // The camera result carries its image as a Bitmap extra under "data". A result without extras
    // would fail here.
    this.thumbnail = (Bitmap) data.getExtras().get("data");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // JPEG bytes at quality 90 are used only for the local file copy; the upload re-encodes the
    // bitmap as PNG in set_Bitmap.
    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
    //setting the bitmap to send to the server
    set_Bitmap(thumbnail);
    // Names the copy after the current time in milliseconds, at the root of external storage, e.g.
    // 1234567.jpg.
    File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

    FileOutputStream fo = null;
    try {
      destination.createNewFile();
      fo = new FileOutputStream(destination);
      fo.write(bytes.toByteArray());
      fo.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fo != null) {
        try {
          fo.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Shows the new image right away, without waiting for the upload or resync to finish.
    avatarBg.setImageBitmap(thumbnail);
  }

  private void onSelectFromGalleryResult(final Intent data) {
    // The gallery result gives a content Uri, which the MediaStore helper decodes into a full
    // bitmap.
    Uri filePath = data.getData();
    try {
      //Getting the Bitmap from Gallery
      Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), filePath);
      //setting the bitmap to send to the server
      set_Bitmap(bm);
      avatarBg.setImageBitmap(bm);
    } catch (IOException e) {
      // If decoding fails, nothing is uploaded and the header keeps its old image.
      e.printStackTrace();
    }
  }

  /**
   * Encodes the bitmap as lossless PNG and uploads the bytes. The upload runs asynchronously, so
   * the method returns before the server answers.
   */
  public void set_Bitmap(Bitmap bmp) {
    this.to_Send = bmp;
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    //Compress according to your requirement
    to_Send.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
    //Byte array of image to upload to the server
    byte[] byteArray = byteArrayOutputStream.toByteArray();
    DataCommunicator dataCommunicator;
    dataCommunicator = new DataCommunicator(this);
    final Context activity = this;
    dataCommunicator.upload_user_photo(byteArray, new GenericCallback() {
      @Override
      public void onSuccess(final JSONObject response) {
        // Success only triggers a resync. The refreshed user reaches the header later, through
        // onUserEvent or the next onPostResume.
        UserHelper.getInstance().reSync(activity);
      }

      @Override
      public void onFail(final String error) {
        // Failure is reported to whatever listens for BottomNotificationEvent; the local avatar
        // keeps showing the new image.
        EventBus.getDefault().post(new BottomNotificationEvent("There was error uploading the image"));
      }
    }, 1, null);
  }

  public Bitmap get_Bitmap() {
    return to_Send;
  }

  /*
   Set the user to be viewed
   **/
  private void setupUser() {
    user = UserHelper.getInstance().currentUser();
  }

  /*
   * Fills the header views from the current user
   * */
  private void setHeader() {
    // Uses "first last" when a last name is present, otherwise the first name alone, so a null or
    // empty last name leaves no trailing space.
    if (user.lastName != null && !user.lastName.isEmpty()) {
      collapsingToolbarLayout.setTitle(user.firstName + " " + user.lastName);
    } else {
      collapsingToolbarLayout.setTitle(user.firstName);
    }
    profileDescText.setText(user.descriptionText);
    profileSubtitle.setText(user.favoriteDrink);
    // Prefixes "#" to the stored hex value, e.g. "ff8800" becomes "#ff8800". An empty value keeps
    // the default colour, and a value parseColor cannot read makes it throw.
    if (!user.favoriteDrinkColor.equals("")) profileSubtitle.setTextColor(Color.parseColor("#" + user.favoriteDrinkColor));
    // Bolds the count before a grey label, e.g. a count of 12 gives "<b>12</b> Followers".
    txtFollower.setText(Html.fromHtml(
        "<b>" + user.followerCount + "</b> <span style='color:grey'>Followers</span>"
    ), TextView.BufferType.SPANNABLE);
    // On API 24 and above the text is set again with the CSS colours option, replacing the text
    // set just above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      txtFollower.setText(Html.fromHtml(
          "<b>" + user.followerCount + "</b> <span style='color:grey'>Followers</span>",
          Html.FROM_HTML_OPTION_USE_CSS_COLORS
      ));
    }
    txtFollowing.setText(Html.fromHtml(
        "<b>" + user.followingCount + "</b> <span style='color:grey'>Following</span>"
    ), TextView.BufferType.SPANNABLE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      txtFollowing.setText(Html.fromHtml(
          "<b>" + user.followingCount + "</b> <span style='color:grey'>Following</span>",
          Html.FROM_HTML_OPTION_USE_CSS_COLORS
      ));
    }
    JSONArray pendingRequsts = UserHelper.getInstance().getPendingFollowRequests();
    // The new-follower marker shows only while at least one follow request is pending.
    if (pendingRequsts.length() > 0) {
      newFollowerIcon.setVisibility(View.VISIBLE);
    } else {
      newFollowerIcon.setVisibility(View.GONE);
    }
    ImageUtils.setImage(UserHelper.getInstance().getAvatarUrl("9999"), avatarBg, false);
    // Runs after layout so the description's measured height is known. The expanded title then
    // sits above it, e.g. height 120 px plus 40 dp at density 2 (80 px) gives a bottom margin of
    // 200 px.
    profileDescText.post(new Runnable() {
      @Override
      public void run() {
        Log.d("AirLog", profileDescText.getHeight() + "");
        collapsingToolbarLayout.setExpandedTitleMarginBottom((int)(profileDescText.getHeight() + CoreUtils.convertDpToPixel(40, context)));
      }
    });

    // Listeners are reassigned each time setHeader runs, replacing the previous ones rather than
    // adding to them.
    btnFollowing.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", user.userId);
        // "n" is passed as the otherprofile value, the same one the followers button sends below.
        bundle.putString("otherprofile", "n");
        navigationHelper.openPageActivityWithFragment(".FollowingPeople", bundle, "Following", "Profile");
      }
    });
    btnFollowers.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", user.userId);
        bundle.putString("otherprofile", "n");
        navigationHelper.openPageActivityWithFragment(".FollowersFragment", bundle, "Followers", "Profile");

      }
    });
    btn_settings.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", user.userId);
        bundle.putString("type", "f");
        navigationHelper.openCommonActivityWithFragment(".ProfileSettingsFragment", bundle, "SETTINGS");
      }
    });
  }

  /*
   * Call whenever the viewpager need to be setup
   * */
  private void setupViewPager() {
    ProfileActivity.ViewPagerAdapter adapter = new ProfileActivity.ViewPagerAdapter(getSupportFragmentManager());

    Bundle bundle;
    bundle = new Bundle();
    // Only the timeline tab gets the user JSON, under the key "ud"; the other two tabs get no
    // arguments.
    bundle.putString("ud", this.user.json);
    UserTimelineFragment userTimelineFragment = new UserTimelineFragment();
    userTimelineFragment.setArguments(bundle);
    // Tab order follows insertion order: HISTORY, PHOTOS, FAVORITES. All three must be added
    // before setAdapter.
    adapter.addFragment(userTimelineFragment, "HISTORY");
    adapter.addFragment(new UserGalleryFragment(), "PHOTOS");
    adapter.addFragment(new FavoritesFragment(), "FAVORITES");
    viewPager.setAdapter(adapter);
  }

  /*
   * Call whenever the tabs needs to be setup
   * */
  private void setupTabs() {
    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.pageBackground));
    tabLayout.setTabTextColors(Color.parseColor("#9e9e9e"), Color.parseColor("#ffffff"));
    // Must run after setupViewPager so the tabs read their titles from the adapter's getPageTitle.
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  public void onBackPressed() {

    if (isopen == true) {
      mPopupWindow.dismiss();
    } else {
      super.onBackPressed();
      // Called after super.onBackPressed so the reverse slide is used for the closing transition.
      overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
  }

  /**
   * Being sticky, the last posted UserEvent is delivered once this subscriber is registered, and
   * the subscriber rebuilds the header from the current user.
   */
  @Subscribe(sticky = true)
  public void onUserEvent(UserEvent event) {
    setupUser();
    setHeader();
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return super.onSupportNavigateUp();
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater();
    return true;
  }

  //Viewpagger adapter
  class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Parallel lists: index i of the fragment list pairs with index i of the title list, and
     * addFragment keeps them aligned.
     */
    private final List < Fragment > mFragmentList = new ArrayList < > ();
    private final List < String > mFragmentTitleList = new ArrayList < > ();

    public ViewPagerAdapter(FragmentManager fm) {
      super(fm);

    }

    @Override
    public Fragment getItem(int position) {
      return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
      return mFragmentList.size();
    }

    public void addFragment(Fragment fragment, String title) {
      mFragmentList.add(fragment);
      mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return mFragmentTitleList.get(position);
    }

  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    // Reloads the user and redraws the header on every resume, so edits made on other screens show
    // up here.
    setupUser();
    setHeader();
  }
}

/*
 * Shows the current user's recent photos full screen in a swipeable pager, read from the
 * recentPhotos array in the user's stored JSON text. The intent supplies the starting position,
 * and the close button finishes the activity.
 */
package app.sda.airtabv2.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.sda.airtabv2.Adapters.UserGalleryPhotoViewerAdapter;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoViewerGallery extends BaseActivity {
  @BindView(R.id.main_menu_toggle)
  ImageView main_menu_toggle;

  @BindView(R.id.pager)
  ViewPager pager;

  UserGalleryPhotoViewerAdapter photoViewerAdapter;
  Intent i;
  String owngallery;

  private long venueId;
  Context context;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.photo_viewer);

    ButterKnife.bind(this);

    // Runs after binding because it attaches the adapter to the bound pager.
    recentImages();

    main_menu_toggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void recentImages() {

    String json = UserHelper.getInstance().currentUser().json; // to get current USer json object
    JSONObject jo = null; // to make a json object
    try {

      jo = new JSONObject(json);
      // Throws JSONException if the JSON has no recentPhotos array. The catch below then leaves
      // the pager without an adapter, but the close button is still wired afterwards.
      JSONArray jsonArray = jo.getJSONArray("recentPhotos");// to get recentPhotos array json
      context = this;
      i = getIntent();
      // Defaults to 0, the first photo, when the intent has no position extra.
      int position = i.getIntExtra("position", 0);
      owngallery = i.getStringExtra("owngallery");
      photoViewerAdapter = new UserGalleryPhotoViewerAdapter(context, jsonArray);
      pager.setAdapter(photoViewerAdapter);
      // The adapter must be set first so the pager has pages to select.
      pager.setCurrentItem(position);

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}

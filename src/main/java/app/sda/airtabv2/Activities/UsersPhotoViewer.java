/*
 * Shows a full-screen, title-less pager of photos. The photos come from a JSON array string in the
 * launching Intent, and the pager starts at the Intent's position. The array and a removeOption
 * string go to UsersPhotoViewerAdapter. The close icon and the back button both end the activity.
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

import app.sda.airtabv2.Adapters.UsersPhotoViewerAdapter;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONArray;
import org.json.JSONException;

public class UsersPhotoViewer extends BaseActivity {

    @BindView(R.id.main_menu_toggle)
    ImageView main_menu_toggle;
    UsersPhotoViewerAdapter photoViewerAdapter;
    private long venueId;
    Intent i;
    Context context;

    @BindView(R.id.pager)
    ViewPager pager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.photo_viewer);
        // Binding fills main_menu_toggle and pager, so it must come after setContentView.
        ButterKnife.bind(this);

        i = getIntent();

        String josnArrayresult = i.getStringExtra("inputArray");
        int position = i.getIntExtra("position", 0);
        String removeOption =i.getStringExtra("removeOption");
        try {
            // If the extra is not a valid JSON array, the exception is only logged; the pager
            // stays empty, but the close listener below is still attached.
            JSONArray jsonArray = new JSONArray(josnArrayresult);
            context = this;
            photoViewerAdapter = new UsersPhotoViewerAdapter(context, jsonArray);
            photoViewerAdapter.setRemoveOption(removeOption);
            pager.setAdapter(photoViewerAdapter);
            // The position is set after the adapter so the pager has pages to move to; a missing
            // position extra opens the first photo.
            pager.setCurrentItem(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        main_menu_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

}

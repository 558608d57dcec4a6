/*
 * Shows a venue's recent photos full screen in a swipeable pager, opened at the position passed in
 * the intent. The venue is loaded using the id in the venue_imageId extra, and the close button
 * finishes the activity.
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

import app.sda.airtabv2.Adapters.PhotoViewerAdapter;
import app.sda.airtabv2.Model.Image;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class PhotoViewer extends BaseActivity {
    @BindView(R.id.main_menu_toggle)
    ImageView main_menu_toggle;

    @BindView(R.id.pager)
    ViewPager pager;

    PhotoViewerAdapter photoViewerAdapter;
    Intent i;

    private long venueId;
    Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.photo_viewer);


        ButterKnife.bind(this);


        i = getIntent();

        // Both extras default to 0 when missing, and a position of 0 opens the pager at the first
        // photo.
        long venueid = i.getLongExtra("venue_imageId", 0);
        int position = i.getIntExtra("position", 0);

        Venue venue = Venue.findById(Venue.class, venueid);

        List<Image> imagesList = venue.getRecentPhotos(0);


        context = this;

        photoViewerAdapter = new PhotoViewerAdapter(context, imagesList);

        pager.setAdapter(photoViewerAdapter);
        // The adapter is set first so the pager has pages to select.
        pager.setCurrentItem(position);


        main_menu_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}

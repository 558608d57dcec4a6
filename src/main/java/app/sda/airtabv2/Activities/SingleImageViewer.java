/*
 * Shows a single image full screen with pinch zoom. The image path arrives in the "imageId" extra,
 * is prefixed with Endpoints.CDN and loaded by Picasso, and the toggle button closes the viewer.
 */
package app.sda.airtabv2.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.sda.airtabv2.Components.TouchImageView;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

public class SingleImageViewer extends BaseActivity {


    @BindView(R.id.myZoomageView)
    TouchImageView photoView;

    @BindView(R.id.main_menu_toggle)
    ImageView main_menu_toggle;


    Intent i;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this and the fullscreen flag
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.singleimageviewer);
        ButterKnife.bind(this);
        i = getIntent();
        // Relative path appended to Endpoints.CDN; a missing extra yields null, which concatenates
        // as the text "null".
        String imagePath = i.getStringExtra("imageId");

        Picasso.with(getApplicationContext()).load(Endpoints.CDN+imagePath).placeholder(R.drawable.placeholder).into(photoView);
        photoView.getAdjustViewBounds();
        // Zoom is capped at eight times the fitted size.
        photoView.setMaxZoom(8);



        main_menu_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Shows the last intro slide and blocks leaving the intro without location access. The layout and
 * content setup match the earlier slides. When neither location permission is held, a button
 * appears that requests both. The answer arrives in onRequestPermissionsResult, which hides the
 * button or shows a toast. Through ISlidePolicy, the intro host asks isPolicyRespected before
 * leaving this slide and calls onUserIllegallyRequestedNextPage when it returns false. The user
 * therefore cannot pass until at least one of the two permissions is granted.
 */
package intro;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.sda.airtab.R;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.paolorotolo.appintro.ISlidePolicy;
import com.squareup.picasso.Picasso;

public class Intro4 extends Fragment implements ISlidePolicy {


    @BindView(R.id.imageLogo)
    SimpleDraweeView imageLogo;

    @BindView(R.id.tvDescription)
    STextView tvDescription;

    @BindView(R.id.tvDescriptionName)
    STextView tvDescriptionName;

    @BindView(R.id.dynamicImageView)
    ImageView dynamicImageView;

    @BindView(R.id.backgroundlay)
    RelativeLayout backgroundlay;


    @BindView(R.id.btn_signup)
    AirtabButton btn_enable_location;

    /**
     * Request code sent with the permission request. It comes back as requestCode in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_REQ_CODE = 1;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_intro2,container,false);

        ButterKnife.bind(this,view);



        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dynamicImageView.setVisibility(View.VISIBLE);

        ImageUtils.setImage("res:/2130837802",imageLogo,false);
        Picasso.with(getContext()).load(R.drawable.on_board_d).fit().centerInside().into(dynamicImageView);

        GradientDrawable gradientDrawable = (GradientDrawable) backgroundlay.getBackground();
        gradientDrawable.setColor(Color.parseColor("#38558F"));


        tvDescriptionName.setText("Location Services");
        tvDescription.setText("Location Services are required to use Airtab. We confirm you're at a bar when you reedem free drinks.");


        // If a permission is already held, the button keeps whatever visibility the layout gives
        // it and gets no click listener.
        if(!checkPermission()){
            btn_enable_location.setVisibility(View.VISIBLE);
            btn_enable_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling the fragment's own requestPermissions delivers the answer to this
                    // fragment's onRequestPermissionsResult.
                    requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },PERMISSION_REQ_CODE);
                }
            });
        }






    }



    /**
     * Returns true when either fine or coarse location is granted. For example, coarse granted
     * with fine denied still passes.
     */
    private boolean checkPermission() {

        int fineLocation = ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return coarseLocation == PackageManager.PERMISSION_GRANTED
                || fineLocation ==PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults is empty when the permission dialog is cancelled
        if(grantResults.length > 0 && checkPermission()){
            // Reached when either location permission is now held, matching the slide policy.
            btn_enable_location.setVisibility(View.GONE);
        }else{
            // Also reached when the dialog is cancelled and grantResults is empty, and when both
            // permissions remain denied.
            Toast.makeText(getContext(),"Permission for location not granted",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isPolicyRespected() {
        // The permission state is checked afresh on each call, so a grant made outside the dialog
        // also lets the user move on.
        return checkPermission();
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {
        // The intro host calls this when the user tries to advance while isPolicyRespected returns
        // false.
        Toast.makeText(getContext(), "Please grant location permission.", Toast.LENGTH_SHORT).show();
    }
}

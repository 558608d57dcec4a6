/*
 * Shows the second intro slide. onCreateView inflates the layout and binds five views.
 * onViewCreated then loads the logo and the slide image, tints the background and sets the title
 * and body text. The tint changes the color of the drawable the layout already holds rather than
 * installing a new one.
 */
package intro;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sda.airtab.R;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

public class Intro2 extends Fragment {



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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_intro2,container,false);

        // The Unbinder returned here is not kept. The fields are assigned as soon as bind returns,
        // before onViewCreated reads them.
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dynamicImageView.setVisibility(View.VISIBLE);


        // The logo is loaded through ImageUtils from a res:/ URI, while the slide image below goes
        // through Picasso by resource id. The two images therefore load by different paths.
        ImageUtils.setImage("res:/2130837936",imageLogo,false);
        Picasso.with(getContext()).load(R.drawable.on_board_b).fit().centerInside().into(dynamicImageView);

        // The cast requires the layout to give backgroundlay a GradientDrawable background. Any
        // other drawable type throws ClassCastException here.
        GradientDrawable gradientDrawable = (GradientDrawable) backgroundlay.getBackground();
        // parseColor turns #279E5B into an opaque color with red 0x27, green 0x9E and blue 0x5B.
        gradientDrawable.setColor(Color.parseColor("#279E5B"));

        tvDescriptionName.setText("Get Free Drinks");
        tvDescription.setText("Airtab features popular brands at trending bars that you'll enjoy for free! Bring friends - they will drink free too.");

    }

}

/*
 * Shows the third intro slide. It inflates the same layout resource as the second slide and
 * follows the same steps: bind in onCreateView, then fill the content in onViewCreated. It differs
 * only in its logo, slide image, background color and texts.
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

public class Intro3 extends Fragment {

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
        // Reuses the second slide's layout, so the bind here relies on the ids and view types that
        // layout provides.
        View view = inflater.inflate(R.layout.app_intro2,container,false);

        ButterKnife.bind(this,view);



        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dynamicImageView.setVisibility(View.VISIBLE);

        // Uses the same two loading paths as the second slide: ImageUtils for the logo URI, and
        // Picasso fitting the drawable to the view.
        ImageUtils.setImage("res:/2130837756",imageLogo,false);
        Picasso.with(getContext()).load(R.drawable.on_board_c).fit().centerInside().into(dynamicImageView);

        // Throws ClassCastException if the layout's background is not a GradientDrawable.
        // Otherwise setColor replaces that drawable's fill color.
        GradientDrawable gradientDrawable = (GradientDrawable) backgroundlay.getBackground();
        // #7E8C8D parses to red 0x7E, green 0x8C and blue 0x8D at full alpha, a near-neutral gray.
        gradientDrawable.setColor(Color.parseColor("#7E8C8D"));


        tvDescriptionName.setText("Meet New People");
        tvDescription.setText("Airtab's patent pending auto check-in shows you who's there before you go.");





    }

}

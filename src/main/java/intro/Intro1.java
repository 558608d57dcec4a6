/*
 * Shows the first intro slide. The fragment inflates its layout and binds six views in
 * onCreateView, then sets the slide image, title and body text in onViewCreated. The Unbinder
 * returned by the bind is held until onDestroyView, so the bound fields are only usable between
 * those two callbacks.
 */
package intro;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

public class Intro1 extends Fragment {


    @BindView(R.id.img_airtab_logo)
    ImageView airtabImageLogo;

    @BindView(R.id.main_bg)
    RelativeLayout mainBg;

    @BindView(R.id.tvDescription)
    STextView tvDescription;

    @BindView(R.id.tvDescriptionName)
    STextView tvDescriptionName;

    @BindView(R.id.dynamicImageView)
    ImageView dynamicImageView;

    @BindView(R.id.backgroundlay)
    View backgroundlay;

    /**
     * Handle returned by the bind in onCreateView. It is null before the first view exists and
     * after onDestroyView has released it.
     */
    private Unbinder unbinder;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.into1,container,false);

        // The bind must happen before the view is returned, because onViewCreated reads the bound
        // fields right after this method.
        unbinder = ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dynamicImageView.setVisibility(View.VISIBLE);

        // Picasso scales the drawable to the view's measured size with fit() and keeps the whole
        // picture visible with centerInside().
        Picasso.with(getContext()).load(R.drawable.on_board_a).fit().centerInside().into(dynamicImageView);

        tvDescriptionName.setText("Welcome");
        tvDescription.setText("Airtab is your local guide to great places, who's nearby, and new drinks from your favorite bartenders.");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated onDestroyView a no-op, so unbind is never
        // called twice (a second call would throw).
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}

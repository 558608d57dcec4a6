/*
 * Builds the popup from its arguments. onViewCreated loads the image URL stored under
 * DialogActivity.TOP_IMAGE into the picture view and puts the MESSAGE text into the message view.
 * The fragment has no state of its own beyond these arguments.
 */
package app.sda.airtabv2.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.Activities.DialogActivity;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shown through DialogActivity when the redeem socket reports a drink as served: the bartender's
 * avatar (TOP_IMAGE) and the tip message (MESSAGE). OK closes the dialog.
 */
public class RedeemPopupDialogFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_redeem_popup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The creator must set arguments before this runs, since getArguments is used here without
        // a null check.
        ImageUtils.setImage(getArguments().getString(DialogActivity.TOP_IMAGE), (SimpleDraweeView) view.findViewById(R.id.redeem_popup_image), false);
        ((TextView) view.findViewById(R.id.message)).setText(getArguments().getString(DialogActivity.MESSAGE));
        view.findViewById(R.id.redeem_popup_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity, rather than removing only this fragment, closes the
                // whole dialog screen.
                getActivity().finish();
            }
        });
    }
}

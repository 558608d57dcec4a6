/*
 * Asks the user to confirm unfollowing another user and reports the outcome to the hosting
 * activity. onViewCreated reads userId, imageURL and firstName from the arguments, fills in the
 * prompt and wires two text buttons. Remove calls DataCommunicator.unFollowUser and, on success,
 * finishes the activity with RESULT_OK plus the server response and the userId. Cancel finishes
 * the activity without setting a result. The views are bound in onCreateView, which runs first.
 */
package app.sda.airtabv2.Fragments.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Fragments.BaseFragment;
import app.sda.airtabv2.Model.user.User;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

public class UnfollowFragment extends BaseFragment {

    @BindView(R.id.profileImage)
    SimpleDraweeView profileImage;
    @BindView(R.id.tv_NotificationText)
    STextView tv_NotificationText;
    @BindView(R.id.tvRemove)
    STextView tvRemove;
    @BindView(R.id.tvCancel)
    STextView tvCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.unfollowfragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * userId, imageURL and firstName are filled from the arguments in onViewCreated, and userId is
     * read again later inside the remove handler's callback.
     */
    User user;
    String userId;
    String imageURL;
    String firstName;
    String followingId;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        Bundle b = getArguments();

        userId = b.getString("userId");
        imageURL = b.getString("imageURL");
        firstName = b.getString("firstName");

        // The image is loaded only for a non-empty userId; an empty id leaves profileImage as it
        // was inflated.
        if (!userId.equals("")) {
            ImageUtils.setImage(imageURL, profileImage, false);
        }

        tvRemove.setText("Unfollow");
        // For a firstName of "Alex", the prompt reads "Unfollow Alex ?".
        tv_NotificationText.setText("Unfollow " + firstName + " ?");

        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DataCommunicator dc = new DataCommunicator(getContext());

                dc.unFollowUser(userId, new GenericCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {

                        // The result carries the raw response JSON as a string under "result" and
                        // the unfollowed id under "userId". Both extras are set before finish, so
                        // the caller receives them with RESULT_OK.
                        Intent i = new Intent();
                        i.putExtra("result", response.toString());
                        i.putExtra("userId", userId);
                        ((Activity) getContext()).setResult(Activity.RESULT_OK, i);
                        ((Activity) getContext()).finish();

                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the activity's default canceled result.
                getActivity().finish();
            }
        });
    }

    private void getData() {
        Bundle b = getArguments().getBundle("data");
        String cancelButtonText = b.getString("cancel");
        String removeButtonText = b.getString("remove");
        String profileImageUrl = b.getString("url");
        int notificationCount = b.getInt("number");
        boolean flag = b.getBoolean("flag");
    }


    private void setValue() {
        // Requires user to be set first; the image is loaded only when the derived avatar URL is
        // non-empty.
        String avatarUrl = CoreUtils.avatarUrl(user.getObject(), null);

        if (!avatarUrl.equals("")) {
            ImageUtils.setImage(avatarUrl, profileImage, false);
        }

    }

}

/*
 * Asks the user to confirm removing a follower and performs the removal. onViewCreated reads
 * userId, imageURL, firstName and followingId from the arguments, shows the avatar and prompt, and
 * wires two buttons. Remove sends a removeFollower request for followingId, and Cancel finishes
 * the host activity. On success the host is finished with RESULT_OK and an Intent carrying the
 * server response and userId. On failure a toast shows the error and the screen stays open.
 */
package app.sda.airtabv2.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.sda.airtabv2.Components.STextView;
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

public class RemoveFollowFragment extends BaseFragment {


    @BindView(R.id.profileImage)
    SimpleDraweeView profileImage;
    @BindView(R.id.tvRemove)
    STextView tvRemove;
    @BindView(R.id.tv_NotificationText)
    STextView tv_NotificationText;
    @BindView(R.id.tvCancel)
    STextView tvCancel;
    String imageURL;
    String userId;
    String firstName;
    String followingId;
    User user;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.unfollowfragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle b = getArguments();
        userId = b.getString("userId");
        imageURL = b.getString("imageURL");
        firstName = b.getString("firstName");
        followingId = b.getString("followingId");
        // Arguments must include "userId"; if it is missing, this equals call throws
        // NullPointerException. The avatar is loaded only for a non-empty userId.
        if(!userId.equals("")){
            ImageUtils.setImage(imageURL, profileImage, false);
        }
        // firstName is concatenated as is, so a missing name shows as "null" in the prompt.
        tv_NotificationText.setText("Remove " + firstName + "? Followers are not notified of removals.");

        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCommunicator dc = new DataCommunicator(getContext());
                // onSuccess casts getContext() to Activity, so the fragment must be hosted in an
                // Activity when the response arrives.
                dc.removeFollower(followingId, new GenericCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Intent i = new Intent();
                        i.putExtra("result",response.toString());
                        // The caller receives the raw response string under "result" and the
                        // userId argument under "userId".
                        i.putExtra("userId",userId);
                        ((Activity)getContext()).setResult(Activity.RESULT_OK,i);
                        ((Activity)getContext()).finish();
                    }

                    @Override
                    public void onFail(String error) {
                        // Checks the context first, since the fragment may have detached before
                        // the request failed.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED, Activity's
                // default.
                getActivity().finish();
            }
        });


    }
    private void getData(){

        Bundle b = getArguments();
        Bundle bundle = b.getBundle("data");
        String cancel = bundle.getString("cancel");
        String remove = bundle.getString("remove");
        String url = bundle.getString("url");
        int number = bundle.getInt("number");
        boolean flag = bundle.getBoolean("flag");

    }
    private void setValue(){
        String avatarUrl = CoreUtils.avatarUrl(user.getObject(), null);
        if(!avatarUrl.equals("")){
            ImageUtils.setImage(avatarUrl, profileImage, false);
        }
    }
}

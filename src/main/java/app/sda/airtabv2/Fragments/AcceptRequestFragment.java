package app.sda.airtabv2.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Model.user.User;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Screen that answers one pending follow request. It reads "userId" and "imageURL" from its
 * arguments, and its buttons end the host activity.
 */
public class AcceptRequestFragment extends BaseFragment {

    User user;
    String userId;
    String imageURL;
    /**
     * Kept from onCreateView so the failure callback can still finish the host activity.
     */
    Activity activity;
    @BindView(R.id.userImage)
    SimpleDraweeView userImage;
    @BindView(R.id.accept_button)
    STextView accept_button;
    @BindView(R.id.decline_button)
    STextView decline_button;
    @BindView(R.id.later_button)
    STextView later_button;
    @BindView(R.id.tvDescriptionText)
    STextView tvDescriptionText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.acceptrequest_fragment, container, false);
        ButterKnife.bind(this, view);
        activity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        userId = b.getString("userId");
        imageURL = b.getString("imageURL");
        // The avatar is loaded only when "userId" is non-empty.
        if (!userId.equals(""))
            ImageUtils.setImage(imageURL, userImage, false);
        // Looked up once when the view is built. The click handler uses this captured item, so
        // later changes to the pending list are not seen here.
        final JSONObject followRequestItem = UserHelper.getInstance().getPendingFollowRequestInfo(userId);
        accept_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCommunicator dataCommunicator = new DataCommunicator(getContext());
                dataCommunicator.acceptUserRequest(CoreUtils.extractString(followRequestItem, "_id"), new GenericCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // A missing "position" falls back to "-1". In that case success changes
                        // nothing and the screen stays open.
                        int pos = Integer.parseInt(CoreUtils.extractString(followRequestItem, "position", "-1"));
                        if (pos != -1) {
                            // The local follower state is updated before the result is handed
                            // back. The caller then gets "result" (the response JSON as text),
                            // "pos" and "userId" with RESULT_OK.
                            UserHelper.getInstance().followerAdded(pos);
                            Intent i = new Intent();
                            i.putExtra("result", response.toString());
                            i.putExtra("pos", pos);
                            i.putExtra("userId", userId);
                            ((Activity) getContext()).setResult(Activity.RESULT_OK, i);
                            ((Activity) getContext()).finish();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // On failure the message goes out as a bottom notification, and the screen
                        // closes without setting a result.
                        EventBus.getDefault().post(new BottomNotificationEvent(message));
                        activity.finish();
                    }
                });
            }
        });
        // Decline denies the request the same way; later just closes the screen without any
        // network call.
        decline_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DataCommunicator(getContext()).denyUserRequest(CoreUtils.extractString(followRequestItem, "_id"), null, new GenericCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        UserHelper.getInstance().removePendingRequest(Integer.parseInt(CoreUtils.extractString(followRequestItem, "position", "-1")));
                        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("userId", userId));
                        activity.finish();
                    }

                    @Override
                    public void onFail(String message) {
                        EventBus.getDefault().post(new BottomNotificationEvent(message));
                        activity.finish();
                    }
                });
            }
        });
        later_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void setValue() {
        tvDescriptionText.setText(user.get("firstName") + " " + user.get("lastName") + " " + "has sent you follow request.");
        String url = CoreUtils.avatarUrl(user.getObject(), null);
        if (!url.equals(""))
            ImageUtils.setImage(url, userImage, false);
    }

}

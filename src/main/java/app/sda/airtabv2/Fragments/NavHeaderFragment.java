/*
 * Header panel that shows either the signed-in user's name, description, greeting and avatar, or a
 * logged-out panel that opens LoginActivity. refresh reads the current user from UserHelper and
 * shows exactly one of the two views. It runs after the view is created, on every resume, and
 * whenever a UserEvent arrives while the fragment is registered on the EventBus between onStart
 * and onStop. onViewCreated also asks UserHelper to resync when a user is signed in.
 */
package app.sda.airtabv2.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.sda.airtabv2.Activities.LoginActivity;
import app.sda.airtabv2.Activities.ProfileActivity;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Events.UserEvent;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NavHeaderFragment extends Fragment{

    @BindView(R.id.imageView)
    SimpleDraweeView imageView;
    @BindView(R.id.nav_header_title)
    TextView title;
    @BindView(R.id.nav_header_subtitle)
    TextView subtitle;
    @BindView(R.id.nav_header_greet)
    TextView greeting;
    @BindView(R.id.nav_header_loggedIn)
    View loggedInView;
    @BindView(R.id.nav_header_loggedOut)
    View loggedOutView;
    @BindView(R.id.imageView_LoggedOut)
    ImageView imageViewLoggedOut;

    private View view;
    private Login user;
    String get_image_String;
    DataCommunicator dataCommunicator;

    Context context = getContext();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = initialize();
        return view;
    }

    private View initialize() {

        user = UserHelper.getInstance().currentUser();
        dataCommunicator = new DataCommunicator(context);

        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_nav_header, null);

        ButterKnife.bind(this, view);

        // These visibilities are overwritten by refresh, which onViewCreated calls right after.
        if (user != null) loggedInView.setVisibility(View.VISIBLE);
        else loggedOutView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        refresh();
        // Resync is requested only when a user is signed in.
        if(UserHelper.getInstance().currentUser()!=null)
            UserHelper.getInstance().reSync(getContext());
    }

    /**
     * Because the subscription is sticky, the latest UserEvent posted before registration is
     * delivered when onStart registers, so the header catches up.
     */
    @Subscribe(sticky = true)
    public void onUserEvent(UserEvent event) {
        refresh();
    }

    private void refresh() {
        // Each refresh replaces the click listeners on both panels.
        loggedInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile();
            }
        });
            loggedOutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), LoginActivity.class);
                    startActivity(i);
                }
            });

        user = UserHelper.getInstance().currentUser();
        if (user != null) {
            title.setText(user.firstName);
            String st="";
            // A non-empty descriptionText is shown as it is; an empty one leaves the subtitle
            // empty.
            if(user.descriptionText.equals("") )
                st="";
            else st=user.descriptionText;
            subtitle.setText(st);
            greeting.setText(CoreUtils.greet() +",");
            ImageUtils.setImage(CoreUtils.avatarUrl(user, "9999"), imageView, true);
            // For a signed-in user the logged-in panel is shown and the logged-out panel hidden;
            // the else branch reverses this.
            loggedInView.setVisibility(View.VISIBLE);
            loggedOutView.setVisibility(View.GONE);
        } else {
            loggedInView.setVisibility(View.GONE);
            loggedOutView.setVisibility(View.VISIBLE);
        }
    }

    public void openProfile() {
        NavigationHelper navigationHelper = new NavigationHelper(getContext());
        navigationHelper.openActivity(ProfileActivity.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so events are received only while the fragment
        // is started.
        EventBus.getDefault().unregister(this);
    }
}

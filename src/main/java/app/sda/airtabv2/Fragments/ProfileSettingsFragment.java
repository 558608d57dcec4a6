/*
 * Builds the "MORE" settings page: rows that open profile editing, in-app web pages, system
 * settings, an email chooser and logout, plus an invite button. onCreateView binds views, paints
 * the toolbar and status bar gray and creates the helpers. onStart calls refresh to show or hide
 * the account rows by login state, then registers with the default EventBus until onStop. While
 * registered, a "login_changed" event reruns refresh, a "tab_changed" event for index 3 repaints
 * the status bar, and network events toggle the progress bar. All row clicks reach the one onClick
 * switch.
 */
package app.sda.airtabv2.Fragments;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.Activities.ProfileEditActivity;
import app.sda.airtabv2.Browser.WebBrowserActivity;
import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.AdvancedListItem;
import app.sda.airtabv2.Events.CommonEvent;
import app.sda.airtabv2.Events.NetworkProcessRunningEvent;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileSettingsFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.item_profile_edit)
    AdvancedListItem itemProfileEdit;
    @BindView(R.id.item_faq)
    AdvancedListItem item_faq;
    @BindView(R.id.item_tc)
    AdvancedListItem item_tc;
    @BindView(R.id.item_privacy_policy)
    AdvancedListItem item_privacy_policy;
    @BindView(R.id.item_contact_us)
    AdvancedListItem item_contact_us;
    @BindView(R.id.item_device_settings)
    AdvancedListItem item_device_settings;
    @BindView(R.id.item_log_out)
    AdvancedListItem item_log_out;
    @BindView(R.id.main_menu_toggle)
    View backButton;
    @BindView(R.id.page_title)
    TextView title;
    @BindView(R.id.page_toolbar)
    View toolbar;
    @BindView(R.id.reward_banner)
    View rewardBanner;
    @BindView(R.id.title_account)
    View accountTitle;
    @BindView(R.id.progress_bar)
    View progressBar;
    @BindView(R.id.btn_invite)
    View btnInvite;

    /**
     * Set in the try block of onCreateView; if any step there throws, the exception is dropped and
     * the fields not yet assigned stay null.
     */
    ATNavigator atNavigator;
    Login user;
    String userid;
    NavigationHelper navigationHelper;
    private int toolbarColor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_settings, container, false);
        ButterKnife.bind(this, view);
        //  gradient drawable
        GradientDrawable gradientDrawable = (GradientDrawable) btnInvite.getBackground();
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.lightBlue));
        try {
            atNavigator = new ATNavigator(getContext());
            user = UserHelper.getInstance().currentUser();
            userid = user.userId;
        } catch (Exception ex) {
        }
        title.setText("MORE");
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        backButton.setVisibility(View.GONE);

        toolbarColor = ContextCompat.getColor(getContext(), R.color.gray);
        toolbar.setBackgroundColor(toolbarColor);
        statusBarColor(toolbarColor);
        navigationHelper = new NavigationHelper(getContext());
//        show invite friends fragment for the invite button
        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationHelper.openPageActivityWithFragment(".InviteFragment", new Bundle(), "INVITE FRIENDS", "MORE");
            }
        });
        return view;
    }

    /**
     * Runs from onStart and on each "login_changed" event. Account rows get the listener only when
     * logged in and are hidden otherwise, so they cannot be tapped while logged out. The public
     * rows get this listener on every call, which just replaces the same one.
     */
    public void refresh() {
        if (UserHelper.getInstance().isLoggedIn()) {
            itemProfileEdit.setOnClickListener(this);
            item_log_out.setOnClickListener(this);
            itemProfileEdit.setVisibility(View.VISIBLE);
            item_log_out.setVisibility(View.VISIBLE);
            accountTitle.setVisibility(View.VISIBLE);
        } else {
            itemProfileEdit.setVisibility(View.GONE);
            item_log_out.setVisibility(View.GONE);
            accountTitle.setVisibility(View.GONE);
        }
        item_faq.setOnClickListener(this);
        item_tc.setOnClickListener(this);
        item_privacy_policy.setOnClickListener(this);
        item_contact_us.setOnClickListener(this);
        item_device_settings.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_profile_edit:
                navigationHelper.openActivity(ProfileEditActivity.class);
                break;
            case R.id.item_device_settings:
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                break;
            case R.id.item_faq:
                // The three web rows differ only in the page address passed to the in-app browser
                // under the "url" extra.
                Intent faqBrowser = new Intent(getContext(), WebBrowserActivity.class);
                faqBrowser.putExtra("url", "http://appsite.example/faq/");
                getContext().startActivity(faqBrowser);
                break;
            case R.id.item_tc:
                Intent tcBrowser = new Intent(getContext(), WebBrowserActivity.class);
                tcBrowser.putExtra("url", "http://appsite.example/terms/");
                getContext().startActivity(tcBrowser);
                break;
            case R.id.item_privacy_policy:
                Intent privacyBrowser = new Intent(getContext(), WebBrowserActivity.class);
                privacyBrowser.putExtra("url", "http://appsite.example/privacy/");
                getContext().startActivity(privacyBrowser);
                break;
            case R.id.item_contact_us:
                // EXTRA_EMAIL takes a String array of recipients, and the chooser makes the user
                // pick the mail app each time.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@appsite.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Text");
                getContext().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
            case R.id.item_log_out:
                // Nothing on screen changes here directly; the account rows hide only when refresh
                // runs again, on a "login_changed" event or the next onStart.
                UserHelper.getInstance().logout();
                break;
        }
    }

    /**
     * Both this method and onBasicEvent take CommonEvent, so EventBus delivers every CommonEvent
     * to both and each filters by tag.
     */
    @Subscribe
    public void onTabSelected(CommonEvent event) {
        if (event.getTag().equals("tab_changed")) {
            // The "tab_changed" payload must be an Integer or the cast throws. Only index 3
            // repaints, so for example index 2 leaves the status bar untouched.
            int newTabIndex = (int) event.getObject();
            if (newTabIndex == 3) {
                toolbarColor = ContextCompat.getColor(getContext(), R.color.gray);
                statusBarColor(toolbarColor);
            }
        }
    }

    @Subscribe
    public void onBasicEvent(CommonEvent event) {
        if (event.getTag().equals("login_changed")) {
            refresh();
        }
    }

    /**
     * No count is kept, so the visibility follows whichever event arrived last.
     */
    @Subscribe
    public void networkEvent(NetworkProcessRunningEvent event) {
        if (event.isRunning()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // refresh runs before registering so the rows match the current login state; later changes
        // arrive as "login_changed" events.
        refresh();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with register in onStart; EventBus throws if the same object is registered twice,
        // so these calls must stay balanced.
        EventBus.getDefault().unregister(this);
    }

}

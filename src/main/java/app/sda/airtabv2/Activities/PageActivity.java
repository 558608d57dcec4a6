/*
 * Hosts one fragment whose class name, titles and arguments arrive in the launching intent, under
 * a black toolbar whose opacity follows scroll events. onCreate sets the layout and runs
 * startEverything, which builds and attaches the fragment, binds the views, wires the back buttons
 * and fills in the titles. While the activity is started, it listens on the default EventBus for
 * scroll positions and for network activity. Scroll positions fade the toolbar in, and network
 * events show or hide the progress bar. Hosted code can also add text menu items to the toolbar
 * through addMemuItem.
 */
package app.sda.airtabv2.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.NetworkProcessRunningEvent;
import app.sda.airtabv2.Events.PageScrollEvent;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PageActivity extends BaseActivity {
    @BindView(R.id.main_menu_toggle)
    ImageView main_menu_toggle;
    @BindView(R.id.page_title)
    TextView page_title;
    @BindView(R.id.page_toolbar)
    View toolbar;
    @BindView(R.id.image_pageLogo)
    ImageView image_pageLogo;
    @BindView(R.id.currentPage_title)
    STextView currentPage_title;
    @BindView(R.id.currentPage_subtitle)
    STextView currentPage_subtitle;
    @BindView(R.id.menu_butons)
    LinearLayout menuButtons;
    @BindView(R.id.progress_bar)
    View progressBar;

    ColorDrawable actionBarDrawable;

    /**
     * Holds the previous page title read from the intent in setUpTitle. It stays empty until then
     * and becomes null if the bundle has no prevtitle.
     */
    public String prev = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_page);

        overridePendingTransition(R.anim.enter_from_right, R.anim.stay);


        // This is called from onCreate on the UI thread, so runOnUiThread executes the Runnable at
        // once rather than queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startEverything();
            }
        });


    }


    public void statusbarTranslucent(boolean b) {
        setStatusBarTranslucent(b);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startEverything() {

        Intent intent = getIntent();
        // The intent must carry a Bundle under data; without it the next line throws.
        Bundle data = intent.getBundleExtra("data");

        String fragmentName = data.getString("fragment");

        // A failed reflective creation is only printed, so the activity still opens, with an empty
        // fragment container.
        try {
            loadFragment();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // Binding must come before the listener setup and setUpTitle below, because they use the
        // bound fields.
        ButterKnife.bind(this);

        main_menu_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        image_pageLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        setUpTitle();

        statusBarColor(Color.BLACK);


    }

    private void setUpTitle() {

        // Any failure in this block is swallowed, so the steps after the failing one are skipped
        // without notice.
        try {
            Bundle data = getIntent().getBundleExtra("data");

            String pageTitle = data.getString("title");
            String prevTitle = data.getString("prevtitle");
            prev = prevTitle;

            // The subtitle is read from the intent's top-level extras, not from the data bundle
            // that holds the other titles.
            String subTitle = getIntent().getExtras().getString("subtitle");

            if (subTitle != null)
                currentPage_subtitle.setText(subTitle.toUpperCase());

            if (pageTitle != null)
                currentPage_title.setText(pageTitle.toUpperCase());

            if (prevTitle != null)
                page_title.setText(prevTitle.toUpperCase());

            // The toolbar starts fully transparent black; onScrollChanged raises this drawable's
            // alpha as the page scrolls.
            actionBarDrawable = new ColorDrawable(Color.BLACK);
            actionBarDrawable.setAlpha(0);

            toolbar.setBackground(actionBarDrawable);

        } catch (Exception ignored) {
        }
    }


    private void loadFragment() throws ClassNotFoundException, IllegalAccessException, InstantiationException {

        Bundle data = getIntent().getBundleExtra("data");

        String fragmentName = data.getString("fragment");

        // The name must be a fully qualified class name, and newInstance needs a public
        // no-argument constructor.
        Class<?> FragmentClass = Class.forName(fragmentName);
        // creating the fragment so we can add a bundle

        Fragment fragment = (Fragment) FragmentClass.newInstance();

        // The whole data bundle, including the fragment and title keys, becomes the fragment's
        // arguments.
        fragment.setArguments(data);

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();


    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Paired with the enter animation in onCreate, so the page slides out to the right.
        overridePendingTransition(R.anim.stay, R.anim.exit_to_right);

    }


    @Subscribe
    public void onScrollChanged(PageScrollEvent e) {
        int y = e.getScrollY();

        actionBarDrawable.setAlpha(getAlphaforActionBar(y));

    }

    /**
     * Maps a scroll offset to an alpha from 0 to 255, reaching full opacity at 650 pixels. For
     * example, y = 325 gives 255 / 650 * 325 = 127.5, which is truncated to 127, and any y above
     * 650 gives 255.
     */
    private int getAlphaforActionBar(int y) {
        int minFinalElevation = 0;
        int maxFinalElevation = 650;
        if (y > maxFinalElevation) {
            return 255;
        } else if (y < minFinalElevation) {
            return 0;
        } else {
            return (int) ((255 / (double) maxFinalElevation) * y);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means the @Subscribe methods receive
        // events only while the activity is started.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    public View addMemuItem(String title, View.OnClickListener onClickListener) {
        // Converts 10 and 5 dp into pixels, rounding half up; at density 2.0 this gives 20 and 10
        // pixels.
        float scale = getResources().getDisplayMetrics().density;
        int buttonPaddingHorizontal = (int) ((10 * scale) + 0.5f);
        int buttonPaddingVertical = (int) ((5 * scale) + 0.5f);
        STextView menuItem = new STextView(this);
        menuItem.setText(title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        menuItem.setLayoutParams(layoutParams);
        menuItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        menuItem.setTextColor(Color.parseColor("#000000"));
        menuItem.setPadding(buttonPaddingHorizontal, buttonPaddingVertical, buttonPaddingHorizontal, buttonPaddingVertical);
        menuItem.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.transparent_stateful, null));
        menuItem.setOnClickListener(onClickListener);
        menuButtons.addView(menuItem);
        // Returns the created view so the caller can change or remove it later.
        return menuItem;
    }


    public void setToolbarColor(int color) {
        toolbar.setBackgroundColor(color);
    }


    @Subscribe
    public void networkEvent(NetworkProcessRunningEvent event) {
        if (event.isRunning()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

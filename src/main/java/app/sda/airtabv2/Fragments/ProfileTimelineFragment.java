/*
 * Shows one user's profile timeline from a JSON string passed as the "data" argument. onCreateView
 * binds views and makes the helpers. onViewCreated then calls setupData first, because the
 * recent-photos, favorites and timeline steps all read user or argument. Photos fill a horizontal
 * list or hide their section, and favorites attach as a child fragment after a delay. The
 * activity-feed child fragment attaches only when recent feed entries exist, and "View all" opens
 * a gallery page with the same raw string.
 */
package app.sda.airtabv2.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sda.airtabv2.Adapters.MixedAdapter;
import app.sda.airtabv2.Adapters.PhotoSquareAdapter;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.Components.ATTitleWidget;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Model.user.User;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ProfileTimelineFragment extends BaseFragment {

    @BindView(R.id.user_timeline_photos)
    RecyclerView rvPhotos;
    @BindView(R.id.photo_placeholder)
    View imagePlaceholder;
    @BindView(R.id.user_timeline)
    LinearLayout timeline;
    @BindView(R.id.view_all)
    STextView view_all;
    @BindView(R.id.profile_user_gallery_fragment)
    RelativeLayout profile_user_gallery_fragment;
    @BindView(R.id.frameLayout_image)
    FrameLayout frameLayout_image;
    @BindView(R.id.timeline_title)
    ATTitleWidget timeline_title;
    MixedAdapter mixedAdapter;
    ArrayList<String> arrlist;
    User user;
    NavigationHelper navigationHelper;
    /**
     * Context captured in onCreateView and handed to the photo adapter.
     */
    Context c;
    /**
     * Raw "data" argument, forwarded unchanged to the favorites child and the gallery page.
     */
    String argument;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_timeline, container, false);
        ButterKnife.bind(this, view);
        c = getContext();
        arrlist = new ArrayList<>();
        navigationHelper = new NavigationHelper(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupData();
        renderRecentPhotos();
        renderFavorite();
        try {
            // Feed entries are turned back into a JSONArray only to count them. An empty array
            // hides both timeline views; for example, zero entries leaves no title over an empty
            // list. A JSONException is printed and both views stay visible.
            JSONArray data = new JSONArray(user.getRecentFeedEntries().toString());
            if (data.length() > 0) {
                renderTimeline();
            } else {
                timeline_title.setVisibility(View.GONE);
                timeline.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("type", "grid");
                // The gallery page gets the same unparsed JSON string, together with type "grid"
                // and hasHeader true.
                b.putString("data", argument);
                b.putBoolean("hasHeader", true);
                navigationHelper.openPageActivityWithFragment(".ProfileGalleryFragment", b, "Gallery", "Profile");
            }
        });

    }

    /**
     * Needs arguments holding a "data" string; without arguments, getArguments() returns null and
     * this call throws.
     */
    private void setupData() {
        user = new User();
        argument = getArguments().getString("data");
        user.setObjectString(argument);
        user.parse();
    }

    private void renderFavorite() {
        // The no-arg Handler posts to the looper of the calling thread, here the main thread, so
        // the runnable runs on the UI thread.
        Handler handler = new Handler();
        // The favorites child fragment is attached 1000 ms after the view is created, not
        // immediately; by then the screen may have been left (state saved) or the fragment removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                FavoritesFragment favoritesFragment = new FavoritesFragment();
                Bundle b = new Bundle();
                b.putString("data", argument);
                favoritesFragment.setArguments(b);
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // after state is saved, at the cost that the transaction may not be restored.
                getChildFragmentManager().beginTransaction().replace(R.id.profile_favorite_venues_fragment, favoritesFragment).commitAllowingStateLoss();
            }
        }, 1000);
    }

    private void renderRecentPhotos() {
        if (user != null) {
            JSONArray photos = user.getJSONArray("recentPhotos");
            // With no photos, the whole gallery section and its image frame are hidden rather than
            // leaving the placeholder showing.
            if (photos.length() > 0) {
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                rvPhotos.setLayoutManager(layoutManager);
                PhotoSquareAdapter adapter = new PhotoSquareAdapter();
                adapter.setItems(photos, c);
                adapter.setRemoveOption("false");
                rvPhotos.setAdapter(adapter);
                imagePlaceholder.setVisibility(View.GONE);
                rvPhotos.setVisibility(View.VISIBLE);
            } else {
                profile_user_gallery_fragment.setVisibility(View.GONE);
                frameLayout_image.setVisibility(View.GONE);
            }
        }
    }

    private void renderTimeline() {
        ActivityFragment activityFragment = new ActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user.get("id"));
        bundle.putString("type", "timeline");
        bundle.putBoolean("showToolbar", false);
        bundle.putString("visibilityTimeline", "visible");
        bundle.putString("data", user.getRecentFeedEntries().toString());
        activityFragment.setArguments(bundle);
        // A plain commit works here because this runs synchronously inside onViewCreated, before
        // any state can be saved.
        this.getChildFragmentManager().beginTransaction().replace(R.id.user_timeline, activityFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

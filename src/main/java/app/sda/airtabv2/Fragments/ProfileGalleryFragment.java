/*
 * Shows a user's recent photos in a RecyclerView, either as a horizontal list or as a three-column
 * grid. onCreateView builds the user from the JSON string in the "data" argument and reads the
 * optional "type" argument; onViewCreated then colors the host's toolbar, and renderPhotos picks
 * the layout manager and fills a PhotoSquareAdapter from the user's "recentPhotos" array. The host
 * activity must be a PageActivity, as both onViewCreated and the grid branch cast to it.
 */
package app.sda.airtabv2.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.Adapters.PhotoSquareAdapter;
import app.sda.airtabv2.Model.user.User;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONArray;

/**
 * Gallery Fragment
 */

public class ProfileGalleryFragment extends BaseFragment {

    /**
     * Holds references to the widgets used on the page
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Main layout
     */
    private LinearLayoutManager lLayout;
    Context context;
    /**
     * Generic Variables
     */
    User user;
    private boolean hasHeader = false;
    private final static int CAMERA_REQUEST = 299;
    //grid or list type
    private String gType = "grid";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.galleryitem, container, false);
        ButterKnife.bind(this, view);
        context = getContext();
        user = new User();
        // The "data" argument must hold the user JSON; it is parsed here, before renderPhotos
        // reads from it.
        String argument = getArguments().getString("data");
        user.setObjectString(argument);
        user.parse();
        //grid or list viewtype
        if (getArguments().containsKey("type")) {
            // Only "list" changes the layout; any other value, or none, keeps the grid.
            gType = getArguments().getString("type");
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((PageActivity) getActivity()).setToolbarColor(ContextCompat.getColor(getContext(), R.color.textColorLight));
        renderPhotos();
    }

    /**
     * Render photos according to grid type
     */
    private void renderPhotos() {
        PhotoSquareAdapter adapter = new PhotoSquareAdapter();
        // List mode: a horizontal LinearLayoutManager on a fixed-size RecyclerView.
        if (gType.equals("list")) {
            lLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(lLayout);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(lLayout);
        } else {
            ((PageActivity) getActivity()).setToolbarColor(ContextCompat.getColor(getContext(), R.color.textColorLight));
            // Grid mode: three columns, a 50dp top margin converted to pixels, and the adapter
            // switched to grid cells.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) CoreUtils.convertDpToPixel(50, getContext()), 0, 0);
            recyclerView.setLayoutParams(params);
            adapter.setGrid(true);
        }
        // Photos come straight from the user's "recentPhotos" array, and the adapter's remove
        // option is set to the string "false".
        JSONArray photos = user.getJSONArray("recentPhotos");
        adapter.setItems(photos, getContext());
        adapter.setRemoveOption("false");
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }
}

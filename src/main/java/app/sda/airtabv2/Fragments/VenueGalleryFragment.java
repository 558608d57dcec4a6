/*
 * Shows a venue's recent photos in a RecyclerView, as a horizontal strip or a three-column grid
 * depending on the "type" argument. The venue is looked up twice from the fragment arguments. The
 * "venue-id" string finds the record whose stored JSON is read, and the "venueId" long is a second
 * existence check. The activity is finished if either lookup fails. The photos shown come from the
 * "recentPhotos" array in the first venue's JSON.
 */
package app.sda.airtabv2.Fragments;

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
import app.sda.airtabv2.Components.ATTitleWidget;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueGalleryFragment extends BaseFragment {


    String jsonString;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    JSONArray photos;
    String venueid;
    Venue venue;
    @BindView(R.id.photos_title)
    ATTitleWidget photos_title;
    @BindView(R.id.upload_image)
    View upload_image;
    /**
     * Overwritten in onViewCreated by the "venueId" argument, which reads as 0 when the key is
     * absent.
     */
    private long venueId;
    private LinearLayoutManager lLayout;

    public void setVenueId(long venueId){
       this.venueId = venueId;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.galleryitem, container, false);
        ButterKnife.bind(this, view);

        ((PageActivity)getActivity()).setToolbarColor(ContextCompat.getColor(getContext(), R.color.textColorLight));
        upload_image.setVisibility(View.GONE);
        photos_title.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = this.getArguments();
        // The arguments must exist and carry "type"; a null type makes type.equals throw further
        // down.
        String type = bundle.getString("type");
        String venueId_str = bundle.getString("venue-id");
        venueId = bundle.getLong("venueId");

        this.venue = Venue.getVenueById(venueId_str);
        // Returning here skips all setup once finish has been requested.
        if (this.venue == null) {
            getActivity().finish();
            return;
        }

        jsonString = venue.json;

        PhotoSquareAdapter adapter = new PhotoSquareAdapter();
        try {
            // If the JSON lacks a "recentPhotos" array, photos keeps its previous value, null on
            // first run, and the adapter receives that.
            photos = new JSONObject(jsonString).getJSONArray("recentPhotos");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This local shadows the venue field; it is found by the long id, not by the string id
        // used above.
        Venue venue = Venue.findById(Venue.class, venueId);

        if (venue == null) {
            getActivity().finish();
        } else {
            venue.getRecentPhotos(0);
            if( type.equals("list")){
                lLayout = new LinearLayoutManager(getContext());
                lLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(lLayout);
                recyclerView.setHasFixedSize(true);

            } else {
                // Used for any type other than "list".
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
                // add margin to grid layout
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // A 50dp top margin, converted to pixels for the device density.
                params.setMargins(0, (int)CoreUtils.convertDpToPixel(50, getContext()), 0, 0);
                // Now override the layout params
                recyclerView.setLayoutParams(params);
                adapter.setGrid(true);
            }
            adapter.setItems(photos, getContext());
            adapter.setRemoveOption("false");
            recyclerView.setAdapter(adapter);
        }


    }


}

/*
 * Adapter that feeds Venue rows to a RecyclerView. setVenues(JSONArray) parses server objects into
 * the venue list it holds. onBindViewHolder shows the name, the city and state, and a CDN image
 * for each row. Tapping a row sets the reward flags in StaticVars and opens the venue info page
 * with the venue id.
 */
package app.sda.airtabv2.Rewards;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.StaticVars;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenuesWithRewardsAdapter extends RecyclerView.Adapter {
    JSONArray venuesArray = new JSONArray();
    /**
     * Set in onCreateViewHolder from the parent's context, so it stays null until the first row is
     * created.
     */
    Context context;
    List<Venue> venues;
    private boolean isSelected = false;
    ImageButton fav_button;

    /**
     * The list is kept by reference. setVenues(JSONArray) therefore clears and refills the same
     * list object the caller passed in.
     */
    public VenuesWithRewardsAdapter(List<Venue> venues) {
        this.venues = venues;
        notifyDataSetChanged();
    }

    /**
     * Swaps the reference, so later JSON updates change this new list rather than the original
     * one.
     */
    public void setVenues(List<Venue> venues) {
        this.venues = venues;
        notifyDataSetChanged();
    }

    public void setVenues(JSONArray venues) {
        // Clearing first makes each call a full replacement. An empty array leaves an empty list.
        this.venues.clear();
        for (int i = 0; i < venues.length(); i++) {
            try {
                JSONObject venueJson = venues.getJSONObject(i);
                Venue venue = new Venue();
                // If id, name or imageId is missing, getString throws and that entry is skipped
                // without notice. City and state are read through CoreUtils.extractString instead.
                venue.venueId = venueJson.getString("id");
                venue.name = venueJson.getString("name");
                venue.addressCity = CoreUtils.extractString(venueJson, "location-city");
                venue.addressStateCode = CoreUtils.extractString(venueJson, "location-stateCode");
                venue.imageId = venueJson.getString("imageId");
                this.venues.add(venue);
            } catch (JSONException e) {
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_venue_item, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Venue venue = venues.get(position);
        ViewHolder viewHolder = ((ViewHolder) holder);

        viewHolder.user_name.setText(venue.name);
        // For example, city "Springfield" and state "IL" display as "Springfield IL".
        viewHolder.user_subtitle.setText(venue.addressCity + " " + venue.addressStateCode);
        // The image URL is the Endpoints.CDN prefix followed directly by the venue's imageId.
        ImageUtils.setImage(Endpoints.CDN + venue.imageId, viewHolder.imageView_profile_pic, true);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavigationHelper navigationHelper = new NavigationHelper(viewHolder.itemView.getContext());
                Bundle bundle = new Bundle();
                bundle.putString("venueId", venue.venueId);
                // Both global StaticVars values are set before navigation. The venue id is passed
                // twice: in the bundle and in StaticVars.
                StaticVars.isReward = true;
                StaticVars.selectedVeneuId = venue.venueId;

                navigationHelper.openPageActivityWithFragment(".VenueInfoFragment", bundle, "VENUE", "Rewards");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the list currently held, whichever setVenues last
        // replaced or filled it.
        return venues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_name)
        STextView user_name;
        @BindView(R.id.user_subtitle)
        STextView user_subtitle;

        @BindView(R.id.imageView_profile_pic)
        SimpleDraweeView imageView_profile_pic;

        public ViewHolder(View view) {
            super(view);
            // Binds the three annotated fields from the inflated row view before onBindViewHolder
            // reads them.
            ButterKnife.bind(this, view);
        }
    }
}

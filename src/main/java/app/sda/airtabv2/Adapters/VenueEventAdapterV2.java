/*
 * Shows venues as cards with a hero image, name, distance in miles, the start date of the closest
 * event and a horizontal strip of recent photos. Binding parses each venue's stored JSON to fill
 * the strip through a nested RecyclerView with a PhotoSquareAdapter. setItems must be called
 * before the adapter is used, because the list is read directly. Each ViewHolder sets its
 * container background to white once, when the holder is created.
 */
package app.sda.airtabv2.Adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.Components.ATDateWidget;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueEventAdapterV2 extends BaseAdapter {

    private List<Venue> items;

    @Override
    public void setItems(List<?> items) {
        // The cast is unchecked, so the element type is only checked when a Venue is read during
        // binding.
        this.items = (List<Venue>) items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View new_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_venue_event_item_v2, parent, false);
        return new ViewHolder(new_view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Venue item = items.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;

        ImageUtils.setImage(Endpoints.CDN + item.imageId, viewHolder.postImage, true);
        viewHolder.venueName.setText(item.name.trim());

        float distance = item.getDistance();
        // A distance of exactly 0 clears the text. Otherwise the formatted value gets " Miles"
        // appended, for example "1.2 Miles" if formatDistance returns "1.2".
        if (distance != 0) {
            String formattedDistance = CoreLocation.formatDistance(distance);
            viewHolder.distance.setText(formattedDistance + " Miles");
        } else {
            viewHolder.distance.setText("");
        }

        EventModel closestEvent = item.getClosestEvent();
        // The date widget is set and shown only when the venue has an event.
        if (closestEvent != null) {
            viewHolder.eventDate.setDate(closestEvent.startDate);
            viewHolder.eventDate.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the date widget's space in the layout, so the card keeps its shape
            // with or without an event.
            viewHolder.eventDate.setVisibility(View.INVISIBLE);
        }

        try {
            // item.json is parsed on every bind. Bad JSON or a missing "recentPhotos" array
            // throws, which skips the whole photo strip setup below; the strip is then hidden.
            JSONObject venuePosts = new JSONObject(item.json);
            JSONArray images = venuePosts.getJSONArray("recentPhotos");

            viewHolder.venueImages.setHasFixedSize(true);
            viewHolder.venueImages.setNestedScrollingEnabled(true);
            // A new layout manager and PhotoSquareAdapter are created on every bind and replace
            // the ones a recycled holder had.
            LinearLayoutManager layoutManager = new LinearLayoutManager(viewHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            viewHolder.venueImages.setLayoutManager(layoutManager);
            PhotoSquareAdapter adapter = new PhotoSquareAdapter();
            // Passed as the string "false", not a boolean.
            adapter.setRemoveOption("false");
            adapter.setItems(images, viewHolder.itemView.getContext());
            viewHolder.venueImages.setAdapter(adapter);
            // Set explicitly because a recycled holder may have been hidden by the catch branch on
            // an earlier bind.
            viewHolder.venueImages.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
            viewHolder.venueImages.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Requires setItems to have been called, since items starts as null.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avei2_hero_image) SimpleDraweeView postImage;
        @BindView(R.id.avei2_venue_name) TextView venueName;
        @BindView(R.id.avei2_event_date) ATDateWidget eventDate;
        @BindView(R.id.avei2_venue_distance) TextView distance;
        @BindView(R.id.avei2_item_container) View mainContainer;
        @BindView(R.id.avei2_venue_images) RecyclerView venueImages;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Assumes the container's background is a GradientDrawable; any other drawable type
            // fails this cast with ClassCastException when the holder is created.
            GradientDrawable drawable = (GradientDrawable) mainContainer.getBackground();
            drawable.setColor(Color.parseColor("#ffffff"));
        }
    }
}

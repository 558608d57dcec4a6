/*
 * Shows a list of venues as cards in a RecyclerView, each with the venue image, name, distance or
 * check-in status, city and the details of the venue's closest event. setItems must run before the
 * list is attached, because counting and binding read the stored list directly. Each ViewHolder
 * records the event-time colors and the redeem label's visibility when it is created, so a
 * recycled row can return to those defaults after showing a live event. Tapping a card opens
 * VenueActivity with that venue's id in a Bundle.
 */
package app.sda.airtabv2.Adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sda.airtabv2.Activities.VenueActivity;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VenueEventAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so addNewdata changes the list that was passed
     * in.
     */
    List<Venue> items;

    @Override
    public void setItems(List<?> items) {
        // The cast is unchecked; element types are only checked when onBindViewHolder reads an
        // element as a Venue.
        this.items = (List<Venue>) items;
    }

    /**
     * Inserts at index 0 and notifies only that insertion, so existing rows shift down by one. The
     * stored list must be mutable.
     */
    public void addNewdata(Venue venue){
        items.add(0, venue);
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View new_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_post_item_v2, parent, false);
        return new ViewHolder(new_view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Venue item = items.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;

        ImageUtils.setImage(Endpoints.CDN + item.imageId, viewHolder.postImage, true);
        viewHolder.postTitle.setText(item.name.trim());


        float distance = item.getDistance();
        // A distance of exactly 0 is treated as unknown, and the distance text is cleared.
        if (distance != 0) {
            String formattedDistance = CoreLocation.formatDistance(distance);
            viewHolder.distance.setText(formattedDistance);
        } else {
            viewHolder.distance.setText("");
        }
        viewHolder.venueLocation.setText(item.addressCity);

        // Check-in data is read from storage on every bind. An empty string means no check-in, and
        // the distance text set above then stays.
        String checkInInfoData = CoreStorage.getInstance().getString("CheckInInfo", "");
        if (checkInInfoData.length() > 0) {
            try {
                JSONObject jsonData = new JSONObject(checkInInfoData);
                String checkInVenueId = CoreUtils.extractString(jsonData, "checkInVenueInfo-venueId");

                // A matching venue id replaces the distance text with "Here Now". A JSON parse
                // error is only printed, and the distance text stays as set above.
                if (checkInVenueId.equals(item.venueId)) {
                    viewHolder.distance.setText("Here Now");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        EventModel closestEvent = item.getClosestEvent();
        if (closestEvent != null) {
            String[] displayDates = ATDateUtils.eventDateAndTime(closestEvent.startDate,
                    closestEvent.stopDate);

            Log.d("AirLog", item.name);
            Log.d("AirLog", closestEvent.brandName);
            Log.d("AirLog", displayDates[0]);
            Log.d("AirLog", "---------------------------------------");


            // Index 0 is shown as the date line and index 1 as the time line, both uppercased.
            String eventDate = displayDates[0];
            viewHolder.eventDate.setText(displayDates[0].toUpperCase());
            viewHolder.eventTime.setText(displayDates[1].toUpperCase());

            boolean isLive = ATDateUtils.isLive(closestEvent.startDate, closestEvent.stopDate);
            // The live branch changes three views. The else branch restores all three from the
            // holder's saved defaults, because a recycled holder may still show the live state of
            // an earlier row.
            if (isLive) {
                viewHolder.redeemNowLabel.setVisibility(View.VISIBLE);
                viewHolder.eventDate.setVisibility(View.GONE);
                viewHolder.eventTime.setText("LIVE NOW");
                viewHolder.eventTime.setTextColor(Color.parseColor("#2BB776"));
                Log.i("ATDateLog", "IsLive: " + closestEvent.title);
            } else {
                viewHolder.redeemNowLabel.setVisibility(viewHolder.redeemNowVisibility);
                viewHolder.eventDate.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setTextColor(viewHolder.eventTimeColors);
            }

            // A null drinksRemaining counts as 0; a value that is not a number makes parseInt
            // throw NumberFormatException. For example, 0 gives "0 Free Drink", 1 gives "1 Free
            // Drink" and 3 gives "3 Free Drinks".
            int drinks = 0;
            if (closestEvent.drinksRemaining != null) {
                drinks = Integer.parseInt(closestEvent.drinksRemaining);
            }
            String freeDrink = (drinks < 2) ? drinks + " " + "Free Drink" : drinks + " " + "Free Drinks" ;
            viewHolder.freeDrink.setText(freeDrink);

            viewHolder.infoIcon.setVisibility(View.VISIBLE);
            ImageUtils.setImage(Endpoints.CDN + closestEvent.brandLogo, viewHolder.infoIcon, false);

            if (closestEvent.brandColor != "" && closestEvent.brandColor != null) {
                String color = closestEvent.brandColor;
            }
        }
        else {
            // Only the date text and the brand icon are set in this branch; the other event views
            // are left as they are.
            viewHolder.eventDate.setText("");
            viewHolder.infoIcon.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the previous one, so a recycled row
        // opens the venue it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHelper nh = new NavigationHelper(viewHolder.itemView.getContext());
                Bundle bundle = new Bundle();
                bundle.putString("venueId", item.venueId);
                nh.openActivity(VenueActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires setItems to have been called, since items starts as null.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_post_image) SimpleDraweeView postImage;
        @BindView(R.id.txt_post_title) TextView postTitle;
        @BindView(R.id.event_date) TextView eventDate;
        @BindView(R.id.txt_event_time) TextView eventTime;
        @BindView(R.id.txt_venue_location) TextView venueLocation;
        @BindView(R.id.hero_info_icon) SimpleDraweeView infoIcon;
        @BindView(R.id.view_brand_holder) RelativeLayout brandHolder;
        @BindView(R.id.txt_free_drinks) TextView freeDrink;
        @BindView(R.id.hero_venue_distance) TextView distance;
        @BindView(R.id.redeem_now) View redeemNowLabel;
        /**
         * The layout's default event-time colors, captured once so non-live binds can undo the
         * green "LIVE NOW" color.
         */
        ColorStateList eventTimeColors;
        /**
         * The redeem label's visibility from the layout, restored whenever the event is not live.
         */
        int redeemNowVisibility;


        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before the two reads below, because the bound fields are null until then.
            ButterKnife.bind(this, itemView);
            eventTimeColors = eventTime.getTextColors();
            redeemNowVisibility = redeemNowLabel.getVisibility();
        }
    }
}

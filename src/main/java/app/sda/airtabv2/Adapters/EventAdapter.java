/*
 * Lists events from a JSON array. Each row looks up the event's brand and shows its name as both
 * title and sponsor, along with the description and a CDN image. The subtitle reads "LIVE NOW"
 * while the event runs; otherwise it shows the date range and the venue name. Tapping a row opens
 * EventActivity through NavigationHelper, passing the brand JSON, the event JSON and the tag
 * "event". setEventsArray must be called before the list is shown, because getItemCount reads
 * eventsArray directly. setVenue must be called before a non-live event is bound, because its
 * subtitle reads venue.name.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Activities.EventActivity;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Model.Brand;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreFonts;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.TextUtility;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.View_Holder> {

    private String venueTitle;
    NavigationHelper navigationHelper;

    Context context;
    Venue venue;
    JSONArray eventsArray;

    public EventAdapter(Context context) {
        this.navigationHelper = new NavigationHelper(context);
        this.context = context;
    }

    public void setVenue(Venue venue)
    {
        this.venue = venue;
    }

    public void setData(List<EventModel> data) {
    }

    public void setEventsArray(JSONArray array) {this.eventsArray = array;}

    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_event_item, parent, false);
        CoreFonts.getInstance().applyFontToChildTextViews(v);
        View_Holder vh = new View_Holder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(View_Holder holder, int position) {

        // Holders are reused, so the old listener is cleared first; a row whose binding fails then
        // carries no listener from an earlier event.
        holder.itemView.setOnClickListener(null);
        try {
            final JSONObject event = eventsArray.getJSONObject(position);
            final Brand brandObj = Brand.findByid(CoreUtils.extractString(event, "brand-brandId"));
            JSONObject brand = new JSONObject();
            // Without a brand, brand stays empty and getString("name") throws. The catch then
            // blanks the row and attaches no click listener, so the listener reads
            // brandObj.json only when a brand was found.
            if(brandObj != null)
            {
                brand = new JSONObject(brandObj.json);
            }

            holder.event_title.setText(brand.getString("name").toUpperCase());

            String eventGenreColor = CoreUtils.extractString(brand,"brandColor");
            if(eventGenreColor.equals("") || eventGenreColor.isEmpty()) {

            }
            else {
            }
            holder.event_description.setText(event.getString("description"));
            holder.event_sponsor_name.setText(brand.getString("name").toUpperCase());
            String imageId = CoreUtils.extractString(event,"imageId");
            // An empty imageId clears the image that the reused view already shows.
            if(!imageId.equals(""))
                ImageUtils.setImage(Endpoints.CDN + imageId, holder.img_venue_post, true);
            else
                holder.img_venue_post.setImageURI((Uri) null);

            Date start = CoreUtils.parseDate(event.getString("startDate"));
            Date stop = CoreUtils.parseDate(event.getString("stopDate"));

            String subtitle;
            if(ATDateUtils.isLive(start, stop))
            {
                holder.event_date.setText("LIVE NOW");
                // A live event gets a fixed green. The other branch restores the colours saved in
                // the holder, so a reused row does not stay green.
                holder.event_date.setTextColor(Color.parseColor("#2BB776"));
            }
            else
            {
                // The subtitle is HTML, a bold prefix plus the duration text plus " at " and the
                // venue name, rendered through TextUtility.fromHtml.
                subtitle = "<b>AIRTAB EVENT: </b>";
                subtitle += ATDateUtils.eventDurationString(CoreUtils.parseDate(event.getString("startDate")), CoreUtils.parseDate(event.getString("stopDate")));
                Spanned html = TextUtility.fromHtml(subtitle + " at " + venue.name);
                holder.event_date.setText(html);
                holder.event_date.setTextColor(holder.event_date_colors);
            }





            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("data", brandObj.json);
                    b.putString("eventData", event.toString());
                    b.putString("adapter","event");
                    navigationHelper.openActivity(EventActivity.class, b);
                }
            });


        } catch (JSONException e) {
            // Every field is blanked so a reused row shows nothing left over from the event it
            // held before.
            e.printStackTrace();
            holder.event_title.setText("");
            holder.event_description.setText("");
            holder.event_sponsor_name.setText("");
            holder.event_date.setText("");
            holder.img_venue_post.setImageURI((Uri) null);
        }
    }

    @Override public int getItemCount() {
        return eventsArray.length();
    }

    public class View_Holder extends RecyclerView.ViewHolder {
        STextView event_title;
        STextView event_date;

        STextView event_description;


        STextView event_sponsor_title;
        STextView event_sponsor_name;
        SimpleDraweeView img_venue_post;
        ColorStateList event_date_colors;



        /**
         * Finds each view by id, sets font 1 on the title and gives the description 1.0 extra
         * pixels plus a 1.6 line-spacing multiplier.
         */
        View_Holder(View v) {
            super(v);
            event_title = (STextView) v.findViewById(R.id.event_title);
            event_date = (STextView)v.findViewById(R.id.event_subtitle);
            // Saves the layout's own subtitle colours before any bind changes them, so non-live
            // rows can restore them after a live row turned them green.
            event_date_colors = event_date.getTextColors();

            event_description = (STextView) v.findViewById(R.id.event_description);

            event_sponsor_title = (STextView) v.findViewById(R.id.event_sponsor_title);
            event_sponsor_name = (STextView) v.findViewById(R.id.event_sponsor_name);

            img_venue_post = (SimpleDraweeView) v.findViewById(R.id.img_venue_post);

            event_title.setTypeface(CoreFonts.getInstance().getFont(1));
            event_description.setLineSpacing(1.0f,1.6f);
        }

    }

    public void set_title(String input) {
        this.venueTitle = input;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

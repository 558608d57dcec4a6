/*
 * Binds a list of venues into recycler rows showing the venue's name and city, its closest event's
 * title, dates, time and image, and the venue's distance. onCreateViewHolder inflates a row and
 * keeps the parent's context. onBindViewHolder fills it and then calls updateDistance, which works
 * from the venue and distanceView fields that each bind overwrites, so it only sees the row just
 * bound. Once attached to a RecyclerView, the adapter registers on the default EventBus and
 * rebinds every row on each location update. setItems must run before the list is laid out,
 * because getItemCount reads venues directly.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.Components.ATDateWidget;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.LocationUpdatedEvent;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.StaticVars;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventListAdapter extends BaseAdapter {

    ArrayList<Venue> venues;
    Context context;
    Venue venue;
    STextView distanceView;

    @Override
    public void setItems(List<?> items) {
        // The caller's list is kept as is, so later changes to it appear on the next bind; it must
        // be an ArrayList or this cast throws ClassCastException.
        this.venues = (ArrayList<Venue>) items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the click listener's navigator and for the colour lookup in updateDistance.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item_v2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holdr, int position) {
        final ViewHolder holder = (ViewHolder) holdr;

        // Overwritten on every bind; updateDistance reads this field, not a parameter.
        venue = venues.get(position);
        // The click listener captures this copy because the venue field changes with each later
        // bind.
        final Venue finalVenue = venue;

        // Shared with updateDistance in the same way as venue, so it must be set before that call.
        distanceView = holder.avei2EventVenueDistance;

        holder.avei2EventVenueLocation.setText(venue.addressCity);
        holder.avei2EventVenue.setText(venue.name);

        EventModel event = venue.getClosestEvent();

        // Without a closest event, the event's title, dates, time and image are cleared from
        // this row, which may be recycled from another venue.
        holder.avei2EventDate.setVisibility(event != null ? View.VISIBLE : View.INVISIBLE);
        if (event != null) {

            holder.avei2EventTitle.setText(event.title);
            holder.avei2EventDate.setDate(event.startDate);

            // Checks run in order: live first, then today, then tomorrow, then a formatted date.
            String dateString;
            if (ATDateUtils.isLive(event.startDate, event.stopDate)) {
                dateString = "LIVE NOW";
            } else if (DateUtils.isToday(event.startDate.getTime())) {
                dateString = "TODAY";
            } else {

                if (ATDateUtils.isTomorrow(event.startDate)) {
                    dateString = "TOMORROW";
                } else {
                    String day = ATDateUtils.formatDate(event.startDate, "d");
                    day = ATDateUtils.getDayOfMonthSuffix(Integer.parseInt(day));
                    // The quoted '%s' passes through date formatting as literal text, and
                    // String.format then puts the suffix for the day number in its place.
                    dateString = String.format(ATDateUtils.formatDate(event.startDate, "E, MMM d'%s'"), day.toString());
                }
            }


            holder.avei2EventDateLong.setText(dateString);

            // Only element 1 of the returned pair is shown in this row.
            String timings[] = ATDateUtils.eventDateAndTime(event.startDate, event.stopDate);
            holder.avei2EventTime.setText(timings[1]);

            // Loading image
            ImageUtils.setImage(Endpoints.CDN + event.imageId, holder.brandImage, true);


        } else {
            // Blanks the event fields so a recycled row does not keep another venue's event.
            holder.avei2EventTitle.setText("");
            holder.avei2EventDateLong.setText("");
            holder.avei2EventTime.setText("");
            holder.brandImage.setImageURI((Uri) null);
        }


        // A tap opens the venue by its id, passing "DISCOVER" as the second argument.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ATNavigator atNavigator = new ATNavigator(context);
                atNavigator.openVenue(finalVenue.venueId, "DISCOVER");
            }
        });

        // Must come after venue and distanceView are set for this position.
        updateDistance();

    }

    /**
     * A distance of exactly 0 leaves the distance text untouched; otherwise it shows the formatted
     * miles. When the distance is within StaticVars.rangingRadius and StaticVars.isCheckedIn is
     * set, "Here Now" in light green replaces the mile text.
     */
    private void updateDistance() {
        if (venue != null) {
            float distance = venue.getDistance();
            if (distance != 0) {
                String distanceString = CoreLocation.formatDistance(distance);
                distanceView.setText(distanceString + " mi");

                if (distance <= StaticVars.rangingRadius && StaticVars.isCheckedIn) {
                    distanceView.setTextColor(ContextCompat.getColor(context, R.color.lightGreen));
                    distanceView.setText("Here Now");

                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return venues.size();
    }

    /**
     * Looks up each row view once per inflated layout, so rebinding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView brandImage;
        public ATDateWidget avei2EventDate;
        public RelativeLayout avei2DetailContainer;
        public STextView avei2EventDateLong;
        public STextView avei2EventTime;
        public STextView avei2EventTitle;
        public STextView avei2EventVenue;
        public STextView avei2EventVenueLocation;
        public STextView avei2EventVenueDistance;

        public ViewHolder(View v) {
            super(v);

            avei2DetailContainer = (RelativeLayout) v.findViewById(R.id.avei2_detail_container);
            avei2EventDate = (ATDateWidget) v.findViewById(R.id.avei2_event_date);
            avei2EventDateLong = (STextView) v.findViewById(R.id.avei2_event_date_long);
            avei2EventTime = (STextView) v.findViewById(R.id.avei2_event_time);
            avei2EventTitle = (STextView) v.findViewById(R.id.avei2_event_title);
            avei2EventVenue = (STextView) v.findViewById(R.id.avei2_event_venue);
            avei2EventVenueLocation = (STextView) v.findViewById(R.id.avei2_event_venue_location);
            avei2EventVenueDistance = (STextView) v.findViewById(R.id.avei2_event_venue_distance);
            brandImage = (SimpleDraweeView) v.findViewById(R.id.brand_image);

        }
    }

    @Subscribe
    public void onLocationUpdate(LocationUpdatedEvent event) {
        // EventBus calls this on each LocationUpdatedEvent. Rebinding runs updateDistance for
        // every visible row, not only the one bound last.
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        EventBus.getDefault().register(this);

    }

}

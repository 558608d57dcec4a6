/*
 * Shows venues as tappable cards with image, name, city and distance. While attached to a list it
 * listens for location updates on the default EventBus to keep the distance text current. Binding
 * stores the last bound venue and holder in shared fields, and both binding and each location
 * event write the distance text through those fields. Tapping a card opens the venue through
 * ATNavigator with "discover" as the source.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.LocationUpdatedEvent;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreFonts;
import app.sda.airtabv2.Utils.CoreLocation;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.StaticVars;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NearestLocationAdapter extends BaseAdapter {
    /**
     * Holds the most recently bound holder, paired with the venue field below. updateDistance
     * writes only to this pair, so a location event refreshes only the row bound last.
     */
    private ViewHolder viewHolder;
    private Venue venue;
    Context context;
    List<Venue> items;
    /**
     * Read in the ViewHolder constructor, so it must be set before the first rows are created.
     */
    boolean sleekMode = false;

    public void setSleekMode (boolean b){
        sleekMode = b;
    }

    @Override
    public void setItems(List<?> items) {
        this.items = (List<Venue>) items;
    }

    public void addNewdata(Venue trend) {
        items.add(0, trend);
        notifyItemInserted(0);
    }

    public NearestLocationAdapter() {
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nearestlocationitem,parent,false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //hold venue in case needed for onLocationUpdate
        venue = items.get(position);
        // A separate final copy is needed because the click listener must keep this row's venue,
        // while the venue field changes on every bind.
        final Venue thisVenue = items.get(position);
        viewHolder = (ViewHolder) holder;
        ImageUtils.setImage(Endpoints.CDN + venue.imageId, viewHolder.postImage, true);
        viewHolder.postTitle.setText(venue.name.trim());
        viewHolder.venueLocation.setText(venue.addressCity);
        // RecyclerView will not reuse this holder for another position.
        viewHolder.setIsRecyclable(false);
        updateDistance();

        viewHolder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ATNavigator navigator = new ATNavigator(viewHolder.itemView.getContext());
                navigator.openVenue(thisVenue.venueId, "","discover");
            }
        });
    }

    private void updateDistance () {
        if (venue != null) {
            float distance = venue.getDistance();
            // A distance of zero counts as unknown and leaves the text as it was. Within the
            // ranging radius while checked in, the text reads "Here Now" instead of the formatted
            // miles.
            if (distance != 0) {
                String distanceString = CoreLocation.formatDistance(distance) + " mi";
                if (distance <= StaticVars.rangingRadius && StaticVars.isCheckedIn) {
                    distanceString = "Here Now";
                }
                viewHolder.venueDistance.setText(distanceString);
            }
        }
    }

    @Subscribe
    public void onLocationUpdate(LocationUpdatedEvent locationUpdatedEvent) {
        updateDistance();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Log.d("AirLog", "Attached");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.d("AirLog", "detached");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_post_image)
        SimpleDraweeView postImage;
        @BindView(R.id.txt_post_title)
        STextView postTitle;
        @BindView(R.id.txt_venue_location)
        TextView venueLocation;
        @BindView(R.id.txt_venue_distance)
        TextView venueDistance;
        @BindView(R.id.main_frame)
        FrameLayout mainFrame;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Sleek mode narrows the card to 130dp and caps the location width at 80dp. The 24dp
            // title size set first is then replaced by the standard font size.
            if(sleekMode){
                int w = (int)CoreUtils.convertDpToPixel(130, itemView.getContext());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainFrame.getLayoutParams();
                params.width = w;
                mainFrame.setLayoutParams(params);

                postTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                venueLocation.setMaxWidth((int)CoreUtils.convertDpToPixel(80, itemView.getContext()));

                //Overide all text sizes
                postTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreFonts.getInstance().getResourceSize(R.dimen.at_font_size_standard));

            }
        }
    }
}

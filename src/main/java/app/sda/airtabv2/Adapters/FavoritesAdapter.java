/*
 * Shows favorite venues, each row with the venue's name, description and CDN image, and opens
 * VenueActivity for that venue on tap. The adapter keeps the caller's list as its data, so
 * removeData changes that same list before notifying the RecyclerView. Holder views are injected
 * by ButterKnife through the generated binding class.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Activities.VenueActivity;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoritesListViewholder> {
    List<Venue> venues;
    private boolean isSelected = false;
    Context context;
    public FavoritesAdapter(List<Venue> venues) {
        this.venues = venues;
        notifyDataSetChanged();
    }

    /**
     * position must be within the list or List.remove throws IndexOutOfBoundsException. The row is
     * removed with animation, and the rows from position onward are then rebound so their contents
     * match the shifted list.
     */
    public void removeData(int position) {
        venues.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, venues.size());
    }

    @Override
    public FavoritesListViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_venue_item, parent, false);
        context = parent.getContext();
        return new FavoritesListViewholder(view);
    }

    @Override
    public void onBindViewHolder(final FavoritesListViewholder holder, final int position) {

        // The click listener below reads this local, so each row opens the venue it was bound to.
        Venue venue = venues.get(position);

        holder.user_name.setText( venue.name );
        holder.user_subtitle.setText(venue.descriptionText);

        ImageUtils.setImage(Endpoints.CDN + venue.imageId,
                holder.imageView_profile_pic, true);


        // Opens VenueActivity through NavigationHelper, using the row's own context and passing
        // the venue id under the key "venueId".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavigationHelper navigationHelper=new NavigationHelper(holder.itemView.getContext());
                Bundle extras=new Bundle();
                extras.putString("venueId",venue.venueId);
                navigationHelper.openActivity(VenueActivity.class,extras);

            }
        });

    }



    @Override
    public int getItemCount() {
        return venues.size();
    }

    public class FavoritesListViewholder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView_profile_pic)
        SimpleDraweeView imageView_profile_pic;
        @BindView(R.id.user_name)
        STextView user_name;
        @BindView(R.id.user_subtitle)
        STextView user_subtitle;


        public FavoritesListViewholder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding; on a missing view this
            // throws during holder creation.
            ButterKnife.bind(this, itemView);
        }



    }
}

/*
 * Shows venue images either as grid cells or as single items, loading each from the CDN base
 * address joined with its image id. Tapping an image opens the photo viewer activity with the
 * tapped position and that image's venue id.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Activities.PhotoViewer;
import app.sda.airtabv2.Model.Image;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.RecyclerViewHolders> {

    private List<Image> itemList;
    private Context context;
    private boolean isGrid = false;

    /**
     * Read only when holders are created, so it must be set before the list first lays out;
     * holders already built keep their old layout.
     */
    public void setGrid(boolean grid) {
        isGrid = grid;
    }

    public GalleryAdapter(Context context, List<Image> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        if (isGrid)
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_image_adapter_grid, parent, false);
        else
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_single_item, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        Image image = itemList.get(position);
        // The image id is appended straight to the base, with no separator added here.
        ImageUtils.setImage(Endpoints.CDN + image.imageId, holder.imgv_item, true);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SimpleDraweeView imgv_item;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // Looked up by hand rather than bound, so both layouts need a view with id image; this
            // field is the only view the adapter uses.
            imgv_item = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }

        @Override
        public void onClick(View view) {
            // The stored Context starts the activity. The extras carry the tapped index under
            // "position" and the item's venue id under "venue_imageId".
            Intent intent = new Intent(context, PhotoViewer.class);
            intent.putExtra("position", getPosition());
            intent.putExtra("venue_imageId", itemList.get(getPosition()).venueId);
            context.startActivity(intent);
        }
    }

}

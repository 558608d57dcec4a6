/*
 * Binds a JSON array of image id strings to square thumbnails and starts the full-screen viewer on
 * a tap. setItems must run before any tap, because the click handler starts the activity with the
 * Context stored there. setGrid and setRemoveOption feed the layout choice and the viewer extra.
 * Every thumbnail url and every viewer url is Endpoints.CDN followed by the id.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Activities.UsersPhotoViewer;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;

/**
 * Square thumbnails of a "recentPhotos" array (CDN image ids), as a strip or a grid. Tapping one
 * opens UsersPhotoViewer on all the photos at that position, passing the remove option along.
 */
public class PhotoSquareAdapter extends RecyclerView.Adapter<PhotoSquareAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setItems.
     */
    private JSONArray photos = new JSONArray();
    private Context context;
    private boolean isGrid = false;
    private String removeOption = "false";

    /**
     * Only holders created after the call use the grid layout.
     */
    public void setGrid(boolean grid) {
        isGrid = grid;
    }

    /**
     * "true" lets the viewer offer removing a photo; "false" does not.
     */
    public void setRemoveOption(String removeOption) {
        this.removeOption = removeOption;
    }

    public void setItems(JSONArray photos, Context context) {
        this.photos = photos;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(isGrid ? R.layout.simple_image_adapter_grid : R.layout.gallery_single_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // optString gives an empty string for a missing index rather than throwing.
        ImageUtils.setImage(Endpoints.CDN + photos.optString(position), holder.image, true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full url list is rebuilt from the current array on each tap, so the viewer
                // pages through every photo, not just the tapped one; ids [a, b] become [CDN+a,
                // CDN+b].
                JSONArray urls = new JSONArray();
                for (int i = 0; i < photos.length(); i++) {
                    urls.put(Endpoints.CDN + photos.optString(i));
                }
                Intent intent = new Intent(context, UsersPhotoViewer.class);
                intent.putExtra("inputArray", urls.toString());
                // The position is read at click time rather than captured at bind, so it still
                // matches the row if items moved after binding.
                intent.putExtra("position", holder.getAdapterPosition());
                intent.putExtra("removeOption", removeOption);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }
    }
}

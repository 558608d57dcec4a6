/*
 * Shows a list of posts as image tiles in a RecyclerView and records each row's position as a view
 * tag. setItems must come before binding or counting. Each ViewHolder binds its image view and
 * applies the app's fonts to its child text views once, when it is created.
 */
package app.sda.airtabv2.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Model.Post;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreFonts;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VenueSearchListAdapter extends BaseAdapter {

    private List<Post> items;
    private int selectedItemPosition;

    @Override
    public void setItems(List<?> items) { this.items = (List<Post>) items; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_venue_search_list,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Post item = items.get(position);
        ViewHolder vh = (ViewHolder) holder;

        // The image value is used as given, without the CDN prefix the venue adapters add.
        ImageUtils.setImage(item.image, vh.imageView, false);

        // Stores the bound position under the list_position_tag key. Each bind overwrites the tag,
        // so it always matches the position the row currently shows.
        vh.itemView.setTag(R.integer.list_position_tag, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, unlike the venue adapters' holders, so it holds no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_post_image) SimpleDraweeView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Runs once per holder, not on every bind, so a font change reaches only newly created
            // rows.
            CoreFonts.getInstance().applyFontToChildTextViews(itemView);
        }
    }
}

package app.sda.airtabv2.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Model.Post;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Stored posts with their image, title and excerpt.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {

    private List<Post> posts;

    public PostAdapter(List<Post> posts) {
        this.posts = posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_venue_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Post post = posts.get(position);
        holder.title.setText(post.title);
        holder.excerpt.setText(post.excerpt);
        ImageUtils.setImage(post.image, holder.image, true);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * Uses the image/title/subtitle row that FavoritesAdapter also inflates.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        STextView title;
        STextView excerpt;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.imageView_profile_pic);
            title = (STextView) itemView.findViewById(R.id.user_name);
            excerpt = (STextView) itemView.findViewById(R.id.user_subtitle);
        }
    }
}

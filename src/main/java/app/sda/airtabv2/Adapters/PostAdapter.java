/*
 * Lists Post records by reusing UserListAdapter's holder and row layout: the title goes in the
 * name view, the excerpt in the subtitle and the post image in the avatar.
 */
package app.sda.airtabv2.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Model.Post;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ImageUtils;

import java.util.List;

/**
 * Stored posts with their image, title and excerpt.
 */
public class PostAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

    private List<Post> posts;

    public PostAdapter(List<Post> posts) {
        // The list is kept by reference, and nothing here calls notify, so later changes need a
        // notify call from the owner.
        this.posts = posts;
    }

    @Override
    public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_venue_item, parent, false);
        return new UserListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserListAdapter.ViewHolder holder, int position) {
        Post post = posts.get(position);
        holder.name.setText(post.title);
        holder.subtitle.setText(post.excerpt);
        // post.image is passed unchanged, with no Endpoints.CDN prefix, unlike the user lists.
        ImageUtils.setImage(post.image, holder.avatar, true);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
}

/*
 * Binds UserBak records to avatar, name and subtitle rows and opens a profile on tap. setItems
 * replaces the list and redraws, and until it runs getItemCount reports 0. The static ViewHolder
 * looks up the three views of adapter_venue_item, and PostAdapter and TestAdapter reuse it.
 */
package app.sda.airtabv2.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Model.user.UserBak;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Stored users (UserBak rows) with avatar, name and description. A tap opens the profile.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

    /**
     * Null until setItems; getItemCount guards against that, so the list can lay out before data
     * arrives.
     */
    private List<UserBak> items;

    /**
     * Replaces the rows and redraws the list.
     */
    public void setItems(List<UserBak> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_venue_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final UserBak user = items.get(position);
        holder.name.setText(user.firstName + " " + user.lastName);
        holder.subtitle.setText(user.descriptionText);
        // The avatar url is Endpoints.CDN followed by the stored imageId.
        ImageUtils.setImage(Endpoints.CDN + user.imageId, holder.avatar, false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Context comes from the row view because this adapter keeps none. The profile
                // opens with "Following" as the source label and empty strings for the other
                // arguments.
                new ATNavigator(holder.itemView.getContext()).openProfile(user.userId, "", "Following", "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The avatar/name/subtitle row (adapter_venue_item, which FavoritesAdapter also inflates); the
     * other user and post lists use it too.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder is static, so other adapters create it without a UserListAdapter instance;
         * these lookups run once per row view.
         */
        SimpleDraweeView avatar;
        STextView name;
        STextView subtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.imageView_profile_pic);
            name = (STextView) itemView.findViewById(R.id.user_name);
            subtitle = (STextView) itemView.findViewById(R.id.user_subtitle);
        }
    }
}

/*
 * Shows thumbnails for a list of Favourite entries. Binding a row looks up the entry's Friend
 * record by user id and loads that friend's large picture. The caller's list is held directly and
 * changed in place by the insert and remove helpers, which notify the view so only the affected
 * row animates.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Model.Friend;
import app.sda.airtabv2.Model.user.Favourite;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FollowingListAdapter extends RecyclerView.Adapter<FollowingListAdapter.FollowingListViewholder> {
    Context context;
    private List<Favourite> favourites;
    public FollowingListAdapter(List<Favourite> favourites) {
        this.favourites=favourites;
    }
    /**
     * New entries go to the front, so each existing row shifts down by one; the list must allow
     * adding.
     */
    public void addNewdata(Favourite favourite) {
        favourites.add(0, favourite);
        notifyItemInserted(0);
    }
    /**
     * position must be a valid index; after removal each later row moves up by one.
     */
    public void removeData(int position) {
        favourites.remove(position);
        notifyItemRemoved(position);
    }
    @Override
    public FollowingListViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_following_list,parent,false);
        context = parent.getContext();
        final FollowingListViewholder viewHolder = new FollowingListViewholder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FollowingListViewholder holder, final int position) {
        Favourite favourite=favourites.get(position);
        // This runs a query on every bind. With no matching friend, the image is cleared so the
        // holder does not show whatever it held before.
        List<Friend> friends= Friend.find(Friend.class,"user_id=?",favourite.userId);
        // Only the first matching friend's picture is used when several share the user id.
        if (!(friends.isEmpty()))
        ImageUtils.setImage(friends.get(0).picture.getLarge(),holder.thumb,true);
        else
        holder.thumb.setImageURI((android.net.Uri) null);
    }

    @Override
    public int getItemCount() {
        return favourites.size();
    }
    public class FollowingListViewholder extends RecyclerView.ViewHolder{
        @BindView(R.id.friend_thumb)
        SimpleDraweeView thumb;
        public FollowingListViewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

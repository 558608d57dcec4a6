/*
 * Shows Friend records in UserListAdapter's row. The list is filled only through addNewdata, which
 * inserts at the top; binding writes first and last name and, when there is one, the large
 * picture.
 */
package app.sda.airtabv2.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Model.Friend;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends, newest first, with their picture and name.
 */
public class TestAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

    /**
     * Starts empty and belongs to the adapter; only addNewdata adds to it.
     */
    private List<Friend> friends = new ArrayList<>();

    /**
     * Puts the friend at the top of the list.
     */
    public void addNewdata(Friend friend) {
        friends.add(0, friend);
        // Only the new row is inserted and animated rather than the whole list redrawn; the
        // existing rows shift down by one.
        notifyItemInserted(0);
    }

    @Override
    public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_venue_item, parent, false);
        return new UserListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserListAdapter.ViewHolder holder, int position) {
        Friend friend = friends.get(position);
        holder.name.setText(friend.firstName + " " + friend.lastName);
        // picture may be null; getLarge is called only when it is set.
        if (friend.picture != null) {
            ImageUtils.setImage(friend.picture.getLarge(), holder.avatar, false);
        }
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }
}

/*
 * Shows a list of strings in a RecyclerView, one framework simple_list_item_1 row each; the holder
 * finds the row's text1 view once, and binding copies the string at that position into it.
 */
package app.sda.airtabv2.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One plain text row per inbox message.
 */
public class InboxMessageAdapter extends RecyclerView.Adapter<InboxMessageAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference. Nothing here calls notify, so later changes to it
     * show only once the owner notifies the adapter.
     */
    private ArrayList<String> messages;

    public InboxMessageAdapter(ArrayList<String> messages) {
        this.messages = messages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.message.setText(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView message;

        public ViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}

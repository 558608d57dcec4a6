package app.sda.airtabv2.Adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.Model.Suggestion;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.TextUtility;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Search and mention suggestions (users, venues, brands). As a list each row shows image, title
 * and description; otherwise each item is a compact chip with image and title. A tap hands the
 * Suggestion to the listener.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder> {

    private List<Suggestion> items;
    private OnAdapterItemClickListener listener;
    private boolean asList = false;

    /**
     * Read when holders are created, so it must be set before the first layout.
     */
    public void setAsList(boolean asList) {
        this.asList = asList;
    }

    public void setItems(List<Suggestion> items) {
        this.items = items;
    }

    public void setListener(OnAdapterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(asList ? R.layout.adapter_suggestion_item : R.layout.adapter_suggestion_chip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Suggestion suggestion = items.get(position);
        holder.title.setText(TextUtility.fromHtml(suggestion.getTitle()));
        // Venues and brands come without an image.
        if (suggestion.getImage().equals("")) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageUtils.setImage(suggestion.getImage(), holder.image, false);
        }
        if (holder.description != null) {
            holder.description.setText(suggestion.getDescription());
            holder.description.setVisibility(TextUtils.isEmpty(suggestion.getDescription()) ? View.GONE : View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(suggestion);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView title;
        /**
         * Null in the chip layout, which has no description.
         */
        TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.suggestion_image);
            title = (TextView) itemView.findViewById(R.id.suggestion_title);
            description = (TextView) itemView.findViewById(R.id.suggestion_description);
        }
    }
}

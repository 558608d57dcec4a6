package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.Components.LongPressListener;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Horizontal strip of people (bartenders or checked-in users) from user JSON. Entries flagged
 * "checkeIn" false (checked out) are dimmed. It is also loaded by name through
 * HorizontalScrollListFragment, hence the no-argument constructor and the declared setItems and
 * setListener.
 */
public class BartenderAdapter extends RecyclerView.Adapter<BartenderAdapter.ViewHolder> {

    private JSONArray items = new JSONArray();
    private Context context;
    private OnAdapterItemClickListener listener;
    private LongPressListener longPressListener;
    /**
     * 0 draws the names in white for dark screens; any other value in black.
     */
    private int theme = 1;

    public BartenderAdapter() {
    }

    public BartenderAdapter(JSONArray items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnAdapterItemClickListener listener) {
        this.listener = listener;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * Every touch on a row (down, move, up) is handed to the listener with the row's user JSON,
     * and taps no longer open the profile.
     */
    public void setLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bartender_item, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final JSONObject user = items.optJSONObject(position);
        holder.name.setText(CoreUtils.extractString(user, "firstName"));
        holder.name.setTextColor(theme == 0 ? Color.WHITE : Color.BLACK);
        ImageUtils.setImage(CoreUtils.avatarUrl(user, "100"), holder.avatar, false);
        holder.avatar.setAlpha(CoreUtils.extractString(user, "checkeIn").equals("false") ? 0.4f : 1f);

        if (longPressListener != null) {
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    longPressListener.onPressed(user, event, v);
                    return true;
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(user);
                    } else {
                        new ATNavigator(context).openProfile(CoreUtils.extractString(user, "userId"), "", "Venue", "", "");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.bartender_avatar);
            name = (TextView) itemView.findViewById(R.id.bartender_name);
        }
    }
}

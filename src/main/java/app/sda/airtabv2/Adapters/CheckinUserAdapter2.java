/*
 * Lists a venue's check-ins as rows of name and avatar, plus, in the Here Before view, the time
 * since check-out. It reuses UserListAdapter's holder with the adapter_venue_item layout. setItems
 * supplies data, context and mode together and refreshes the list, and a tap opens the user's
 * profile, passing "People".
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Check-in timeline entries of a venue ({checkInUserInfo:{...}, checkInTimeStamp,
 * checkOutTimeStamp}). With showCheckout "Y" (Here Before) each row also tells how long ago the
 * user checked out. A tap opens the user's profile.
 */
public class CheckinUserAdapter2 extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

    private JSONArray items = new JSONArray();
    private Context context;
    private String showCheckout = "N";

    /**
     * showCheckout must not be null, because onBindViewHolder calls equals on it; only the exact
     * value "Y" turns the subtitle on.
     */
    public void setItems(JSONArray items, Context context, String showCheckout) {
        this.items = items;
        this.context = context;
        this.showCheckout = showCheckout;
        notifyDataSetChanged();
    }

    @Override
    public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_venue_item, parent, false);
        return new UserListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserListAdapter.ViewHolder holder, int position) {
        JSONObject checkIn = items.optJSONObject(position);
        // The person's fields sit under checkInUserInfo, while the check-out timestamp is read
        // from the outer check-in object.
        final JSONObject user = checkIn.optJSONObject("checkInUserInfo");
        holder.name.setText(CoreUtils.extractString(user, "firstName") + " "
                + CoreUtils.getInitial(CoreUtils.extractString(user, "lastName")));
        ImageUtils.setImage(CoreUtils.avatarUrl(user, "100"), holder.avatar, false);
        // Both branches set visibility because holders are recycled; otherwise a row that once
        // showed the subtitle would keep it.
        if (showCheckout.equals("Y")) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText("Here " + ATDateUtils.getTimeAgo(CoreUtils.extractString(checkIn, "checkOutTimeStamp")));
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context here is the one given to setItems, so setItems must run before any tap.
                new ATNavigator(context).openProfile(CoreUtils.extractString(user, "userId"), "", "People", "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length();
    }
}

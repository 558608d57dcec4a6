/*
 * Binds a JSON array of user objects to follower-style rows. Each bind reads fields through
 * CoreUtils.extractString, fills name, avatar and description, then sets up the follow button from
 * UserHelper's login state and user id. A follow tap calls DataCommunicator.followUser. Success
 * turns the button to pending and resyncs the signed-in user; failure posts a
 * BottomNotificationEvent and restores the button. setItems must run before any tap, since its
 * stored Context drives both the network call and navigation.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.TextUtility;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Users found by the people search (search payloads). Each row has a follow button, hidden for
 * guests and on the signed-in user's own row; a tap on the row opens the profile.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * Starts empty, so no rows show until setItems.
     */
    private JSONArray users = new JSONArray();
    private Context context;

    /**
     * Replaces the rows and redraws the list.
     */
    public void setItems(JSONArray users, Context context) {
        this.users = users;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_follower_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final JSONObject user = users.optJSONObject(position);
        // Final so the click listeners below can capture it.
        final String userId = CoreUtils.extractString(user, "userId");

        // The first name is bold and upper-cased, and the last name goes through
        // CoreUtils.getInitial; TextUtility.fromHtml renders the bold tag.
        holder.name.setText(TextUtility.fromHtml("<b>" + CoreUtils.extractString(user, "firstName").toUpperCase() + "</b> "
                + CoreUtils.getInitial(CoreUtils.extractString(user, "lastName"))));
        ImageUtils.setImage(CoreUtils.avatarUrl(user, "100"), holder.avatar, false);
        String description = CoreUtils.extractString(user, "descriptionText");
        holder.description.setText(description);
        // An empty description collapses the view, so the row keeps no blank line.
        holder.description.setVisibility(description.equals("") ? View.GONE : View.VISIBLE);
        // The shared row layout has room for a favourite drink, which this list always hides.
        holder.favoriteDrink.setVisibility(View.GONE);

        // Guests cannot follow, and nobody follows themselves.
        if (!UserHelper.getInstance().isLoggedIn() || userId.equals(UserHelper.getInstance().getLoginUserId())) {
            holder.btnFollow.setVisibility(View.GONE);
        } else {
            holder.btnFollow.setVisibility(View.VISIBLE);
            // Holders are recycled, so visibility and the idle follow state are reset on every
            // bind; otherwise a row could keep another user's pending or loading look.
            holder.btnFollow.setLoading(false, "follow");
            holder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows loading before the request starts, so the tap gives feedback at once.
                    holder.btnFollow.setLoading(true, "follow");
                    new DataCommunicator(context).followUser(userId, new GenericCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            holder.btnFollow.setLoading(false, "pending");
                            // Dropping the listener stops a second follow request from this row
                            // after success.
                            holder.btnFollow.setOnClickListener(null);
                            // Lets UserHelper resync the signed-in user with the adapter's Context
                            // once the follow has gone through.
                            UserHelper.getInstance().reSync(context);
                        }

                        @Override
                        public void onFail(String error) {
                            // The error goes to any BottomNotification registered on the default
                            // EventBus, and the button returns to follow so the user can try
                            // again.
                            EventBus.getDefault().post(new BottomNotificationEvent(error));
                            holder.btnFollow.setLoading(false, "follow");
                        }
                    });
                }
            });
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw user JSON is passed along with the id and the "Find People" source
                // label.
                new ATNavigator(context).openProfile(userId, "", "Find People", "", "", user.toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.length();
    }

    /**
     * Same row layout as FollowingAdapter, with its remove button used as the follow button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        STextView name;
        STextView description;
        STextView favoriteDrink;
        AirtabButton btnFollow;
        RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.imgv_followers_pic);
            name = (STextView) itemView.findViewById(R.id.tv_followersName);
            description = (STextView) itemView.findViewById(R.id.user_description);
            favoriteDrink = (STextView) itemView.findViewById(R.id.favorite_drinks);
            btnFollow = (AirtabButton) itemView.findViewById(R.id.remove_button);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_followersLay);
        }
    }
}

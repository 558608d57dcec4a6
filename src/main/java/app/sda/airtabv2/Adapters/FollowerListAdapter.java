/*
 * Shows followers as rows with an avatar, the first name in bold capitals plus the last-name
 * initial, and the favourite drink when known; tapping a row opens that user's profile. Unless
 * profileName is "y", each row has a remove button. It calls removeFollower with the entry's
 * followId, then tells UserHelper through followerRemoved and reSync and drops the entry from the
 * list. A failure is posted as a BottomNotificationEvent, which BaseActivity's banner shows on
 * screens without their own subscriber, and the button is reset.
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
 * Followers from GET users/followerInfo: entries {userId, followId, user:{...}}. On the user's own
 * list (profileName "n") a remove button drops that follower.
 */
public class FollowerListAdapter extends RecyclerView.Adapter<FollowerListAdapter.ViewHolder> {

    private JSONArray userlist = new JSONArray();
    private String profileName;
    private Context context;

    /**
     * "y" (another user's followers) hides the remove button.
     */
    public FollowerListAdapter(String profileName) {
        this.profileName = profileName;
    }

    /**
     * Stores the array itself and does not notify the adapter; remove callbacks later delete from
     * whichever array is held at that time.
     */
    public void setUserlist(JSONArray userlist) {
        this.userlist = userlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_follower_item, parent, false);
        // The context kept from the parent is the one removeFollower and the profile navigator
        // use, so rows only work after a holder has been created.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final JSONObject entry = userlist.optJSONObject(position);
        final JSONObject user = entry.optJSONObject("user");
        // The profile opened on tap uses the entry's own userId, not a field of the nested user
        // object.
        final String userId = CoreUtils.extractString(entry, "userId");

        String lastName = CoreUtils.extractString(user, "lastName");
        holder.name.setText(TextUtility.fromHtml("<b>" + CoreUtils.extractString(user, "firstName").toUpperCase() + "</b> "
                + CoreUtils.getInitial(lastName.equals("null") ? "" : lastName)));
        ImageUtils.setImage(CoreUtils.avatarUrl(user, null), holder.avatar, false);

        String drink = CoreUtils.extractString(user, "favoriteDrink");
        // The drink is hidden both when it is empty and when it is the text "null"; the GONE
        // branch also clears state left over from a recycled row.
        if (!drink.equals("") && !drink.equals("null")) {
            holder.favoriteDrink.setVisibility(View.VISIBLE);
            holder.favoriteDrink.setText(drink);
        } else {
            holder.favoriteDrink.setVisibility(View.GONE);
        }

        // Any value other than "y" shows the button; a null profileName throws here.
        if (profileName.equals("y")) {
            holder.btnRemove.setVisibility(View.GONE);
        } else {
            holder.btnRemove.setVisibility(View.VISIBLE);
            // Resets the label and loading state, since a recycled holder may still show
            // "removing" from another row.
            holder.btnRemove.setLoading(false, "remove");
            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.btnRemove.setLoading(true, "removing");
                    new DataCommunicator(context).removeFollower(CoreUtils.extractString(entry, "followId"), new GenericCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            UserHelper.getInstance().followerRemoved();
                            UserHelper.getInstance().reSync(context);
                            // Finds the entry by identity rather than by its bound position,
                            // because earlier removals may have shifted rows while the request
                            // ran. If the entry is gone, for example after setUserlist swapped the
                            // array, nothing is removed. Example: with rows A, B and C, if B is
                            // removed first, C's callback then finds C at index 1, not 2.
                            int index = RecyclerView.NO_POSITION;
                            for (int i = 0; i < userlist.length(); i++) {
                                if (userlist.opt(i) == entry) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != RecyclerView.NO_POSITION) {
                                userlist.remove(index);
                                notifyItemRemoved(index);
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            EventBus.getDefault().post(new BottomNotificationEvent(error));
                            holder.btnRemove.setLoading(false, "remove");
                        }
                    });
                }
            });
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ATNavigator(context).openProfile(userId, "", "Followers", "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return userlist.length();
    }

    /**
     * Same layout and views as FollowingAdapter's rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        STextView name;
        STextView favoriteDrink;
        AirtabButton btnRemove;
        RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.imgv_followers_pic);
            name = (STextView) itemView.findViewById(R.id.tv_followersName);
            favoriteDrink = (STextView) itemView.findViewById(R.id.favorite_drinks);
            btnRemove = (AirtabButton) itemView.findViewById(R.id.remove_button);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_followersLay);
        }
    }
}

/*
 * Lists sent follow requests held in a JSONArray, showing each followed user's bold uppercase
 * first name, last-name initial, avatar and optional coloured favorite drink. Each row has a
 * delete button, and tapping the row opens that user's profile. On a successful delete, the entry
 * is removed from UserHelper's stored list and the adapter's array is reloaded from it, so the two
 * must keep the same order. The context and the navigator fields are shared and refreshed on each
 * bind.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowPendingRequestAdapter  extends RecyclerView.Adapter<FollowPendingRequestAdapter.FollowerListAdapterHolder> {
    JSONArray userlist;
    Context context;
    ImageButton fav_button;
    private boolean isSelected = false;
    OnAdapterItemClickListener listener;
    private NavigationHelper navigationHelper;
    ATNavigator atNavigator;

    public FollowPendingRequestAdapter(JSONArray userlist) {
        this.userlist = userlist;
        notifyDataSetChanged();
    }

    /**
     * Replaces the array without notifying; callers must notify themselves, as the delete callback
     * does.
     */
    public void setData(JSONArray userlist) {
        this.userlist = userlist;

    }

    @Override
    public FollowerListAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;


        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_follow_request_item2, parent, false);

        context = parent.getContext();
        return new FollowerListAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowerListAdapterHolder holder, int position) {
        // Both ids stay null if parsing throws before they are read, and the click handlers then
        // pass null.
        String userId = null;
        String followedEntityId = null;
        navigationHelper = new NavigationHelper(context);
        atNavigator = new ATNavigator(context);
        try {

            JSONObject item = userlist.getJSONObject(position);
            CoreUtils.extractString(item, "accepted");
            followedEntityId = CoreUtils.extractString(item, "_id");
            String name = "<b>" + CoreUtils.extractString(item, "followedEntity-firstName").toUpperCase() + "</b>";
            String surname = CoreUtils.extractString(item, "followedEntity-lastName").toUpperCase();
           userId = CoreUtils.extractString(item, "followedEntity-userId");
            // Keeps only the first letter of the surname; an empty surname stays empty.
            if (!surname.equals("")) {
                surname = "" + surname.charAt(0);
            }
            // For example, first name "anna" and last name "smith" give "<b>ANNA</b> S", with only
            // ANNA shown bold.
            holder.tv_followersName.setText(TextUtility.fromHtml(name + " " + surname));

            // Reads the nested "followedEntity" object; if it is missing, the JSONException skips
            // the drink setup below.
            String url = CoreUtils.avatarUrl(userlist.getJSONObject(position).getJSONObject("followedEntity"), null);
            ImageUtils.setImage(url, holder.imgv_followers_pic, false);

            String favoriteDrink = CoreUtils.extractString(item, "followedEntity-favoriteDrink");
            String favoriteDrinkColor = CoreUtils.extractString(item, "followedEntity-favoriteDrinkColor");

            // The literal text "null" is treated the same as an empty value.
            if (favoriteDrink.equals("") || favoriteDrink.equals("null")) {
                holder.tv_favoritedrink.setVisibility(View.GONE);
            } else {
                holder.tv_favoritedrink.setVisibility(View.VISIBLE);
                holder.tv_favoritedrink.setText(favoriteDrink);

            }

            if (favoriteDrinkColor.equals("") || favoriteDrinkColor.equals("null")) {

                holder.tv_favoritedrink.setTextColor(Color.WHITE);
            } else {

                // The colour is stored without '#'. Color.parseColor throws
                // IllegalArgumentException on a malformed value, which this catch does not handle.
                holder.tv_favoritedrink.setTextColor(Color.parseColor("#" + favoriteDrinkColor));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String finalFollowedEntityId = followedEntityId;
        // Only deletion is offered here, so the accept button is always hidden.
        holder.accept_button.setVisibility(View.GONE);
        // Resets the loading state because a recycled row may still show a spinner from a request
        // made for another item.
        holder.deny_button.setLoading(false, "delete");

        holder.deny_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.deny_button.setLoading(true, "");
                DataCommunicator communicator = new DataCommunicator(context);
                // Deletes the request by its "_id", not by the followed user's id.
                communicator.deleteFollowRequest(finalFollowedEntityId, new GenericCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("AcceptUser>>>>>>>", response.toString());
                        holder.deny_button.setLoading(false, "delete");
                        // Uses the row's current position, which moves up as rows above are
                        // removed, then reloads UserHelper's list as the adapter data.
                        int index = holder.getAdapterPosition();
                        UserHelper.getInstance().removeSentFollowRequest(index);
                        setData(UserHelper.getInstance().getSentFollowRequests());
                        notifyItemRemoved(index);


                    }

                    @Override
                    public void onFail(String error) {
                        holder.deny_button.setLoading(false, "delete");
                        // The row stays in the list, and the error text is shown through a
                        // BottomNotificationEvent.
                        EventBus.getDefault().post(new BottomNotificationEvent(error));


                    }
                });
            }
        });
        final  String finalUserId = userId;
        holder.rl_followersLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position from bind time as a string, along with the request id.
                atNavigator.openProfile( finalUserId, "", "Follow Request", finalFollowedEntityId, String.valueOf(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return userlist.length();
    }


    /**
     * Fields are package-private so the generated binding class can assign them.
     */
    public class FollowerListAdapterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgv_followers_pic)
        SimpleDraweeView imgv_followers_pic;
        @BindView(R.id.accept_button)
        AirtabButton accept_button;
        @BindView(R.id.deny_button)
        AirtabButton deny_button;
        @BindView(R.id.tv_followersName)
        STextView tv_followersName;
        @BindView(R.id.rl_followersLay)
        RelativeLayout rl_followersLay;
        @BindView(R.id.tv_favoritedrink)
        STextView tv_favoritedrink;


        public FollowerListAdapterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows a list of followed users from a JSON array, one row per entry, using each entry's nested
 * "user" object for name, avatar, status text and favourite drink with its colour. Tapping a row
 * opens that user's profile. The unfollow button calls the server through DataCommunicator: on
 * success the entry is removed from the shared array and the row animated out, and on failure an
 * error event is posted. The Context captured when a row is created is reused when it is bound, so
 * creation must come before binding.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import app.sda.airtabv2.Utils.NotificationHelper;
import app.sda.airtabv2.Utils.TextUtility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.ViewHolder> {
    /**
     * Held by reference from the constructor, so removals after a successful unfollow also change
     * the caller's array.
     */
    JSONArray userlist;
    Context context;
    ATNavigator atNavigator;
    String profileName;
    /**
     * Passing "y" as the second argument hides the unfollow button on bound rows.
     */
    public  FollowingAdapter(JSONArray users, String pomsprofilename){
        userlist=users;
        profileName=pomsprofilename;
        notifyDataSetChanged();
    }

    @Override
    public FollowingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_follower_item,parent,false);
        context = parent.getContext();
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        atNavigator = new ATNavigator(context);
        String userId = null;
        // profileName must not be null, since equals is called on it.
        if (profileName.equals("y")){
            holder.btnRemove.setVisibility(View.GONE);
        }



        //set initial state of unfollow
        holder.btnRemove.setLoading(false, "unfollow");

        try {
            final JSONObject user = userlist.getJSONObject(position).getJSONObject("user");
            String user_favdrink=CoreUtils.extractString(user,"favoriteDrink");
            String user_drINKColor=CoreUtils.extractString(user,"favoriteDrinkColor");
            String user_status=CoreUtils.extractString(user,"descriptionText");

            // An empty value and the literal text "null" both count as missing and hide the drink
            // line.
            if (!user_favdrink.equals("") && !user_favdrink.equals("null")){
                holder.favorite_drinks.setVisibility(View.VISIBLE);
                holder.favorite_drinks.setText(user_favdrink);
            }else{
                holder.favorite_drinks.setVisibility(View.GONE);
            }

            if (!user_drINKColor.equals("") && !user_drINKColor.equals("null")){
                // The stored colour has no leading hash, so "FF8800" becomes "#FF8800"; a missing
                // value falls back to white.
                holder.favorite_drinks.setTextColor(Color.parseColor("#"+user_drINKColor));
            }else{
                holder.favorite_drinks.setTextColor(Color.WHITE);
            }

            if (!user_status.equals("") && !user_status.equals("null")){
                holder.user_description.setVisibility(View.VISIBLE);
                holder.user_description.setText(user_status);
            }else{
                holder.user_description.setVisibility(View.GONE);
            }


            userId = CoreUtils.extractString(user,"userId");
            // The last name is upper-cased and cut to its first letter. For example, firstName
            // "anna" and lastName "smith" give "<b>ANNA</b> S", with the first name shown bold.
            String mid_name=CoreUtils.extractString(user,"lastName").toUpperCase();
            if (mid_name.equals("null")){
                mid_name="";
            }
            if (!mid_name.equals("")){
                mid_name=mid_name.charAt(0)+"";
            }
            String f_name="<b>"+CoreUtils.extractString(user,"firstName").toUpperCase()+"</b>";
            String nameString = f_name+" "+mid_name;
            holder.tv_followersName.setText(TextUtility.fromHtml(nameString));
            String url= CoreUtils.avatarUrl(userlist.getJSONObject(position).getJSONObject("user"), null);
            ImageUtils.setImage(url, holder.imgv_followers_pic, false);
            // Copied into a final local so the click listener below can capture it.
            final String user_Id = userId;
            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button shows its loading state until the callback resets it, either to
                    // "unfollowed" or back to "unfollow".
                    holder.btnRemove.setLoading(true,"unfollowing");
                    DataCommunicator dataCommunicator = new DataCommunicator(context);
                    dataCommunicator.unFollowUser(user_Id, new GenericCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            UserHelper.getInstance().reSync(context);
                            holder.btnRemove.setLoading(false,"unfollowed");
                            UserHelper.getInstance().unfollowed();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // The position is read at click time rather than taken from the
                                // bound position, because earlier removals can shift this row.
                                // JSONArray.remove needs API 19, hence the version check; below
                                // that the row stays in the list.
                                int current = holder.getAdapterPosition();
                                userlist.remove(current);
                                notifyItemRemoved(current);
                                NotificationHelper.getInstance().notifyLocal("You have unfollowed " + CoreUtils.extractString(user, "firstName"));
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            // Posts the error text as a bottom notification and restores the
                            // button so the user can try again.
                            EventBus.getDefault().post(new BottomNotificationEvent(error));
                            holder.btnRemove.setLoading(false,"unfollow");
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // userId stays null if parsing threw before it was read, and the profile tap then passes
        // null.
        final String finalUserId = userId;
        holder.rl_followersLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atNavigator.openProfile(finalUserId,"","Following","","");
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the array's length, which shrinks after each successful unfollow.
        return userlist.length();
    }
    /**
     * ButterKnife fills these fields from the row layout when the holder is built, and the adapter
     * reads them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgv_followers_pic)
        SimpleDraweeView imgv_followers_pic;
        @BindView(R.id.tv_followersName)
        STextView tv_followersName;
        @BindView(R.id.tv_followers_lastName)
        STextView tv_followers_lastName;
        @BindView(R.id.user_description)
        STextView user_description;
        @BindView(R.id.favorite_drinks)
        STextView favorite_drinks;
        @BindView(R.id.remove_button)
        AirtabButton btnRemove;
        @BindView(R.id.rl_followersLay)
        RelativeLayout rl_followersLay;
        @BindView(R.id.container)
        LinearLayout container;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

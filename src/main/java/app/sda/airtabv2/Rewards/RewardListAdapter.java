/*
 * Feeds a RecyclerView from a JSONArray of reward items and turns each item's JSON into one list
 * row. The row shows the description, an optional transfer message, the first brand's name and
 * image, who gave the reward, the drinks left and the expiry. setItems(JSONArray, Context) must
 * run before the list asks for counts or binds rows, because getItemCount, the color and the
 * navigation helper all depend on it. A row tap goes to the listener when one is set; otherwise it
 * opens the venues page. The gift button always opens the share page with the item's JSON.
 */
package app.sda.airtabv2.Rewards;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.Adapters.BaseAdapter;
import app.sda.airtabv2.Adapters.OnAdapterItemClickListener;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardListAdapter extends BaseAdapter {
    /**
     * One JSONObject per row, in display order.
     */
    JSONArray items;
    Context context;
    NavigationHelper navigationHelper;
    OnAdapterItemClickListener listener;
    int orange;

    /**
     * Also resolves the orange color and builds the NavigationHelper from this context, which the
     * click handlers use later.
     */
    public void setItems(JSONArray items, Context context) {
        this.items = items;
        this.context = context;
        orange = ContextCompat.getColor(context, R.color.ATOranage);
        navigationHelper = new NavigationHelper(context);
    }

    /**
     * Empty body: passing a List here leaves items unchanged.
     */
    @Override
    public void setItems(List<?> items) {

    }

    public void setListener(OnAdapterItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.reward_list_star_icon_bg)
        SimpleDraweeView avatarBg;

        @BindView(R.id.arli_description)
        TextView description;

        @BindView(R.id.arli_image)
        SimpleDraweeView image;

        @BindView(R.id.arli_title)
        TextView title;

        @BindView(R.id.arli_expiry_date)
        TextView date;

        @BindView(R.id.count_holder)
        View countHolder;

        @BindView(R.id.reward_banner_count)
        TextView drinkCount;

        @BindView(R.id.arli_offered_by)
        TextView offeredBy;

        @BindView(R.id.message)
        TextView messageView;

        @BindView(R.id.arli_gift)
        View btnGift;

        @BindView(R.id.arli_share)
        View btnShare;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The count holder's background must be a shape (GradientDrawable) in the layout; any
            // other drawable makes this cast throw.
            GradientDrawable drawable = (GradientDrawable) countHolder.getBackground();
            drawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.ATOranage));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reward_list_item, parent, false);
        RecyclerView.ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        try {
            // All binding runs inside one try. A missing required key stops binding at that point,
            // so a recycled holder keeps its old values for every view after it.
            final JSONObject item = items.getJSONObject(position);
            final ViewHolder holder = (ViewHolder) holder1;
            holder.description.setText(CoreUtils.extractString(item, "reward-rewardDescription"));
            try {
                String message = item.getString("transferMessage");
                // An empty message is turned into the same exception as a missing key, so both
                // cases hide the message view.
                if (message.equals("")) {
                    throw new JSONException("Empty Message");
                }
                holder.messageView.setText(message);
                holder.messageView.setVisibility(View.VISIBLE);
            } catch (JSONException ex) {
                holder.messageView.setVisibility(View.GONE);
                Log.w("RewardList", ex.getMessage());
                Log.w("RewardList", CoreUtils.extractString(item, "givenByUserInfo-firstName"));
            }

            final JSONArray brands = item.getJSONObject("reward").getJSONArray("brands");
            // With no brands, the row shows a generic drinks image and a fixed title.
            if (brands.length() == 0) {
                ImageUtils.setImage("http://res.cloudinary.com/your-cloud-name/image/upload/v1506900605/allDrinks.jpg", holder.image, true);
                holder.title.setText("A DRINK REWARD");
            } else {
                // Only the first brand is shown, even when the reward lists several.
                JSONObject brand = brands.getJSONObject(0);
                holder.title.setText(brand.getString("name"));
                try {
                    // The first image id is appended to the CDN base. A missing or empty imageIds
                    // array falls back to the generic image.
                    String imageUrl = brand.getJSONArray("imageIds").getString(0);
                    ImageUtils.setImage(Endpoints.CDN + imageUrl, holder.image, true);
                } catch (JSONException e) {
                    ImageUtils.setImage("http://res.cloudinary.com/your-cloud-name/image/upload/v1506900605/allDrinks.jpg", holder.image, true);
                }
            }

            // The flag is compared as the string "true", so any other value or a missing flag
            // takes the user branch.
            if (CoreUtils.extractString(item, "givenByUserInfo-isAdmin").equals("true")) {
                holder.offeredBy.setText("DRINKLY");
                ImageUtils.setImage("res:/2130837590", holder.avatarBg, false);
            } else {
                // Builds the first name, a space and the last name's initial, so a giver Jane Doe
                // shows as "Jane " plus getInitial("Doe").
                String offeredBy = CoreUtils.extractString(item, "givenByUserInfo-firstName") + " " +
                        CoreUtils.getInitial(CoreUtils.extractString(item, "givenByUserInfo-lastName"));
                holder.offeredBy.setText(offeredBy);
                String avatar = CoreUtils.avatarUrl(item.getJSONObject("givenByUserInfo"), "100");
                ImageUtils.setImage(avatar, holder.avatarBg, false);
            }

            // getString also accepts numeric JSON values and returns them as text.
            holder.drinkCount.setText(item.getString("numberLeft"));
            holder.date.setText(item.getString("exp"));
            // Captures this row's item, so each click reports the reward that was bound here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // open bars with reward
                    if (listener != null) {
                        listener.onClick(item);
                    } else
                        navigationHelper.openPageActivityWithFragment("app.sda.airtabv2.Rewards", ".VenuesWithRewards",
                                new Bundle(), "SELECT A BAR");
                }
            });

            holder.btnGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The whole item travels as a JSON string under the "data" key.
                    b.putString("data", item.toString());
                    navigationHelper.openPageActivityWithFragment("app.sda.airtabv2.Rewards", ".ShareRewardFragment",
                            b, "");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Depends on setItems having run first; before that, items is null.
        return items.length();
    }
}

/*
 * Screen of incoming follow requests. The adapter reads the pending list from UserHelper on every
 * onStart and again after each answer. Accept and deny send the answer through DataCommunicator
 * and, on success, update UserHelper's cached list before reloading. Failures are posted to the
 * default EventBus as a BottomNotificationEvent. onCreateView casts the host to PageActivity to
 * recolour its toolbar, so the fragment needs that host.
 */
package app.sda.airtabv2.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sda.airtabv2.Activities.PageActivity;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the follow requests the current user has received, read from the cached user JSON. Each
 * row accepts or denies its request, and a tap opens the requester's profile.
 */
public class FollowRequestFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.rv_followers_items)
    RecyclerView rv_followers_items;

    /**
     * Starts as an empty array, so the list stays blank until the reload in onStart.
     */
    ReceivedRequestAdapter adapter = new ReceivedRequestAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.followrequest, container, false);
        ButterKnife.bind(this, view);
        rv_followers_items.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_followers_items.setAdapter(adapter);
        ((PageActivity) getActivity()).setToolbarColor(ContextCompat.getColor(getContext(), R.color.textColorLight));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloaded on every start, so a request answered on the profile page is gone on return.
        adapter.reload();
    }

    /**
     * Keeps a snapshot array of requests. Row positions refer to this snapshot, which each reload
     * replaces.
     */
    class ReceivedRequestAdapter extends RecyclerView.Adapter<ReceivedRequestAdapter.Holder> {
        JSONArray requests = new JSONArray();

        void reload() {
            // Swaps in whatever UserHelper returns now. notifyDataSetChanged then rebinds every
            // row, since no per-item diff is computed.
            requests = UserHelper.getInstance().getPendingFollowRequests();
            notifyDataSetChanged();
        }

        /**
         * Looks the request up by _id in UserHelper's current list, because that list can differ
         * from the adapter's snapshot. For example, with pending ids [a, b, c], currentIndex("c")
         * is 2, and after b is removed it is 1. Returns -1 when the id is no longer there.
         */
        private int currentIndex(String requestId) {
            JSONArray pending = UserHelper.getInstance().getPendingFollowRequests();
            for (int i = 0; i < pending.length(); i++) {
                if (requestId.equals(CoreUtils.extractString(pending.optJSONObject(i), "_id"))) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_follow_request_item2, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            JSONObject item = requests.optJSONObject(position);
            // These are final locals, so the listeners below capture this row's values even after
            // the holder is recycled for another row.
            final String requestId = CoreUtils.extractString(item, "_id");
            final String userId = CoreUtils.extractString(item, "userId");
            // Both names are upper-cased, and only the first name is wrapped in bold markup.
            holder.name.setText(TextUtility.fromHtml("<b>" + CoreUtils.extractString(item, "firstName").toUpperCase() + "</b> " + CoreUtils.extractString(item, "lastName").toUpperCase()));
            ImageUtils.setImage(CoreUtils.avatarUrl(item, null), holder.avatar, false);

            // Listeners are replaced on every bind, so a recycled holder only acts for the row it
            // currently shows.
            holder.accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DataCommunicator(getContext()).acceptUserRequest(requestId, new Answered() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // Also removes the request from the cached list.
                            int index = currentIndex(requestId);
                            // If the request is no longer cached, the cache update is skipped but
                            // the list is still reloaded.
                            if (index >= 0) {
                                UserHelper.getInstance().followerAdded(index);
                            }
                            reload();
                        }
                    });
                }
            });
            holder.deny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DataCommunicator(getContext()).denyUserRequest(requestId, null, new Answered() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            int index = currentIndex(requestId);
                            if (index >= 0) {
                                // Deny calls removePendingRequest rather than followerAdded. The
                                // index is the position in UserHelper's list, not the adapter's
                                // position.
                                UserHelper.getInstance().removePendingRequest(index);
                            }
                            reload();
                        }
                    });
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the requester's id, the label "Request", the request id and the
                    // bind-time position as text to openProfile.
                    new ATNavigator(getContext()).openProfile(userId, "", "Request", requestId, String.valueOf(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return requests.length();
        }

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        class Holder extends RecyclerView.ViewHolder {
            STextView name;
            SimpleDraweeView avatar;
            AirtabButton accept;
            AirtabButton deny;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_followersName);
                avatar = itemView.findViewById(R.id.imgv_followers_pic);
                accept = itemView.findViewById(R.id.accept_button);
                deny = itemView.findViewById(R.id.deny_button);
            }
        }
    }

    /**
     * Shared callback for both answers. Each use supplies onSuccess, while every failure shows its
     * error text as a bottom notification.
     */
    abstract static class Answered implements GenericCallback {
        @Override
        public void onFail(String error) {
            EventBus.getDefault().post(new BottomNotificationEvent(error));
        }
    }
}

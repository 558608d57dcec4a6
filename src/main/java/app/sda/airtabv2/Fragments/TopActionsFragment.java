/*
 * Shows the top-bar messages and drinks icons and tracks whether each has something new. While the
 * fragment is started, it listens on the default EventBus: NewUnreadMessageEvent drives
 * setMessageAvailable, and NewDrinkArrivedEvent drives setDrinksAvailable. Each setter chooses one
 * of two drawable resources according to its flag. Tapping the messages icon first sets the
 * messages state to not available, then opens ".InboxMessageFragment" through NavigationHelper.
 */
package app.sda.airtabv2.Fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Events.NewDrinkArrivedEvent;
import app.sda.airtabv2.Events.NewUnreadMessageEvent;
import app.sda.airtabv2.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class TopActionsFragment extends Fragment {

    @BindView(R.id.count_messages)
    ImageView messages;

    @BindView(R.id.count_drinks)
    ImageView drinks;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_bar_actions, container, false);
        // Fills messages and drinks, which onViewCreated needs right after.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The messages state is set to not available before navigation, so it is already
                // changed by the time the inbox opens.
                setMessageAvailable(false);
                new NavigationHelper(getContext())
                .openCommonActivityWithFragment(".InboxMessageFragment");
            }
        });
    }

    private void checkMessages() {
        checkPendingRequests();
        setMessageAvailable(true);
    }

    private void checkDrinks() {
        setDrinksAvailable(true);
    }

    private void setMessageAvailable(boolean f) {
        if(f) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.notification_available);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.notification);
        }
    }

    private void setDrinksAvailable(boolean f) {
        if(f) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.drink_available);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.drink);
        }
    }

    @Subscribe
    public void onMessageArriveEvent(NewUnreadMessageEvent unreadMessageEvent) {
        // The flag is inverted: an event whose isRead() is false means messages are available.
        setMessageAvailable(!unreadMessageEvent.isRead());
    }

    @Subscribe
    public void onDrinkArriveEvent(NewDrinkArrivedEvent newDrinkArrivedEvent) {
        setDrinksAvailable(newDrinkArrivedEvent.isAvailable());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart and removal in onStop form a pair, so events are delivered only
        // while the fragment is started; events posted while it is stopped are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void checkPendingRequests() {
        JSONArray pendingRequests  = UserHelper.getInstance().getPendingFollowRequests();
        // Can only set messages to available; an empty array leaves the current state unchanged.
        if(pendingRequests.length() > 0) setMessageAvailable(true);
    }
}

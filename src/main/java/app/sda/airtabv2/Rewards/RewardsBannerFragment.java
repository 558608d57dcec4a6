package app.sda.airtabv2.Rewards;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Fragments.BaseFragment;
import app.sda.airtabv2.R;
import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The "my rewards" banner of the More tab: the number of free drinks the signed-in user holds. A
 * tap opens RewardListFragment without arguments, the list of all active rewards. Hidden for a
 * guest.
 */
public class RewardsBannerFragment extends BaseFragment {

    @BindView(R.id.main_holder)
    View holder;
    @BindView(R.id.count_holder)
    View countHolder;
    @BindView(R.id.reward_banner_count)
    TextView count;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewards_banner, container, false);
        ButterKnife.bind(this, view);
        ((GradientDrawable) countHolder.getBackground()).setColor(ContextCompat.getColor(getContext(), R.color.ATOranage));
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NavigationHelper(getContext()).openPageActivityWithFragment("app.sda.airtabv2.Rewards", ".RewardListFragment",
                        new Bundle(), "MY REWARDS", "MORE");
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read on every start, so the count follows redeemed, gifted and received rewards.
        if (UserHelper.getInstance().isLoggedIn()) {
            count.setText(String.valueOf(UserHelper.getInstance().countActiveReward()));
            holder.setVisibility(View.VISIBLE);
        } else {
            holder.setVisibility(View.GONE);
        }
    }
}

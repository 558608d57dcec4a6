/*
 * Shows a venue's reward banner: the brands with rewards, the next upcoming event and today's
 * redemption hours. setVenueId must be called before the view is created. When it finds no venue,
 * onViewCreated finishes the activity and onStart does nothing. onViewCreated picks the brand list
 * from the host PageActivity's prev value, wires the brand, view-all and help clicks, and fills
 * the next event card. onStart then works out the hours and the isOpen flag, which brand clicks
 * pass on to EventActivity.
 */
package app.sda.airtabv2.Rewards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sda.airtabv2.Activities.EventActivity;
import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.Adapters.BrandsAdapter;
import app.sda.airtabv2.Adapters.OnAdapterItemClickListener;
import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.BusinessObjects.VenueHelper;
import app.sda.airtabv2.Components.ATTitleWidget;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Fragments.BaseFragment;
import app.sda.airtabv2.Model.Brand;
import app.sda.airtabv2.Model.EventModel;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueRewardBannerFragment extends BaseFragment {

    @BindView(R.id.title)
    ATTitleWidget titleView;
    /**
     * Set only by setVenueId; null when the id matches no venue, which stops all population.
     */
    private Venue venue;

    @BindView(R.id.brands_list)
    RecyclerView brandList;
    @BindView(R.id.txt_no_rewards)
    TextView noRewards;
    /**
     * Written by updateRewardTiming during onStart and read when a brand is clicked; false until
     * the first onStart has run.
     */
    boolean isOpen = false;

    @BindView(R.id.btn_view_all)
    View eventViewAll;

    @BindView(R.id.rb_post_image)
    SimpleDraweeView postImage;

    @BindView(R.id.next_event_holder)
    View nextEventHolder;
    @BindView(R.id.rb_eventDate)
    STextView rbEventDate;
    @BindView(R.id.rb_brand_name)
    TextView rbBrandName;
    @BindView(R.id.rb_event_titming)
    TextView rbEventTitming;
    @BindView(R.id.rb_drinks_remaining)
    TextView rbDrinksRemaining;

    @BindView(R.id.reward_help)
    View rewardHelpButton;

    public void setVenueId(String venueId) {
        venue = Venue.getVenueById(venueId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_venue_reward_banner, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (venue == null) {
            getActivity().finish();
        } else {
            // prev must be non-null; it is lowercased so "Discover" and "discover" both match. Any
            // other value leaves brands empty, so the no-rewards view shows.
            String prev = ((PageActivity) getActivity()).prev;
            JSONArray brands = new JSONArray();
            switch (prev.toLowerCase()) {
                case "discover":
                    brands = VenueHelper.getInstance().getBrandsOfferingRewards(venue.json);

                    if (brands.length() == 0) {
                        // In the discover case an empty list also clears the no-rewards text, so
                        // that view becomes visible but blank.
                        noRewards.setText("");
                    }

                    break;

                case "rewards":
                    brands = VenueHelper.getInstance().redeemableBrandsByUser(venue.json);
                    break;

                default:
                    break;
            }

            if (brands.length() == 0) {
                noRewards.setVisibility(View.VISIBLE);
            } else {
                brandList.setVisibility(View.VISIBLE);

                noRewards.setVisibility(View.GONE);
            }
            BrandsAdapter brandsAdapter = new BrandsAdapter(getContext());

            brandsAdapter.setItems(brands);
            brandsAdapter.setClickListener(new OnAdapterItemClickListener() {
                @Override
                public void onClick(Object item) {
                    // Guests are sent to login instead; logged-in users open EventActivity with
                    // the brand JSON, the event rewarding that brand here, the venue id and isOpen
                    // as of the last onStart.
                    if (!UserHelper.getInstance().isLoggedIn()) {
                        UserHelper.getInstance().openLogin(getContext());
                    } else {
                        Brand brand = (Brand) item;
                        String brandId = brand.brandId;

                        NavigationHelper navigationHelper = new NavigationHelper(getContext());

                        Bundle b = new Bundle();

                        JSONObject event = VenueHelper.getInstance().getEventRewardingBrand(brandId, venue.json);
                        b.putString("data", brand.json);
                        b.putString("event", event.toString());
                        b.putBoolean("isReward", true);
                        b.putString("venueId", venue.venueId);
                        b.putBoolean("isOpen", isOpen);
                        b.putString("adapter", "brand");

                        navigationHelper.openActivity(EventActivity.class, b);
                    }
                }
            });
            // Brands scroll horizontally in one row.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            brandList.setLayoutManager(layoutManager);
            brandList.setAdapter(brandsAdapter);

            eventViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ATNavigator atNavigator = new ATNavigator(getContext());
                    atNavigator.openAllEventsPage(venue.venueId, Venue.class.getSimpleName());
                }
            });

            loadNextEvent();

            rewardHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationHelper navigationHelper = new NavigationHelper(getContext());
                    // Opens RewardInstructionsFragment inside a page activity by package and
                    // relative class name, with an empty bundle.
                    navigationHelper.openPageActivityWithFragment("app.sda.airtabv2", ".Rewards.RewardInstructionsFragment", new Bundle(), "");
                }
            });

        }
    }

    /**
     * Sets the title subtitle and isOpen from today's redemption hours; runs on every onStart, so
     * both refresh when the user returns.
     */
    private void updateRewardTiming() {
        JSONArray allHoursToday = VenueHelper.getInstance().redeemHoursToday(venue.json);
        if (allHoursToday.length() > 0) {
            try {
                // the last entry of the first day object holds the hours used
                JSONObject reward = new JSONObject();
                // Walks every key of the first object and keeps the object under the last key
                // returned; if that object has no keys, reward stays empty, its getString throws,
                // and the subtitle is cleared.
                Iterator<String> keys = allHoursToday.getJSONObject(0).keys();
                while (keys.hasNext()) {
                    reward = allHoursToday.getJSONObject(0).getJSONObject(keys.next());
                }

                isOpen = ATDateUtils.isOpen(reward);

                String timings = "Available from ";
                // For example, opening "6 PM" and closing "9 PM" give "Available from 6 PM to 9
                // PM".
                timings += reward.getString("openingTimeLocale");
                timings += " to ";
                timings += reward.getString("closingTimeLocale");

                titleView.setSubTitle(timings);

            } catch (JSONException e) {
                titleView.setSubTitle("");
            }
        } else {
            titleView.setSubTitle("Not Accepting Rewards Today");
            isOpen = false;
        }
    }

    /**
     * Shows only the first element of getUpcomingEvents; with none, both the event card and the
     * view-all button are hidden.
     */
    private void loadNextEvent() {
        List<EventModel> upcomingEvents = venue.getUpcomingEvents();

        if (upcomingEvents.size() > 0) {
            final EventModel event = upcomingEvents.get(0);

            ImageUtils.setImage(Endpoints.CDN + event.imageId, postImage, true);
            rbBrandName.setText(event.title);
            // Element 0 holds the date text and element 1 the time text, shown in separate views.
            String[] eventDate = ATDateUtils.eventDateAndTime(event.startDate, event.stopDate);
            rbEventDate.setText(eventDate[0]);
            rbEventTitming.setText(eventDate[1]);

            rbDrinksRemaining.setText(event.drinksRemaining + " drinks remaining");

            rbEventDate.setFontWeight(1);

            // The click passes the event's brand JSON and the raw event JSON, tagged with adapter
            // "event" rather than "brand".
            nextEventHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationHelper navigationHelper = new NavigationHelper(getContext());
                    Bundle b = new Bundle();
                    b.putString("data", event.getBrandJson().toString());
                    b.putString("eventData", event.json);
                    b.putString("adapter", "event");
                    navigationHelper.openActivity(EventActivity.class, b);
                }
            });

        } else {
            eventViewAll.setVisibility(View.GONE);
            nextEventHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // the activity is already finishing when no venue was found
        if (venue != null) {
            updateRewardTiming();
        }
    }
}

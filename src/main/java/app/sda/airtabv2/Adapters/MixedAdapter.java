/*
 * Renders a mixed activity feed held in a JSONArray, one row per entry. getItemViewType reads each
 * entry's "docType" and maps it to an integer view type. onCreateViewHolder turns that integer
 * into an inflated layout and a matching holder class. onBindViewHolder then picks its branch by
 * holder class, fills text and images from the entry, and wires taps that open venue, profile or
 * image screens through the shared context. The wording changes when the entry's user id equals
 * UserHelper's logged-in user id. setItems must be called before the RecyclerView first asks for a
 * count or a type, because every method reads the items field directly.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.sda.airtabv2.Activities.OtherProfileActivity;
import app.sda.airtabv2.Activities.SingleImageViewer;
import app.sda.airtabv2.Activities.VenueActivity;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.CircleImageView;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.TextUtility;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter keeps the caller's JSONArray reference as given by setItems, so later changes the
 * caller makes to that array show up in the next count, type or bind call.
 */
public class MixedAdapter extends RecyclerView.Adapter {
    private JSONArray items;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     * type_venueEvent has the same value, 7, as type_accountCreation, and getItemViewType returns
     * type_accountCreation for both docTypes, so VenueEvent entries get the account layout and
     * AccountHolder.
     */
    private final int type_checkin = 1;
    private final int type_album = 2;
    private final int type_image = 3;
    private final int type_video = 4;
    private final int type_followed = 5;
    private final int type_DrinkRedemption = 6;
    private final int type_accountCreation = 7;
    private final int type_venueEvent= 7;
    /**
     * Returned for any unrecognised docType or unreadable entry. onCreateViewHolder has no case
     * for 8, so these rows fall through to its default branch.
     */
    private final int blank = 8;
    /**
     * Used only inside click handlers, to build NavigationHelper and to start activities. Layout
     * inflation uses the parent view's context instead.
     */
    private Context context;
    ATDateUtils atDateUtils;
    TextUtils textUtils;
    Date postDate, sytemDate;
    public OnAdapterItemClickListener listener;
    Login user = new Login();

    public MixedAdapter(Context context) {
        this.context = context;
    }


    /**
     * items stays null until setItems runs, so a count request before that throws
     * NullPointerException.
     */
    @Override
    public int getItemCount() {
        return items.length();
    }

    /**
     * Swaps the array reference and sends no change notification. Rows already on screen keep
     * their old content until the caller notifies the adapter.
     */
    public void setItems(JSONArray feedEntries) {
        this.items = feedEntries;
    }


    /**
     * Compares docType with equals, so matching is case-sensitive. For example,
     * {"docType":"Followed"} gives 5 and a FollowHolder, "VenueEvent" gives 7, and an unknown
     * value such as "Story" gives 8. If docType is missing or the position is out of range,
     * getJSONObject or getString throws JSONException, which is caught here, and the method also
     * returns 8.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (items.getJSONObject(position).getString("docType").toString().equals("CheckIn")) {
                return type_checkin;
            } else if (items.getJSONObject(position).getString("docType").toString().equals("Album")) {
                return type_album;
            } else if (items.getJSONObject(position).getString("docType").toString().equals("ImagePost")) {
                return type_image;
            } else if (items.getJSONObject(position).getString("docType").toString().equals("Video")) {
                return type_video;
            } else if (items.getJSONObject(position).getString("docType").toString().equals("Followed")) {
                return type_followed;
            } else if (items.getJSONObject(position).getString("docType").toString().equals("DrinkRedemption")) {
                return type_DrinkRedemption;
            }
            else if (items.getJSONObject(position).getString("docType").toString().equals("AccountCreation")||items.getJSONObject(position).getString("docType").toString().equals("VenueEvent")  ) {
                return type_accountCreation;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return blank;

    }




    /**
     * Each layout is inflated with attachToRoot false because RecyclerView adds the view itself.
     * The layout params are then replaced, which overrides the root width and height declared in
     * the XML. Check-in, album and image rows wrap their content in both directions; the other
     * rows match the parent's width.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View itemView;
        switch (viewType) {
            case type_checkin:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.locationtypeadapter, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new TextViewHolder(itemView);
                break;
            case type_album:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagealbumtypeadapter, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new AlbumViewHolder(itemView);
                break;
            case type_image:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagetypeadapter, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new ImageViewHolder(itemView);
                break;
            case type_video:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.videotypeadapter, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new VideoViewHolder(itemView);
                break;
            // Follow and redemption rows reuse the image-post layout but get different holder
            // classes, so onBindViewHolder can tell them apart by instanceof even though the views
            // are the same.
            case type_followed:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagetypeadapter, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new FollowHolder(itemView);
                break;
            case type_DrinkRedemption:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagetypeadapter, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new ReddemedHolder(itemView);
                break;

            // Reached for both AccountCreation and VenueEvent entries, because both map to 7.
            case type_accountCreation:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.accountcreateadapter, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new AccountHolder(itemView);
                break;

            // Fallback for view type 8. LayoutParams sizes are in pixels, so unknown entries take
            // a fixed 500-pixel-tall row with the default timeline layout, held by a
            // VideoViewHolder.
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.defaulttimelinefragment, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 500));
                vh = new VideoViewHolder(itemView);
                break;
        }

        return vh;
    }

    /**
     * The checks below are separate ifs, not else-ifs, but the holder classes are unrelated, so
     * only one branch matches a given holder. Holders are recycled, so anything a branch does not
     * set keeps the value from the row's previous item. A JSONException partway through a branch
     * leaves the remaining views with that old content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof VideoViewHolder) {
            new MediaController(context);

        }
        // Check-in rows. The "user" object is required: if it is missing, getJSONObject throws,
        // the rest of this branch is skipped, and only the marker icon set just before is current.
        // The other fields are read by CoreUtils.extractString using dash-joined keys.
        if (holder instanceof TextViewHolder) {
            TextViewHolder tv = (TextViewHolder) holder;
            tv.imgv_profile_pic.setImageResource(R.drawable.marker_history);
            try {
                JSONObject item = items.getJSONObject(position);
                JSONObject userJson = item.getJSONObject("user");
                String checkInTimeStamp = CoreUtils.extractString(item,"checkInTimeStamp");
                String updatedAt = CoreUtils.extractString(item,"updatedAt");
                String name = CoreUtils.extractString(item,"venue-name");
                String city = CoreUtils.extractString(item,"venue-city");
                String imageUrl = CoreUtils.extractString(item,"venue-imageId");
                final String venueid = CoreUtils.extractString(item,"venue-venueId");
                String firstName = CoreUtils.extractString(item,"user-firstName");
                String lastName = CoreUtils.extractString(item,"user-lastName");
                String _id = CoreUtils.extractString(item,"user-userId");
                // This formatted check-in date only feeds the activity-details line, which is
                // hidden below. The visible time is the relative time built from updatedAt.
                String newDate= ATDateUtils.formatDate(checkInTimeStamp, "E, MMM dd hh:mm aaa");
                tv.tv_post_time.setText(ATDateUtils.getTimeAgo(updatedAt));
               // the logged-in user's own check-in gets a different message
               if(_id.equals(UserHelper.getInstance().getLoginUserId())){
                   // A logged-in user's own check-in shows a bundled resource image, referenced by
                   // a res:/ URI, rather than that user's avatar.
                   ImageUtils.setImage("res:/2130837779", tv.imgv_profile_pic, false);
                   tv.tv_personname.setText("Checked in at "+ TextUtility.capitalize(name));

                }else {
                    String avatar = CoreUtils.avatarUrl(userJson, null);
                   ImageUtils.setImage(avatar, tv.imgv_profile_pic, false);
                   tv.tv_personname.setText(TextUtility.capitalize(firstName)+ " "+ TextUtility.capitalize(lastName)+ " checked in at "+ TextUtility.capitalize(name));

                }


                   // The details text is filled in before the view is hidden, so making
                   // tv_activitydetails visible again would show "Checked in on" plus the
                   // formatted date without further changes.
                   tv.tv_cityNmae.setText(city);
                   tv.tv_activitydetails.setText("Checked in on " +newDate);
                   tv.tv_activitydetails.setVisibility(View.GONE);

                   // The venue image URL is the CDN base with the venue's imageId appended.
                   ImageUtils.setImage((Endpoints.CDN + imageUrl), tv.imgv_postedImage, true);
                // The container and the image both open VenueActivity with the same "venueId".
                // venueid is final so the anonymous listeners can capture it. The listeners are
                // replaced on every bind, so a recycled row always opens the venue it currently
                // shows.
                tv.containerCheckinlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper navigationHelper = new NavigationHelper(context);
                        Bundle bundle = new Bundle();
                        bundle.putString("venueId", venueid);
                        navigationHelper.openActivity(VenueActivity.class, bundle);
                    }
                });
                tv.imgv_postedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper navigationHelper = new NavigationHelper(context);
                        Bundle bundle = new Bundle();
                        bundle.putString("venueId", venueid);
                        navigationHelper.openActivity(VenueActivity.class, bundle);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Image-post rows. The city line is hidden because these entries supply no city.
        if (holder instanceof ImageViewHolder) {


            ImageViewHolder imgv = (ImageViewHolder) holder;
            imgv.tv_cityNmae.setVisibility(View.GONE);
            try {
                JSONObject item = items.getJSONObject(position);
                String updatedAt = CoreUtils.extractString(item,"updatedAt");
                String imageId = CoreUtils.extractString(item,"imageId");
                final String fromUserId = CoreUtils.extractString(item,"fromUserId");
                String fromUserFirstName = CoreUtils.extractString(item,"fromUserFirstName");
                String fromUserLastName = CoreUtils.extractString(item,"fromUserLastName");

                imgv.tv_post_time.setText(ATDateUtils.getTimeAgo(updatedAt));

                // The logged-in user's own post reads " Added a photo ". Other users' posts show
                // the capitalised first name, then the result of CoreUtils.getInitial on the
                // capitalised last name.
                if(fromUserId.equals(UserHelper.getInstance().getLoginUserId())){
                    imgv.tv_personname.setText(" Added a photo ");
                }else {
                    imgv.tv_personname.setText(TextUtility.capitalize(fromUserFirstName)+" " +CoreUtils .getInitial(TextUtility.capitalize(fromUserLastName))+" added a photo ");
                }

                // The full formatted date of updatedAt goes in the secondary line, alongside the
                // relative time shown above.
                String newDate= ATDateUtils.formatDate(updatedAt, "E, MMM dd hh:mm aaa");
                imgv.tv_last_upload_time.setText(newDate);


                final String imageID = imageId;
                // Every image post shows the same bundled resource as its profile picture, not the
                // poster's avatar.
                ImageUtils.setImage("res:/2130837777", imgv.imgv_profile_pic, false);
                ImageUtils.setImage((Endpoints.CDN + imageId), imgv.imgv_postedImage, true);
                // With adjustViewBounds on, the image view can resize its bounds to keep the
                // loaded picture's aspect ratio, within the layout's limits.
                imgv.imgv_postedImage.setAdjustViewBounds(true);
                // Tapping the name opens OtherProfileActivity. The userId travels inside a Bundle
                // stored under the "data" extra, not as a top-level extra. This listener is set
                // for own posts too.
                imgv.tv_personname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("userId", fromUserId);
                        Intent i = new Intent(context, OtherProfileActivity.class);
                        i.putExtra("data", b);
                        context.startActivity(i);
                    }
                });
                // SingleImageViewer receives the bare imageId as a top-level extra, without the
                // CDN prefix that is used for display here.
                imgv.imgv_postedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, SingleImageViewer.class);
                        i.putExtra("imageId", imageID);
                        context.startActivity(i);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        // Album rows read no JSON; binding only sets the marker icon.
        if (holder instanceof AlbumViewHolder) {

            AlbumViewHolder av = (AlbumViewHolder) holder;
            av.imgv_profile_pic.setImageResource(R.drawable.marker_small);


        }
        if (holder instanceof FollowHolder) {
            FollowHolder follow = (FollowHolder) holder;
            // Only two of the follow cases below attach a name listener. Clearing it first stops a
            // recycled row from opening the profile of a previous item.
            follow.tv_personname.setOnClickListener(null);
            JSONObject itemUser = null;
            JSONObject itemVenue = null;
            try {
                JSONObject items_value = items.getJSONObject(position);


                // "userFollowed" and "venueFollowed" are optional. "userFollowing" is required:
                // getJSONObject throws if it is absent and nothing below runs. If an entry carried
                // both followed objects, both blocks would run, and the venue block runs last, so
                // its text and visibility would win on the shared views.
                if (items_value.has("userFollowed")) {
                    itemUser = items_value.getJSONObject("userFollowed");
                }

                JSONObject itemUserFollowing = items_value.getJSONObject("userFollowing");
                if (items_value.has("venueFollowed")) {
                    itemVenue = items_value.getJSONObject("venueFollowed");
                }



                //if user following
                if (itemUser != null) {

                    String updatedAt = CoreUtils.extractString(items_value,"updatedAt");
                    String imageId = CoreUtils.extractString(itemUser,"imageUrl");
                    String fromUserFirstName = CoreUtils.extractString(itemUser,"firstName");
                    String fromUserLastName = CoreUtils.extractString(itemUser,"lastName");
                    final String followeduserId = CoreUtils.extractString(itemUser,"userId");
                    final String followingUserId = CoreUtils.extractString(itemUserFollowing,"userId");
                    String followingFirstname = CoreUtils.extractString(itemUserFollowing,"firstName");
                    String followingLastname = CoreUtils.extractString(itemUserFollowing,"lastName");


                    follow.tv_post_time.setText(ATDateUtils.getTimeAgo(updatedAt));

                    String newDate= ATDateUtils.formatDate(updatedAt, "E, MMM dd hh:mm aaa");
                    follow.tv_post_time.setText(ATDateUtils.getTimeAgo(updatedAt));

                    // The posted-image view is hidden for user follows. The followed user's
                    // imageUrl is still loaded into it at the end of this block.
                    follow.imgv_postedImage.setVisibility(View.GONE);


                    String userA = "";
                    String userB = "";


                    //if login user is the user doing the following
                    if (followingUserId.equals(UserHelper.getInstance().getLoginUserId())) {
                        // There are three wordings. If the logged-in user did the following: "You
                        // followed" plus the followed user's first name and initial, showing the
                        // followed user's avatar. If the logged-in user was followed: the
                        // follower's name plus "followed You". Otherwise: "A followed B". Each
                        // name is the capitalised first name plus getInitial of the last name.
                        userA = "You";
                        userB = TextUtility.capitalize(fromUserFirstName) + " " + CoreUtils.getInitial(TextUtility.capitalize(fromUserLastName));
                        String imagePath = CoreUtils.avatarUrl(itemUser, null);

                        ImageUtils.setImage(imagePath, follow.imgv_profile_pic, false);
                        follow.tv_personname.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle b = new Bundle();
                                b.putString("userId", followeduserId);
                                Intent i = new Intent(context, OtherProfileActivity.class);
                                i.putExtra("data", b);
                                context.startActivity(i);
                            }
                        });


                    } else if (followeduserId.equals(UserHelper.getInstance().getLoginUserId())) {
                        String imagePath = CoreUtils.avatarUrl(itemUserFollowing, null);
                        ImageUtils.setImage(imagePath, follow.imgv_profile_pic, false);
                        userA = TextUtility.capitalize(followingFirstname) + " " + CoreUtils.getInitial(TextUtility.capitalize(followingLastname));
                        userB = "You";
                        follow.tv_personname.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle b = new Bundle();
                                b.putString("userId", followingUserId);
                                Intent i = new Intent(context, OtherProfileActivity.class);
                                i.putExtra("data", b);
                                context.startActivity(i);
                            }
                        });
                    } else {
                        // Third-party follows attach no name listener, so the null set at the top
                        // of the branch stays in place.
                        String imagePath = CoreUtils.avatarUrl(itemUserFollowing, null);
                        ImageUtils.setImage(imagePath, follow.imgv_profile_pic, false);
                        userA = TextUtility.capitalize(followingFirstname) + " " + CoreUtils.getInitial(TextUtility.capitalize(followingLastname));
                        userB = TextUtility.capitalize(fromUserFirstName) + " " + CoreUtils.getInitial(TextUtility.capitalize(fromUserLastName));
                    }





                    follow.tv_personname.setText(userA + " followed " + userB);
                    follow.tv_last_upload_time.setText(newDate);
                    follow.tv_last_upload_time.setVisibility(View.VISIBLE);
                    // Across these three calls the city line ends up hidden. Only the final GONE
                    // has a lasting effect on screen.
                    follow.tv_cityNmae.setVisibility(View.VISIBLE);
                    follow.tv_cityNmae.setText("Follow User");
                    follow.tv_cityNmae.setVisibility(View.GONE);
                    ImageUtils.setImage((Endpoints.CDN + imageId), follow.imgv_postedImage, true);

                }


                //if user follows a venue
                if (itemVenue != null) {
                    // A venue follow. The follower fields come from userFollowing; the venue's
                    // name, city and image come from venueFollowed.
                    String updatedAt = CoreUtils.extractString(items_value,"updatedAt");
                    String imageId = CoreUtils.extractString(itemVenue,"imageId");
                    String name = CoreUtils.extractString(itemVenue,"name");
                    String city = CoreUtils.extractString(itemVenue,"city");
                    CoreUtils.extractString(itemVenue,"venueId");
                    String followingUserId = CoreUtils.extractString(itemUserFollowing,"userId");
                    String followingFirstname = CoreUtils.extractString(itemUserFollowing,"firstName");
                    String followingLastname = CoreUtils.extractString(itemUserFollowing,"lastName");

                    follow.tv_post_time.setText(ATDateUtils.getTimeAgo(updatedAt));

                    String newDate= ATDateUtils.formatDate(updatedAt, "E, MMM dd hh:mm aaa");
                    follow.tv_post_time.setText(ATDateUtils.getTimeAgo(updatedAt));


                    // Venue follows show a bundled resource icon in place of any avatar.
                    ImageUtils.setImage("res:/2130837778", follow.imgv_profile_pic, false);
                    follow.tv_last_upload_time.setText("Followed a venue on " + newDate);
                    // Visibility is set explicitly in both directions because a recycled
                    // FollowHolder may last have shown a user follow, where the city line and
                    // posted image were hidden.
                    follow.tv_last_upload_time.setVisibility(View.GONE);
                    follow.tv_cityNmae.setVisibility(View.VISIBLE);
                    follow.tv_cityNmae.setText(city);
                    follow.imgv_postedImage.setVisibility(View.VISIBLE);


                    // Unlike user follows, other people's venue follows show the full capitalised
                    // last name, not an initial.
                    if (followingUserId.equals(UserHelper.getInstance().getLoginUserId())) {
                        follow.tv_personname.setText("Favorited " + TextUtility.capitalize(name));

                    } else {
                        follow.tv_personname.setText(TextUtility.capitalize(followingFirstname) + " " + TextUtility.capitalize(followingLastname) + " Favorited " + TextUtility.capitalize(name));

                    }
                    ImageUtils.setImage((Endpoints.CDN + imageId), follow.imgv_postedImage, true);
                    // These listeners do nothing, so taps on the container and the venue image
                    // have no effect. Both listeners stay attached if the holder is later reused
                    // for a user-follow entry.
                    follow.containerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {



                        }
                    });
                    follow.imgv_postedImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        // Redemption rows. The cocktail drawable is a placeholder that is replaced by the user's
        // image at the end of the branch. If JSON parsing fails first, the placeholder stays.
        if (holder instanceof ReddemedHolder) {
            ReddemedHolder reddemedHolder = (ReddemedHolder) holder;
            reddemedHolder.imgv_profile_pic.setImageResource(R.drawable.cocktail);

            try {

                //PUT IN FUNCTION
                JSONObject feedEntries_value = items.getJSONObject(position);
                // The event, brandInfo and images chain is required; any missing link throws and
                // skips the rest of the branch.
                JSONObject event = feedEntries_value.getJSONObject("event");
                JSONObject brandInfo = event.getJSONObject("brandInfo");
                JSONArray images = brandInfo.getJSONArray("images");

                // Only the first brand image is shown. For example, images ["a","b"] displays the
                // CDN base plus "a", while an empty array hides the view. Both outcomes set
                // visibility because holders are reused.
                if (images.length() > 0) {
                    String imageId = images.getString(0);
                    reddemedHolder.imgv_postedImage.setVisibility(View.VISIBLE);
                    ImageUtils.setImage((Endpoints.CDN + imageId), reddemedHolder.imgv_postedImage, true);
                } else {
                    reddemedHolder.imgv_postedImage.setVisibility(View.GONE);
                }
                String updatedAt = CoreUtils.extractString(feedEntries_value,"updatedAt");
                CoreUtils.extractString(feedEntries_value,"event-eventDescription");
                CoreUtils.extractString(feedEntries_value,"event-brandInfo-brandId");


                String brandName = CoreUtils.extractString(feedEntries_value,"event-brandInfo-name");
                String userId = CoreUtils.extractString(feedEntries_value,"user-userId");
                String imageId = CoreUtils.extractString(feedEntries_value,"user-imageId");
                String firstName = CoreUtils.extractString(feedEntries_value,"user-firstName");
                String lastName = CoreUtils.extractString(feedEntries_value,"user-lastName");


                String newDate= ATDateUtils.formatDate(updatedAt, "E, MMM dd hh:mm aaa");
                reddemedHolder.tv_post_time.setText(ATDateUtils.getTimeAgo(updatedAt));
                reddemedHolder.tv_last_upload_time.setText("Reedemed on " + newDate);


                // The logged-in user sees "Reedemed" plus the brand name. Others see the first
                // name, the last-name initial, "reedemed" and the brand.
                if (userId.equals(UserHelper.getInstance().getLoginUserId())) {

                    reddemedHolder.tv_personname.setText("Reedemed " + TextUtility.capitalize(brandName));


                } else {
                    reddemedHolder.tv_personname.setText(TextUtility.capitalize(firstName) + " " + CoreUtils.getInitial(TextUtility.capitalize(lastName)) + " reedemed " + TextUtility.capitalize(brandName));

                }
                // The profile picture comes from the entry's user-imageId on the CDN, overwriting
                // the placeholder set at the start of the branch.
                ImageUtils.setImage((Endpoints.CDN + imageId), reddemedHolder.imgv_profile_pic, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Account and VenueEvent rows show a fixed welcome card. Every view is forced visible so
        // the card renders in full whatever the holder showed before.
        if (holder instanceof AccountHolder) {

            AccountHolder accountHolder=(AccountHolder) holder;
            accountHolder.imgv_profile_pic.setVisibility(View.VISIBLE);
            accountHolder.tv_cityNmae.setVisibility(View.VISIBLE);
            accountHolder.tv_post_time.setVisibility(View.VISIBLE);
            accountHolder.tv_personname.setVisibility(View.VISIBLE);
            accountHolder.imgv_postedImage.setVisibility(View.VISIBLE);
            accountHolder.divider.setVisibility(View.VISIBLE);
            accountHolder.tv_personname.setText("Welcome to Airtab");
            accountHolder.tv_last_upload_time.setText("Created Airtab account");
            accountHolder.tv_cityNmae.setText("Cheers! You have the best local guide to great places,near by friends and new, undiscovered drinks. Use Airtab to enjoy free drinks* in bars and resturants around you but remember...");
            // Colour.parseColor("#ffffff") sets the body text to opaque white.
            accountHolder.tv_cityNmae.setTextColor(Color.parseColor("#ffffff"));
            accountHolder.tv_statictext.setText("always enjoy responsibly");
            accountHolder.tv_tnc.setText("*see venue(s) for details ");
            // Two bundled resources supply the icon and the banner image.
            ImageUtils.setImage("res:/2130837783", accountHolder.imgv_profile_pic, false);
            ImageUtils.setImage("res:/2130837784", accountHolder.imgv_postedImage, false);
            try {
                //PUT IN FUNCTION

                JSONObject feedEntries_value = items.getJSONObject(position);
                // Unlike CoreUtils.extractString, getString throws JSONException when "updatedAt"
                // is missing. In that case the time line keeps whatever text it had before.
                String updatedAt = feedEntries_value.getString("updatedAt");
                ATDateUtils.formatDate(updatedAt, "E, MMM dd hh:mm aaa");
                accountHolder.tv_post_time.setText(ATDateUtils.getTimeAgo(updatedAt));


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



    }


    /**
     * Holds the check-in row's views from the location layout, including the container that opens
     * the venue on tap.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {


        SimpleDraweeView imgv_profile_pic;
        SimpleDraweeView imgv_postedImage;
        STextView tv_personname, tv_activitydetails, tv_cityNmae, tv_post_time;

        RelativeLayout containerCheckinlayout;

        public TextViewHolder(View itemView) {
            super(itemView);

            imgv_profile_pic = (SimpleDraweeView) itemView.findViewById(R.id.imgv_profile_pic);
            imgv_postedImage = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage);
            tv_personname = (STextView) itemView.findViewById(R.id.tv_personname);
            tv_activitydetails = (STextView) itemView.findViewById(R.id.tv_activitydetails);
            tv_cityNmae = (STextView) itemView.findViewById(R.id.tv_cityNmae);
            tv_post_time = (STextView) itemView.findViewById(R.id.tv_post_time);
            containerCheckinlayout = (RelativeLayout) itemView.findViewById(R.id.containerCheckinlayout);

            // Registering a listener makes the row clickable, so taps on the row background are
            // consumed with no action.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });


        }

    }


    /**
     * Used for video rows and also for the fallback rows created for unknown docTypes.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        VideoView video_view;
        CircleImageView imgv_profile_pic;

        public VideoViewHolder(View itemView) {
            super(itemView);

            video_view = (VideoView) itemView.findViewById(R.id.video_view);
            imgv_profile_pic = (CircleImageView) itemView.findViewById(R.id.imgv_profile_pic);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }


    /**
     * The field tv_last_upload_time is bound to the view with id tv_activitydetails. FollowHolder,
     * ReddemedHolder and AccountHolder use the same mapping.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgv_profile_pic, imgv_postedImage;
        STextView tv_personname, tv_post_time, tv_last_upload_time, tv_cityNmae;
        public ImageViewHolder(View itemView) {
            super(itemView);

            imgv_profile_pic = (SimpleDraweeView) itemView.findViewById(R.id.imgv_profile_pic);
            tv_personname = (STextView) itemView.findViewById(R.id.tv_personname);
            tv_post_time = (STextView) itemView.findViewById(R.id.tv_post_time);
            tv_last_upload_time = (STextView) itemView.findViewById(R.id.tv_activitydetails);
            tv_cityNmae = (STextView) itemView.findViewById(R.id.tv_cityNmae);
            imgv_postedImage = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
        }
    }



    /**
     * Built on the image-post layout, with one extra lookup: containerLayout, which the
     * venue-follow branch attaches a listener to.
     */
    public class FollowHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgv_profile_pic, imgv_postedImage;
        STextView tv_personname, tv_post_time, tv_last_upload_time, tv_cityNmae;
        RelativeLayout containerLayout;
        public FollowHolder(View itemView) {
            super(itemView);

            imgv_profile_pic = (SimpleDraweeView) itemView.findViewById(R.id.imgv_profile_pic);
            tv_personname = (STextView) itemView.findViewById(R.id.tv_personname);
            tv_post_time = (STextView) itemView.findViewById(R.id.tv_post_time);
            tv_last_upload_time = (STextView) itemView.findViewById(R.id.tv_activitydetails);
            tv_cityNmae = (STextView) itemView.findViewById(R.id.tv_cityNmae);
            imgv_postedImage = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.containerLayout);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }


    /**
     * Uses the same lookups as ImageViewHolder on the same layout. The separate class only steers
     * onBindViewHolder to the redemption branch.
     */
    public class ReddemedHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgv_profile_pic, imgv_postedImage;
        STextView tv_personname, tv_post_time, tv_last_upload_time, tv_cityNmae;
        public ReddemedHolder(View itemView) {
            super(itemView);

            imgv_profile_pic = (SimpleDraweeView) itemView.findViewById(R.id.imgv_profile_pic);
            tv_personname = (STextView) itemView.findViewById(R.id.tv_personname);
            tv_post_time = (STextView) itemView.findViewById(R.id.tv_post_time);
            tv_last_upload_time = (STextView) itemView.findViewById(R.id.tv_activitydetails);
            tv_cityNmae = (STextView) itemView.findViewById(R.id.tv_cityNmae);
            imgv_postedImage = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }


    /**
     * Only the profile picture is looked up, matching the album branch, which binds only that
     * view.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {



        CircleImageView imgv_profile_pic;


        public AlbumViewHolder(View itemView) {
            super(itemView);
            imgv_profile_pic = (CircleImageView) itemView.findViewById(R.id.imgv_profile_pic);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


        /**
         * Declared as a non-static inner class of AlbumViewHolder, so creating one needs an
         * enclosing AlbumViewHolder instance. Fallback rows use VideoViewHolder instead.
         */
        public class DefaultTimelineViewHolder extends RecyclerView.ViewHolder {
            ImageView imgNpa;

            public DefaultTimelineViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
            }
        }
    }


    /**
     * Adds the terms line, the static line and the divider from the account layout. The account
     * branch sets each of these on every bind.
     */
    public class AccountHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgv_profile_pic, imgv_postedImage;
        STextView tv_personname, tv_post_time, tv_last_upload_time, tv_cityNmae,tv_tnc,tv_statictext;
        View  divider;

        public AccountHolder(View itemView) {
            super(itemView);

            imgv_profile_pic = (SimpleDraweeView) itemView.findViewById(R.id.imgv_profile_pic);
            tv_personname = (STextView) itemView.findViewById(R.id.tv_personname);
            tv_post_time = (STextView) itemView.findViewById(R.id.tv_post_time);
            tv_last_upload_time = (STextView) itemView.findViewById(R.id.tv_activitydetails);
            tv_cityNmae = (STextView) itemView.findViewById(R.id.tv_cityNmae);
            tv_tnc = (STextView) itemView.findViewById(R.id.tv_tnc);
            tv_statictext = (STextView) itemView.findViewById(R.id.tv_statictext);
            imgv_postedImage = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage);
            divider=(View)itemView.findViewById(R.id.divider);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }


}

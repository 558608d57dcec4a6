/*
 * Turns a JSON array of timeline entries into RecyclerView rows. getItemViewType picks a row kind
 * from the entry's follow keys, its view_more flag or its docType string. onCreateViewHolder
 * inflates the matching layout and holder class for that kind. onBindViewHolder then fills the
 * holder from the same entry, choosing the branch by the holder's class. All of these share the
 * JSONArray passed to setItems, so the array must be set before the list asks for a count and must
 * stay the same between type lookup and binding. Taps open profiles, venues, brands or a
 * full-screen image, and the optional listener hears only view-more rows.
 */
package app.sda.airtabv2.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.sda.airtabv2.Activities.EventActivity;
import app.sda.airtabv2.Activities.SingleImageViewer;
import app.sda.airtabv2.BusinessObjects.ATNavigator;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.ATTitleWidget;
import app.sda.airtabv2.Components.CircleImageView;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Model.user.Login;
import app.sda.airtabv2.Network.Endpoints;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.TextUtility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw Adapter type, so holders arrive as the base ViewHolder and every bind branch
 * must test and downcast them with instanceof.
 */
public class MixAdapter_V2 extends RecyclerView.Adapter {

    /**
     * Receives clicks from view-more rows only. ViewMoreHolder reads it once when the holder is
     * built, so it has to be set before those rows are created.
     */
    public OnAdapterItemClickListener listener;
    /**
     * Recreated on every bind while a user is logged in. Click handlers read these fields at tap
     * time, so they use whichever instance the most recent bind created, not one tied to their own
     * row.
     */
    ATNavigator atNavigator;
    NavigationHelper navigationHelper;

    /**
     * Row kind codes. getItemViewType returns them and onCreateViewHolder switches on them, so
     * each code needs its own case there. The value 12 is not used, and blank marks entries that
     * no check recognises.
     */
    private final int type_checkin = 1 ;
    private final int  type_album= 2 ;
    private final int  type_image= 3 ;
    private final int  type_video = 4;
    private final int  type_userfollowed = 5;
    private final int type_DrinkRedemption  = 6;
    private final int type_accountCreation  = 7;
    private final int  type_venuefolllowed = 8 ;
    private final int  type_UserProfilePost= 9;
    private final int  type_profile_photo_changed= 10;
    private final int  type_venueEvent = 11;
    private final int type_view_more = 13;
    private final int blank = 20 ;
    Date postDate,sytemDate;
    ATDateUtils atDateUtils ;
    /**
     * Used to build Intents that open the image viewer and to construct the navigators on each
     * bind.
     */
    private Context context;
    TextUtils textUtils ;
    /**
     * Feed entries, one JSONObject per row, in display order. The field is null until setItems is
     * called.
     */
    private JSONArray items;
    Login user = new Login();

    public MixAdapter_V2(Context context) {
        this.context = context;
    }



    /**
     * Counts entries straight from the array, so setItems must run before the list first asks for
     * a count.
     */
    @Override
    public int getItemCount() {
        return items.length();
    }

    /**
     * Keeps the caller's array itself rather than a copy. Later changes the caller makes to it
     * show up in the rows, and the owner must notify the adapter for the list to redraw.
     */
    public void setItems(JSONArray feedEntries) {
        this.items = feedEntries;
    }

    /**
     * Only view-more rows created after this call get a click handler that uses the listener; see
     * ViewMoreHolder.
     */
    public void setListener(OnAdapterItemClickListener listener) {
        this.listener = listener;
    }



    /**
     * Checks run in a fixed order and the first match wins: a true view_more flag, then a
     * userFollowed key, then a venueFollowed key, then exact docType strings. For example, an
     * entry whose only key of interest is docType "Video" returns 4, and onCreateViewHolder turns
     * that into a VideoViewHolder. An entry with both follow keys counts as a user-follow row. A
     * missing docType throws JSONException, which is printed, and the method returns blank.
     */
    @Override
    public int getItemViewType(int position) {
        //here change of type will be done with object and according the position

        try {

            // The has test comes first because getBoolean throws on a missing key. When view_more
            // is present but false, the entry continues on to the later checks.
            if(items.getJSONObject(position).has("view_more") && items.getJSONObject(position).getBoolean("view_more")){
                return type_view_more;
            }
            else if(items.getJSONObject(position).has("userFollowed")){

                // The follow keys are tested before docType, so a follow entry is classed by its
                // key even if it also carries a docType.
                return type_userfollowed;
            }

            else if(items.getJSONObject(position).has("venueFollowed")){

                return  type_venuefolllowed;
            }

            else if (items.getJSONObject(position).getString("docType").toString().equals("CheckIn")){
                return type_checkin;

            }

            else if(items.getJSONObject(position).getString("docType").toString().equals("Album")){

                return type_album;
            }

            else if(items.getJSONObject(position).getString("docType").toString().equals("ImagePost")){
                return type_image;
            }

            else if(items.getJSONObject(position).getString("docType").toString().equals("Video")){

                return type_video;
            }

            else if (items.getJSONObject(position).getString("docType").toString().equals("DrinkRedemption")){
                return type_DrinkRedemption;

            }

           else if(items.getJSONObject(position).getString("docType").toString().equals("AccountCreation")){
               return type_accountCreation;

           }

           else if (items.getJSONObject(position).getString("docType").toString().equals("VenueEvent")){
                return type_venueEvent;

            }

            else if(items.getJSONObject(position).getString("docType").toString().equals("UserProfilePost")){
                return type_UserProfilePost;

            }
            else if (items.getJSONObject(position).getString("docType").equals("AccountPhotoUpdate")){
                // This test skips the toString call the others make. getString already returns a
                // String, so the comparison is the same.
                return type_profile_photo_changed;

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
        // Reached for an unrecognised docType and after any JSONException. onCreateViewHolder
        // gives blank a placeholder row.
        return blank;
    }

    /**
     * Each case inflates its own layout and, in most cases, replaces the layout params so the row
     * width is fixed here. Check-in, album and image rows use wrap-content width, while the other
     * kinds match the parent. View-more rows keep the params produced by inflation.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        View itemView;

        switch (viewType) {
            case  type_checkin:
                // attachToRoot is false because RecyclerView adds the row itself. Passing parent
                // still lets the layout's root params be resolved against the list.
                itemView= LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_type_location_v2, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                vh=new TextViewHolder(itemView);


                break;
            case  type_album:
                itemView= LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_imagealbumtype_v2, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new AlbumViewHolder(itemView);

                break;
            case type_image :
                itemView= LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_imagetype_v2, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new ImageViewHolder(itemView);

                break;
            case type_video :
                itemView= LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_videotype_v2, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new VideoViewHolder(itemView);
                break;
            case type_userfollowed :
                itemView= LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_follow_v2, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new UserFollowedHolder(itemView);
                break;

            case type_DrinkRedemption:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reedem_v2, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,   RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new ReddemedHolder(itemView);
                break;

            case type_accountCreation:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_accounttype_v2, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,   RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new AccountHolder(itemView);

                break;
            case type_venuefolllowed:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_venue_follow_v2, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,   RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new VenueFollowedHolder(itemView);

                break;
            // The view-more row is the only case that does not replace the params from inflation.
            case type_view_more:
                itemView= LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_view_more, parent, false);
                vh = new ViewMoreHolder(itemView);

                break;
            case type_UserProfilePost:
                itemView=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_userprofilepost_v2,parent,false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
                vh=new UserProfilePostHolder(itemView);
                break;
            // Profile-photo rows reuse the image-post layout. Their holder extends
            // ImageViewHolder, so the same view lookups apply to both.
            case type_profile_photo_changed:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_imagetype_v2, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,   RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new AvatarChangedHolder(itemView);
                break;
            case type_venueEvent:
                // This layout must contain every id that VenueEventHolder's @BindView fields name,
                // because the holder constructor binds them all at once.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_venue_event, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,   RecyclerView.LayoutParams.WRAP_CONTENT));
                vh = new VenueEventHolder(itemView);
                break;
            // Covers blank and any code without its own case. It builds a one-pixel-high row
            // backed by a VideoViewHolder, which onBindViewHolder never fills, so the entry takes
            // almost no space.
            default:
                itemView= LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.defaulttimelinefragment, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,1));
                vh = new VideoViewHolder(itemView);
                break;
        }
        return vh;


    }

    /**
     * Dispatches on the holder's class rather than on the view type. Each branch reads the entry
     * at position and sets text, images and click handlers. A JSONException from a required key is
     * caught inside each branch and only printed, so views set before the failing key keep their
     * new values and later views keep their old ones.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The whole body sits under this check, so no row is bound while no user is logged in.
        if (UserHelper.getInstance().isLoggedIn()) {
            // Fresh navigator objects are made on every bind. The click handlers below reach them
            // through these fields at tap time.
            atNavigator = new ATNavigator(context);
            navigationHelper = new NavigationHelper(context);

            // AvatarChangedHolder is a subclass of ImageViewHolder, so it is tested first and kept
            // out of the else block. Otherwise the image-post branch below would bind the same
            // holder a second time.
            if (holder instanceof AvatarChangedHolder) {
                AvatarChangedHolder ah = (AvatarChangedHolder) holder;
                try {
                    JSONObject item = items.getJSONObject(position);
                    final String fName = CoreUtils.extractString(item, "user-firstName");
                    // The name is shown as the first name followed by whatever
                    // CoreUtils.getInitial returns for the last name.
                    final String lName = CoreUtils.getInitial(CoreUtils.extractString(item, "user-lastName"));
                    final String avatar = CoreUtils.avatarUrl(item.getJSONObject("user"), "100");
                    final String updatedAt = CoreUtils.extractString(item, "updatedAt");
                    final String uID = CoreUtils.extractString(item, "user-userId");
                    // Keeps the time-ago text up to its last "ago". For "3 hours ago", lastIndexOf
                    // gives 8 and substring(0, 8) yields "3 hours ". The text is expected to
                    // contain "ago".
                    int lastIndex = ATDateUtils.getTimeAgo(updatedAt).lastIndexOf("ago");
                    final String time = ATDateUtils.getTimeAgo(updatedAt).substring(0, lastIndex);
                    final String imageId = CoreUtils.extractString(item, "imageId");

                    // The activity text is fixed. Only the name, avatar, new picture and time come
                    // from the entry.
                    ah.tv_personname.setText(fName + " " + lName);
                    ImageUtils.setImage(avatar, ah.imgv_profile_pic, false);
                    ImageUtils.setImage(Endpoints.CDN + imageId, ah.imgv_postedImage, true);
                    ah.tv_post_time.setText(time);
                    ah.tv_activity_detail.setText("Updated profile picture");
                    ah.tv_personname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            atNavigator.openProfile(uID, "", "Timeline", "", "");
                        }
                    });
                    ah.imgv_profile_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            atNavigator.openProfile(uID, "", "Timeline", "", "");
                        }
                    });
                    // Tapping the new picture opens SingleImageViewer with the raw imageId, not
                    // the CDN URL, in the "imageId" extra.
                    ah.imgv_postedImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, SingleImageViewer.class);
                            i.putExtra("imageId", imageId);
                            context.startActivity(i);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Venue event rows: an upper-cased title, the event image loaded from the CDN base
                // plus event-imageId, and a subtitle that depends on the event dates.
                if (holder instanceof VenueEventHolder) {
                    VenueEventHolder venueEventHolder = (VenueEventHolder) holder;
                    try {
                        final JSONObject item = items.getJSONObject(position);
                        venueEventHolder.itemTitle.setTitle(CoreUtils.extractString(item, "event-eventTitle").toUpperCase());
                        venueEventHolder.itemDescription.setText(CoreUtils.extractString(item, "event-eventDescription"));
                        ImageUtils.setImage(Endpoints.CDN + CoreUtils.extractString(item, "event-imageId"), venueEventHolder.itemPostImage, true);
                        ImageUtils.setImage("res:/2130837783", venueEventHolder.imgvProfilePic, false);
                        // The event object and both of its date strings are required. If any is
                        // missing, the subtitle and the row click handler are skipped.
                        JSONObject event = item.getJSONObject("event");
                        Date startDate = CoreUtils.parseDate(event.getString("eventStartDate"));
                        Date stopDate = CoreUtils.parseDate(event.getString("eventEndDate"));
                        // When ATDateUtils.isLive accepts the start and end dates, the subtitle is
                        // a fixed LIVE NOW label in a fixed color. Otherwise it is built as HTML:
                        // a bold prefix, then the duration text, then " at " and the venue name,
                        // all parsed by TextUtility.fromHtml.
                        if (ATDateUtils.isLive(startDate, stopDate)) {
                            venueEventHolder.itemSubtitle.setText("LIVE NOW");
                            venueEventHolder.itemSubtitle.setTextColor(Color.parseColor("#2BB776"));
                        } else {
                            String subtitle = "<b>PINTLY EVENT: </b>";
                            subtitle += ATDateUtils.eventDurationString(CoreUtils.parseDate(event.getString("eventStartDate")), CoreUtils.parseDate(event.getString("eventEndDate")));
                            subtitle += " at " + CoreUtils.extractString(item, "venue-name");
                            venueEventHolder.itemSubtitle.setText(TextUtility.fromHtml(subtitle));
                        }
                        // The whole row opens the entry's venue with "ACTIVITY" as the second
                        // argument. Unlike the other handlers, this one builds its own ATNavigator
                        // at tap time instead of using the shared field.
                        venueEventHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ATNavigator navigator = new ATNavigator(context);
                                navigator.openVenue(CoreUtils.extractString(item, "venue-venueId"), "ACTIVITY");
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Check-in rows. The user object is required for the avatar, and the names, ids
                // and venue data come from dash-joined keys read through CoreUtils.extractString.
                if (holder instanceof TextViewHolder) {
                    TextViewHolder tv = (TextViewHolder) holder;
                    try {
                        JSONObject item = items.getJSONObject(position);
                        final JSONObject userJson = item.getJSONObject("user");
                        CoreUtils.extractString(item, "checkInTimeStamp");
                        final String updatedAt = CoreUtils.extractString(item, "updatedAt");
                        String name = CoreUtils.extractString(item, "venue-name");
                        String city = CoreUtils.extractString(item, "venue-city");
                        String imageUrl = CoreUtils.extractString(item, "venue-imageId");
                        final String venueid = CoreUtils.extractString(item, "venue-venueId");
                        String firstName = CoreUtils.extractString(item, "user-firstName");
                        String lastName = CoreUtils.extractString(item, "user-lastName");
                        final String _id = CoreUtils.extractString(item, "user-userId");
                        String firstLetter = CoreUtils.getInitial(lastName);
                        // The same trimming of the time-ago text as in the other rows: everything
                        // before the last "ago" is kept.
                        int lastIndex = ATDateUtils.getTimeAgo(updatedAt).lastIndexOf("ago");
                        final String time = ATDateUtils.getTimeAgo(updatedAt).substring(0, lastIndex);


                        tv.tv_post_time.setText(time);

                        //loading profile picture
                        final String avatar = CoreUtils.avatarUrl(userJson, null);
                        ImageUtils.setImage(avatar, tv.imgv_profile_pic, false);

                        // The logged-in user's own check-in hides the person name and shows only
                        // the venue. For anyone else, the name is the upper-cased first name plus
                        // the last-name initial. Visibility is set in both branches because a
                        // recycled holder may arrive in either state.
                        if (_id.equals(UserHelper.getInstance().getLoginUserId())) {
                            tv.tv_personname.setVisibility(View.GONE);
                            tv.tv_venue.setText(name.toUpperCase());
                        } else {
                            tv.tv_personname.setVisibility(View.VISIBLE);
                            tv.tv_personname.setText(firstName.toUpperCase() + " " + firstLetter);
                            tv.tv_venue.setText(name.toUpperCase());
                        }
                        tv.tv_cityNmae.setText(city);
                        ImageUtils.setImage(Endpoints.CDN + imageUrl, tv.imgv_postedImage, true);

                        // The container, the posted image and the venue name all open the venue.
                        // The name and the avatar open the user's profile. Every call passes the
                        // same "Timeline" argument.
                        tv.containerCheckinlayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                atNavigator.openVenue(venueid, "Timeline");
                            }
                        });

                        tv.tv_personname.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                atNavigator.openProfile(_id, "", "Timeline", "", "");
                            }
                        });
                        tv.imgv_postedImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                atNavigator.openVenue(venueid, "Timeline");
                            }
                        });

                        tv.tv_venue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                atNavigator.openVenue(venueid, "Timeline");
                            }
                        });


                        tv.imgv_profile_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                atNavigator.openProfile(_id, "", "Timeline", "", "");
                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Image-post rows. The city line is always hidden for these.
                if (holder instanceof ImageViewHolder) {
                    ImageViewHolder imgv = (ImageViewHolder) holder;
                    imgv.tv_cityNmae.setVisibility(View.GONE);
                    try {

                        JSONObject item = items.getJSONObject(position);
                        String updatedAt = CoreUtils.extractString(item, "updatedAt");

                        String imageId = CoreUtils.extractString(item, "imageId");
                        final String fromUserId = CoreUtils.extractString(item, "fromUserId");
                        String fromUserFirstName = CoreUtils.extractString(item, "fromUserFirstName");
                        String fromUserLastName = CoreUtils.extractString(item, "fromUserLastName");

                        int lastIndex = ATDateUtils.getTimeAgo(updatedAt).lastIndexOf("ago");
                        String time = ATDateUtils.getTimeAgo(updatedAt).substring(0, lastIndex);

                        String firstLetter = CoreUtils.getInitial(fromUserLastName);

                        // Both branches set the same name text: the capitalised first name plus
                        // the upper-cased last-name initial. Own posts use the dark text color and
                        // make the activity and time views visible. Other users' posts get "Added
                        // a photo" in the normal color, with the upper time view hidden.
                        if (fromUserId.equals(UserHelper.getInstance().getLoginUserId())) {
                            imgv.tv_personname.setText(TextUtility.capitalize(fromUserFirstName) + " " + firstLetter.toUpperCase());
                            imgv.tv_personname.setTextColor(context.getResources().getColor(R.color.textColorDark));
                            imgv.tv_last_upload_time.setVisibility(View.VISIBLE);
                            imgv.tv_post_time.setVisibility(View.VISIBLE);
                            imgv.tv_personname.setVisibility(View.VISIBLE);
                            imgv.tv_post_time.setText(time);

                            imgv.imgv_profile_pic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    atNavigator.openProfile(fromUserId, "", "Timeline", "", "");
                                }
                            });

                        } else {


                            imgv.tv_personname.setText(TextUtility.capitalize(fromUserFirstName) + " " + firstLetter.toUpperCase());
                            // tv_last_upload_time and tv_activity_detail are both looked up from
                            // R.id.tv_activitydetails, so this text goes into the activity-details
                            // view.
                            imgv.tv_last_upload_time.text("Added a photo");
                            imgv.tv_last_upload_time.setTextColor(context.getResources().getColor(R.color.textColor));
                            imgv.tv_post_time.setText(time);
                            imgv.tv_post_time_up.setVisibility(View.GONE);
                            imgv.tv_personname.setVisibility(View.VISIBLE);
                            imgv.imgv_profile_pic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    atNavigator.openProfile(fromUserId, "", "Timeline", "", "");
                                }
                            });
                        }


                        ATDateUtils.formatDate(updatedAt, "E, MMM dd hh:mm aaa");


                        // The avatar comes from the entry's user object, which is required. The
                        // displayed name and the profile id come from the fromUser keys instead.
                        final String avatar = CoreUtils.avatarUrl(item.getJSONObject("user"), null);
                        ImageUtils.setImage(avatar, imgv.imgv_profile_pic, false);

                        ImageUtils.setImage(Endpoints.CDN + imageId, imgv.imgv_postedImage, true);
                        imgv.imgv_postedImage.setAdjustViewBounds(true);

                        imgv.tv_personname.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                atNavigator.openProfile(fromUserId, "", "Timeline", "", "");

                            }
                        });
                        // Opens the full-screen viewer with the raw imageId in the "imageId"
                        // extra, the same way the avatar-change and profile-post rows do.
                        imgv.imgv_postedImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, SingleImageViewer.class);
                                i.putExtra("imageId", imageId);
                                context.startActivity(i);

                            }
                        });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Album rows only get a fixed marker drawable on their avatar; no entry data is
                // read.
                if (holder instanceof AlbumViewHolder) {
                    ((AlbumViewHolder) holder).imgv_profile_pic.setImageResource(R.drawable.marker_small);
                }

                // Listeners are cleared first because the branch where the logged-in user is the
                // follower sets only tv_person_two. A recycled holder would otherwise keep
                // handlers pointing at another row's users. tv_person_two needs no reset because
                // every branch sets it.
                if (holder instanceof UserFollowedHolder) {
                    UserFollowedHolder follow = (UserFollowedHolder) holder;
                    follow.tv_person_one.setOnClickListener(null);
                    follow.imgv_profile_pic.setOnClickListener(null);
                    follow.imgv_profile_pic_persontwo.setOnClickListener(null);
                    JSONObject itemUser = null;
                    try {
                        JSONObject items_value = items.getJSONObject(position);

                        // userFollowed is the user being followed and userFollowing is the
                        // follower. userFollowing is required, so an entry without it throws here
                        // and only the cleared listeners take effect.
                        if (items_value.has("userFollowed")) {
                            itemUser = items_value.getJSONObject("userFollowed");
                        }


                        JSONObject itemUserFollowing = items_value.getJSONObject("userFollowing");
                        if (items_value.has("venueFollowed")) {
                            items_value.getJSONObject("venueFollowed");
                        }
                        itemUserFollowing = items_value.getJSONObject("userFollowing");

                        // Without a followed user, nothing beyond the listener reset is bound.
                        if (itemUser != null) {
                            follow.lin_name_one.setVisibility(View.VISIBLE);
                            final String updatedAt = CoreUtils.extractString(items_value, "updatedAt");


                            // The followed user's imageUrl is later used as the posted-image id,
                            // and that user's name pieces build the second label.
                            String imageId = CoreUtils.extractString(itemUser, "imageUrl");
                            String fromUserFirstName = CoreUtils.extractString(itemUser, "firstName");
                            String fromUserLastName = CoreUtils.extractString(itemUser, "lastName");
                            String followeduserId = CoreUtils.extractString(itemUser, "userId");


                            final String followingUserId = CoreUtils.extractString(itemUserFollowing, "userId");
                            final String followingFirstname = CoreUtils.extractString(itemUserFollowing, "firstName");
                            String followingLastname = CoreUtils.extractString(itemUserFollowing, "lastName");
                            follow.tv_post_time_up.setText(ATDateUtils.getTimeAgo(updatedAt));
                            follow.tv_post_time_up.setVisibility(View.GONE);
                            int lastIndex = ATDateUtils.getTimeAgo(updatedAt).lastIndexOf("ago");
                            String time = ATDateUtils.getTimeAgo(updatedAt).substring(0, lastIndex);

                            ATDateUtils.formatDate(updatedAt, "E, MMM dd hh:mm aaa");

                            follow.imgv_postedImage.setVisibility(View.GONE);


                            String firstLetter_one = CoreUtils.getInitial(fromUserLastName);
                            String firstLetter_two = CoreUtils.getInitial(followingLastname);

                            String userA;
                            String userB;

                            // Three cases are checked in order: the logged-in user is the follower
                            // ("You" first), is the user followed ("You" second), or is neither.
                            // The left avatar always shows the follower and the right avatar the
                            // followed user. If both ids equal the logged-in id, the first case
                            // wins.
                            if (followingUserId.equals(UserHelper.getInstance().getLoginUserId())) {
                                final String avatarMe = CoreUtils.avatarUrl(itemUserFollowing, null);
                                final String avatarThey = CoreUtils.avatarUrl(itemUser, null);
                                ImageUtils.setImage(avatarMe, follow.imgv_profile_pic, false);
                                ImageUtils.setImage(avatarThey, follow.imgv_profile_pic_persontwo, false);
                                // In this case only the followed user's name is tappable. The
                                // avatars and the "You" label keep the null listeners set at the
                                // start.
                                userA = "You";
                                userB = TextUtility.capitalize(fromUserFirstName) + " " + firstLetter_one.toUpperCase();
                                final String userId = followeduserId;

                                follow.tv_person_two.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        atNavigator.openProfile(userId, "", "Timeline", "", "");
                                    }
                                });
                            } else if (followeduserId.equals(UserHelper.getInstance().getLoginUserId())) {
                                final String avatarFollower = CoreUtils.avatarUrl(itemUserFollowing, null);
                                final String avatarFollowing = CoreUtils.avatarUrl(itemUser, null);
                                ImageUtils.setImage(avatarFollower, follow.imgv_profile_pic, false);
                                ImageUtils.setImage(avatarFollowing, follow.imgv_profile_pic_persontwo, false);
                                // Here the left label and left avatar open the follower's profile,
                                // and the right label and right avatar open the followed user's
                                // profile. userId and userId_following hold the same id.
                                userA = TextUtility.capitalize(followingFirstname) + " " + firstLetter_two.toUpperCase();
                                userB = "You";
                                final String userId_followed = followeduserId;
                                final String userId_following = followingUserId;
                                final String userId = followingUserId;

                                follow.tv_person_one.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        atNavigator.openProfile(userId, "", "Timeline", "", "");
                                    }
                                });

                                follow.tv_person_two.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        atNavigator.openProfile(userId_followed, "", "Timeline", "", "");
                                    }
                                });

                                follow.imgv_profile_pic.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        atNavigator.openProfile(userId_following, "", "Timeline", "", "");
                                    }
                                });

                                follow.imgv_profile_pic_persontwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        atNavigator.openProfile(userId_followed, "", "Timeline", "", "");
                                    }
                                });
                            } else {
                                final String avatarFollower = CoreUtils.avatarUrl(itemUserFollowing, null);
                                final String avatarFollowing = CoreUtils.avatarUrl(itemUser, null);
                                ImageUtils.setImage(avatarFollower, follow.imgv_profile_pic, false);
                                ImageUtils.setImage(avatarFollowing, follow.imgv_profile_pic_persontwo, false);
                                userA = TextUtility.capitalize(followingFirstname) + " " + firstLetter_two.toUpperCase();
                                userB = TextUtility.capitalize(fromUserFirstName) + " " + firstLetter_one.toUpperCase();
                                final String userId_followed = followeduserId;
                                final String userId_following = followingUserId;

                                follow.tv_person_one.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        atNavigator.openProfile(userId_following, "", "Timeline", "", "");
                                    }
                                });

                                follow.tv_person_two.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        atNavigator.openProfile(userId_followed, "", "Timeline", "", "");
                                    }
                                });

                                follow.imgv_profile_pic.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        atNavigator.openProfile(userId_following, "", "Timeline", "", "");
                                    }
                                });

                                follow.imgv_profile_pic_persontwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        atNavigator.openProfile(userId_followed, "", "Timeline", "", "");
                                    }
                                });

                            }

                            // userA is always the follower's label and userB the followed user's,
                            // matching the avatar order.
                            follow.tv_person_one.setText(userA);
                            follow.tv_person_two.setText(userB);

                            // The trimmed time without "ago" goes into the second time view. The
                            // full text written to tv_post_time_up earlier is hidden.
                            follow.tv_post_time_two.setText(time);

                            follow.tv_personname.setText("       ");

                            ImageUtils.setImage(Endpoints.CDN + imageId, follow.imgv_postedImage, true);


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The name listener is cleared because only the branch for another user sets one.
                // Otherwise a recycled row showing "You" would still open someone else's profile.
                if (holder instanceof VenueFollowedHolder) {
                    VenueFollowedHolder follow = (VenueFollowedHolder) holder;
                    follow.tv_personname.setOnClickListener(null);
                    JSONObject itemVenue = null;
                    try {
                        JSONObject items_value = items.getJSONObject(position);
                        if (items_value.has("userFollowed")) {
                            items_value.getJSONObject("userFollowed");
                        }
                        if (items_value.has("venueFollowed")) {
                            itemVenue = items_value.getJSONObject("venueFollowed");
                        }
                        // venueFollowed holds the venue and userFollowing the user. userFollowing
                        // is read as required even when venueFollowed is absent.
                        JSONObject itemUserFollowing = items_value.getJSONObject("userFollowing");
                        if (itemVenue != null) {
                            final String updatedAt = CoreUtils.extractString(items_value, "updatedAt");


                            String imageId = CoreUtils.extractString(itemVenue, "imageId");
                            String name = CoreUtils.extractString(itemVenue, "name");
                            String city = CoreUtils.extractString(itemVenue, "city");
                            final String venueId = CoreUtils.extractString(itemVenue, "venueId");
                            final String followingUserId = CoreUtils.extractString(itemUserFollowing, "userId");
                            final String followingFirstname = CoreUtils.extractString(itemUserFollowing, "firstName");
                            final String followingLastname = CoreUtils.extractString(itemUserFollowing, "lastName");

                            // tv_post_time first gets the full time-ago text and is then
                            // overwritten with the trimmed one, so only the text without "ago"
                            // remains.
                            int lastIndex = ATDateUtils.getTimeAgo(updatedAt).lastIndexOf("ago");
                            String time = ATDateUtils.getTimeAgo(updatedAt).substring(0, lastIndex);
                            follow.tv_post_time.setText(ATDateUtils.getTimeAgo(updatedAt));
                            ATDateUtils.formatDate(updatedAt, "E, MMM dd hh:mm aaa");
                            follow.tv_post_time.setText(time);

                            final String avatar = CoreUtils.avatarUrl(itemUserFollowing, null);
                            ImageUtils.setImage(avatar, follow.imgv_profile_pic, false);
                            String firstLetter_one = CoreUtils.getInitial(followingLastname);
                            follow.tv_cityNmae.setVisibility(View.VISIBLE);
                            follow.tv_cityNmae.setText(city);
                            // The logged-in user's own follow shows "You" with no profile link.
                            // For anyone else, the label is the upper-cased first name and
                            // initial, and tapping it opens their profile. The venue name is
                            // upper-cased in both cases.
                            if (followingUserId.equals(UserHelper.getInstance().getLoginUserId())) {
                                follow.tv_personname.setText("You");
                                follow.tv_activitydetails.setText(name.toUpperCase());

                            } else {
                                follow.tv_personname.setText(followingFirstname.toUpperCase() + " " + firstLetter_one.toUpperCase());
                                follow.tv_activitydetails.setText(name.toUpperCase());
                                final String uid = followingUserId;
                                follow.tv_personname.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        atNavigator.openProfile(uid, "", "Timeline", "", "");
                                    }
                                });
                            }
                            // The venue image goes into imgv_postedImage2, while taps on the
                            // container and on imgv_postedImage open the venue.
                            ImageUtils.setImage(Endpoints.CDN + imageId, follow.imgv_postedImage2, true);
                            follow.containerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final String venueid = venueId;
                                    atNavigator.openVenue(venueid, "Timeline");

                                }
                            });
                            follow.imgv_postedImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final String venueid = venueId;
                                    atNavigator.openVenue(venueid, "Timeline");

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // Drink-redemption rows. event, user, event.brandInfo and brandInfo.images must
                // all be present, or nothing in this branch is shown.
                if (holder instanceof ReddemedHolder) {
                    ReddemedHolder reddemedHolder = (ReddemedHolder) holder;


                    try {
                        JSONObject feedEntries_value = items.getJSONObject(position);
                        JSONObject event = feedEntries_value.getJSONObject("event");
                        JSONObject user = feedEntries_value.getJSONObject("user");
                        final JSONObject brandInfo = event.getJSONObject("brandInfo");
                        JSONArray images = brandInfo.getJSONArray("images");

                        // Picture choice: the first brand image if the list has any, otherwise the
                        // brand logo, otherwise the image view is left as it was.
                        if(images.length() > 0) {
                            String imageId = images.getString(0);
                            ImageUtils.setImage(Endpoints.CDN + imageId, reddemedHolder.imgv_postedImage, true);
                        }
                        else if(brandInfo.has("logoImage")){
                            String brandLogo = brandInfo.getString("logoImage");
                            // Only the logo path sets a black background behind the image.
                            reddemedHolder.imgv_postedImage.setBackgroundColor(Color.parseColor("#000000"));
                            ImageUtils.setImage(Endpoints.CDN + brandLogo , reddemedHolder.imgv_postedImage, true);
                        }

                        String updatedAt = CoreUtils.extractString(feedEntries_value, "updatedAt");
                        CoreUtils.extractString(feedEntries_value, "event-eventDescription");
                        CoreUtils.extractString(feedEntries_value, "event-brandInfo-brandId");
                        final String userId = CoreUtils.extractString(user, "userId");
                        CoreUtils.extractString(user, "imageId");
                        String firstName = CoreUtils.extractString(user, "firstName");
                        String lastName = CoreUtils.extractString(user, "lastName");
                        CoreUtils.extractString(feedEntries_value, "event-venueName");
                        CoreUtils.extractString(feedEntries_value, "event-eventId");

                        int lastIndex = ATDateUtils.getTimeAgo(updatedAt).lastIndexOf("ago");
                        String time = ATDateUtils.getTimeAgo(updatedAt).substring(0, lastIndex);

                        ATDateUtils.formatDate(updatedAt, "E, MMM dd hh:mm aaa");
                        reddemedHolder.tv_post_time.setText(time);

                        String firstLetter_one = CoreUtils.getInitial(lastName);


                        JSONObject event_object = feedEntries_value.getJSONObject("event");
                        JSONObject brandInfo_object = event_object.getJSONObject("brandInfo");


                        // The brand line appears only when brandInfo has a name. Tapping it opens
                        // EventActivity with the brandInfo JSON under "data" and "brand" under
                        // "adapter", the same bundle the picture tap sends. Visibility is set in
                        // both branches so recycled holders show the right state.
                        if (brandInfo_object.has("name")) {
                            String brandName = CoreUtils.extractString(feedEntries_value, "event-brandInfo-name");
                            reddemedHolder.tv_venue.setVisibility(View.VISIBLE);
                            reddemedHolder.tv_venue.setText(brandName.toUpperCase());
                            reddemedHolder.tv_venue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle b = new Bundle();
                                    b.putString("data", brandInfo.toString());
                                    b.putString("adapter", "brand");
                                    navigationHelper.openActivity(EventActivity.class, b);
                                }
                            });
                        } else {
                            reddemedHolder.tv_venue.setVisibility(View.GONE);
                        }


                        // For the logged-in user's own redemption, the name and city text are
                        // blanked. For anyone else, the capitalised name is shown and opens their
                        // profile.
                        if (userId.equals(UserHelper.getInstance().getLoginUserId())) {
                            reddemedHolder.tv_personname.setText("");
                            reddemedHolder.tv_cityNmae.setText("");
                        } else {
                            reddemedHolder.tv_personname.setText(TextUtility.capitalize(firstName) + " " + firstLetter_one.toUpperCase());

                            final String uId = userId;
                            reddemedHolder.tv_personname.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    atNavigator.openProfile(uId, "", "Timeline", "", "");

                                }
                            });

                        }

                        reddemedHolder.imgv_postedImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle b = new Bundle();
                                b.putString("data", brandInfo.toString());
                                b.putString("adapter", "brand");
                                navigationHelper.openActivity(EventActivity.class, b);
                            }
                        });

                        // The avatar comes from the entry's user object, and tapping it opens that
                        // same user's profile.
                        final String avatar = CoreUtils.avatarUrl(feedEntries_value.getJSONObject("user"), null);
                        ImageUtils.setImage(avatar, reddemedHolder.imgv_profile_pic, false);
                        reddemedHolder.imgv_profile_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                atNavigator.openProfile(userId, "", "Timeline", "", "");
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Account-creation rows show fixed text and bundled images; only the time comes
                // from the entry. Every view is made visible on each bind, so earlier visibility
                // changes never carry over.
                if (holder instanceof AccountHolder) {
                    AccountHolder accountHolder = (AccountHolder) holder;
                    accountHolder.imgv_profile_pic.setVisibility(View.VISIBLE);
                    accountHolder.tv_cityNmae.setVisibility(View.VISIBLE);
                    accountHolder.tv_post_time.setVisibility(View.VISIBLE);
                    accountHolder.tv_personname.setVisibility(View.VISIBLE);
                    accountHolder.imgv_postedImage.setVisibility(View.VISIBLE);
                    accountHolder.divider.setVisibility(View.VISIBLE);

                    accountHolder.tv_personname.setText("Welcome to Pintly");
                    accountHolder.tv_last_upload_time.setText("Created Pintly account");
                    accountHolder.tv_cityNmae.setText("Cheers! You have the best local guide to great places,near by friends and new, undiscovered drinks. Use Pintly to enjoy free drinks* in bars and resturants around you but remember...");
                    accountHolder.tv_cityNmae.setTextColor(Color.parseColor("#ffffff"));
                    accountHolder.tv_statictext.setText("alawys enjoy responsibly");
                    accountHolder.tv_tnc.setText("*see venue(s) for details ");
                    ImageUtils.setImage("res:/2130837783", accountHolder.imgv_profile_pic, false);
                    ImageUtils.setImage("res:/2130837784", accountHolder.imgv_postedImage, false);
                    try {


                        JSONObject feedEntries_value = items.getJSONObject(position);

                        // updatedAt is read with getString here, so it is required, unlike the
                        // other rows that read it through extractString.
                        String updatedAt = feedEntries_value.getString("updatedAt");

                        ATDateUtils.formatDate(updatedAt, "E, MMM dd hh:mm aaa");

                        // Unlike the other rows, this one shows the full time-ago text with "ago"
                        // included.
                        accountHolder.tv_post_time.setText(ATDateUtils.getTimeAgo(updatedAt));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // These views are made visible first because the no-photo case below hides the
                // image and holders are reused.
                if (holder instanceof UserProfilePostHolder) {
                    UserProfilePostHolder userProfilePostHolder = (UserProfilePostHolder) holder;
                    userProfilePostHolder.imgv_profile_pic.setVisibility(View.VISIBLE);
                    userProfilePostHolder.tv_personname.setVisibility(View.VISIBLE);
                    userProfilePostHolder.imgv_postedImage.setVisibility(View.VISIBLE);


                    try {


                        JSONObject statusupdates_value = items.getJSONObject(position);
                        // profilePost and its entities, photos, userInfo, userInfo.firstName and
                        // text are all required. If any is missing, binding stops before the name
                        // or status text is set.
                        JSONArray entities = statusupdates_value.getJSONObject("profilePost").getJSONArray("entities");
                        JSONArray photos = statusupdates_value.getJSONObject("profilePost").getJSONArray("photos");
                        JSONObject userinfo = statusupdates_value.getJSONObject("profilePost").getJSONObject("userInfo");
                        String user_firstName = statusupdates_value.getJSONObject("profilePost").getJSONObject("userInfo").getString("firstName");
                        String user_lastName = CoreUtils.extractString(statusupdates_value, "profilePost-userInfo-lastName");
                        final String avatarMe = CoreUtils.avatarUrl(userinfo, null);
                        ImageUtils.setImage(avatarMe, userProfilePostHolder.imgv_profile_pic, true);


                        // Only the first photo is shown, and tapping it opens the full-screen
                        // viewer. With no photos, the image view is hidden.
                        if(photos.length()>0) {
                            final String image_id = photos.getString(0);
                            ImageUtils.setImage(Endpoints.CDN + image_id, userProfilePostHolder.imgv_postedImage, true);
                            userProfilePostHolder.imgv_postedImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(context, SingleImageViewer.class);
                                    i.putExtra("imageId", image_id);
                                    context.startActivity(i);
                                }
                            });
                        }else{
                            userProfilePostHolder.imgv_postedImage.setVisibility(View.GONE);
                        }

                        userProfilePostHolder.tv_personname.setText(user_firstName.toUpperCase() + " " + CoreUtils.getInitial(user_lastName).toUpperCase());


                        // The status is set as plain text first, then copied into a
                        // SpannableString so that entity names inside it can be made tappable.
                        String status = statusupdates_value.getJSONObject("profilePost").getString("text");
                        userProfilePostHolder.tv_activitydetails.setText(status);
                        SpannableString editable = new SpannableString(userProfilePostHolder.tv_activitydetails.getText().toString());

                        // For each entity, only the first occurrence of its text in the status
                        // becomes a link; later repeats stay plain. Entity types other than User,
                        // Venue and Brand are skipped.
                        for (int i = 0; i < entities.length(); i++) {
                            JSONObject entities_object = entities.getJSONObject(i);
                            final String entityType = entities_object.getString("entityType");
                            switch (entityType) {
                                // User entities are matched without regard to case. Both the
                                // status and the built label (upper-cased first name, a space, the
                                // upper-cased initial) are upper-cased before searching. The span
                                // covers the label's length starting at the found index.
                                case "User":
                                    final String firstName = entities_object.getString("firstName");
                                    final String lastName = entities_object.getString("lastName");
                                    final String userId = entities_object.getString("userId");
                                    final String surname = CoreUtils.getInitial(lastName);
                                    final String fullName = firstName.toUpperCase() + " " + surname.toUpperCase();
                                    final String statusUp = status.toUpperCase();
                                    if (statusUp.contains(fullName)) {
                                        final int indexof_user = statusUp.indexOf(fullName);
                                        final String uID = userId;
                                        ClickableSpan clickableSpan = new ClickableSpan() {

                                            private TextPaint textpaint;

                                            // updateDrawState sets only the link color and does
                                            // not call the superclass, so the link text is not
                                            // underlined.
                                            @Override
                                            public void updateDrawState(TextPaint ds) {
                                                ds.setColor(Color.parseColor("#3294C3"));
                                            }

                                            @Override
                                            public void onClick(View view) {
                                                Log.d("ATEditor", "");
                                                atNavigator.openProfile(uID, "", "Timeline", "", "");
                                            }
                                        };
                                        // setSpan errors are caught and printed, so one entity
                                        // whose range does not fit does not stop the remaining
                                        // entities.
                                        try {
                                             editable.setSpan(clickableSpan, indexof_user, (fullName.length() + indexof_user), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                // Venue names are matched case-sensitively against the original
                                // status. For example, status "Met at Harbor Inn" with name
                                // "Harbor Inn" gives indexOf 7 and a span from 7 to 17.
                                case "Venue":
                                    final String name = entities_object.getString("name");
                                    if (status.contains(name)) {
                                        final int indexof_venue = status.indexOf(name);
                                        ClickableSpan clickableSpan = new ClickableSpan() {
                                            @Override
                                            public void updateDrawState(TextPaint ds) {
                                                ds.setColor(Color.parseColor("#3294C3"));
                                            }

                                            @Override
                                            public void onClick(View view) {
                                                Log.d("ATEditor", "Clicked");
                                                // The venue id is read from the entity when the link
                                                // is tapped, not when the row is bound.
                                                atNavigator.openVenue(CoreUtils.extractString(entities_object, "venueId"), "TIMELINE");
                                            }
                                        };
                                        try {
                                            editable.setSpan(clickableSpan, indexof_venue, (name.length() + indexof_venue), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                // Brand entities are matched the same way as venues. Tapping one
                                // opens the brand screen with the brandId and the whole entity
                                // JSON.
                                case "Brand":
                                    final String brandname = entities_object.getString("name");
                                    if (status.contains(brandname)) {
                                        final int indexof_brand = status.indexOf(brandname);
                                        ClickableSpan clickableSpan = new ClickableSpan() {
                                            @Override
                                            public void updateDrawState(TextPaint ds) {
                                                ds.setColor(Color.parseColor("#3294C3"));
                                            }

                                            @Override
                                            public void onClick(View view) {
                                                Log.d("ATEditor", "Clicked");
                                                atNavigator.openBrand(CoreUtils.extractString(entities_object, "brandId"), entities_object.toString());
                                            }
                                        };
                                        try {
                                            editable.setSpan(clickableSpan, indexof_brand, (brandname.length() + indexof_brand), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    break;

                            }

                            // The text and movement method are reapplied after every entity.
                            // LinkMovementMethod is what lets the ClickableSpans receive taps.
                            // With no entities, the loop never runs and the plain status set above
                            // remains.
                            userProfilePostHolder.tv_activitydetails.setText(editable);
                            userProfilePostHolder.tv_activitydetails.setMovementMethod(LinkMovementMethod.getInstance());

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * A non-static inner class, so it can read the adapter's listener and items. The listener is
     * checked once at construction, so a row built before setListener never reports clicks.
     */
    private class ViewMoreHolder extends RecyclerView.ViewHolder{

        public ViewMoreHolder(View itemView) {
            super(itemView);
            if(listener != null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    // Sends the entry at the holder's current position. opt returns null rather
                    // than throwing when the position is out of range, such as NO_POSITION while
                    // the row is being removed.
                    listener.onClick(items.opt(getAdapterPosition()));
                    }
                });
            }
        }
    }

    /**
     * Looks up its views by id once per holder. The bind code resets the visibility of the avatar,
     * name and image views, since the image is hidden for posts without photos.
     */
    public class UserProfilePostHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgv_profile_pic;
        STextView tv_personname;
        STextView tv_activitydetails;
        STextView tv_post_time;
        SimpleDraweeView imgv_postedImage;

        public UserProfilePostHolder(View itemView) {
            super(itemView);
            imgv_profile_pic = (SimpleDraweeView) itemView.findViewById(R.id.imgv_profile_pic);
            tv_personname = (STextView) itemView.findViewById(R.id.tv_personname);
            tv_activitydetails = (STextView) itemView.findViewById(R.id.tv_activitydetails);
            tv_post_time = (STextView) itemView.findViewById(R.id.tv_post_time);
            imgv_postedImage = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage);
            // An empty click listener makes the row view clickable without doing anything on tap;
            // the other holders repeat this pattern.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * tv_last_upload_time and tv_activity_detail are both looked up from R.id.tv_activitydetails,
     * so they are two names for one view.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgv_profile_pic;
        STextView tv_personname;
        STextView tv_post_time;
        STextView tv_post_time_up;
        STextView tv_last_upload_time;
        STextView tv_cityNmae;
        SimpleDraweeView imgv_postedImage;
        public STextView tv_activity_detail;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imgv_profile_pic = (SimpleDraweeView) itemView.findViewById(R.id.imgv_profile_pic);
            tv_personname = (STextView) itemView.findViewById(R.id.tv_personname);
            tv_post_time = (STextView) itemView.findViewById(R.id.tv_post_time);
            tv_post_time_up = (STextView) itemView.findViewById(R.id.tv_post_time_up);
            tv_last_upload_time = (STextView) itemView.findViewById(R.id.tv_activitydetails);
            tv_cityNmae = (STextView) itemView.findViewById(R.id.tv_cityNmae);
            imgv_postedImage = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage);
            tv_activity_detail = (STextView) itemView.findViewById(R.id.tv_activitydetails);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Adds no views of its own. It exists as a distinct class so the instanceof dispatch in
     * onBindViewHolder can tell profile-photo rows from image posts.
     */
    public class AvatarChangedHolder extends ImageViewHolder {

        public AvatarChangedHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * tv_last_upload_time is looked up from R.id.tv_activitydetails. The bind code makes
     * lin_name_one visible whenever the entry has a followed user.
     */
    public class UserFollowedHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_name;
        STextView tv_activitydetails;
        STextView tv_post_time;
        SimpleDraweeView imgv_profile_pic;
        STextView tv_personname;
        STextView tv_last_upload_time;
        STextView tv_post_time_up;
        STextView tv_cityNmae;
        STextView tv_person_one;
        STextView tv_text;
        STextView tv_person_two;
        STextView tv_post_time_two;
        SimpleDraweeView imgv_postedImage;
        RelativeLayout containerLayout;
        LinearLayout lin_name_one;
        SimpleDraweeView imgv_profile_pic_persontwo;

        public UserFollowedHolder(View itemView) {
            super(itemView);
            imgv_profile_pic = (SimpleDraweeView) itemView.findViewById(R.id.imgv_profile_pic);
            tv_personname = (STextView) itemView.findViewById(R.id.tv_personname);
            tv_last_upload_time = (STextView) itemView.findViewById(R.id.tv_activitydetails);
            tv_post_time_up = (STextView) itemView.findViewById(R.id.tv_post_time_up);
            tv_cityNmae = (STextView) itemView.findViewById(R.id.tv_cityNmae);
            tv_person_one = (STextView) itemView.findViewById(R.id.tv_person_one);
            tv_text = (STextView) itemView.findViewById(R.id.tv_text);
            tv_person_two = (STextView) itemView.findViewById(R.id.tv_person_two);
            tv_post_time_two = (STextView) itemView.findViewById(R.id.tv_post_time_two);
            imgv_postedImage = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.containerLayout);
            lin_name_one = (LinearLayout) itemView.findViewById(R.id.lin_name_one);
            imgv_profile_pic_persontwo = (SimpleDraweeView) itemView.findViewById(R.id.imgv_profile_pic_persontwo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Used both for video entries and for the one-pixel blank rows. onBindViewHolder has no branch
     * for it, so its views are never filled.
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

    public class AccountHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgv_profile_pic;
        STextView tv_personname;
        STextView tv_post_time;
        STextView tv_last_upload_time;
        STextView tv_cityNmae;
        STextView tv_tnc;
        STextView tv_statictext;
        SimpleDraweeView imgv_postedImage;
        View divider;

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
            divider = (View) itemView.findViewById(R.id.divider);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


    }

    /**
     * Only the avatar view is looked up; binding puts a fixed drawable into it.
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

        public class DefaultTimelineViewHolder extends RecyclerView.ViewHolder {
            ImageView imgNpa;

            public DefaultTimelineViewHolder(View itemView) {

                super(itemView);
                itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
            }
        }
    }

    /**
     * Holder for check-in rows. containerCheckinlayout is the tap area that opens the venue.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgv_profile_pic;

        SimpleDraweeView imgv_postedImage;
        SimpleDraweeView imgv_postedImage_v2;
        STextView tv_personname;
        STextView tv_text;
        STextView tv_venue;
        STextView tv_cityNmae;
        RelativeLayout containerCheckinlayout;
        STextView tv_post_time;


        public TextViewHolder(View itemView) {
            super(itemView);
            imgv_profile_pic = (SimpleDraweeView) itemView.findViewById(R.id.imgv_profile_pic);
            imgv_postedImage = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage);
            imgv_postedImage_v2 = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage_v2);
            tv_personname = (STextView) itemView.findViewById(R.id.tv_personname);
            tv_text = (STextView) itemView.findViewById(R.id.tv_text);
            tv_venue = (STextView) itemView.findViewById(R.id.tv_venue);
            tv_cityNmae = (STextView) itemView.findViewById(R.id.tv_cityNmae);
            containerCheckinlayout = (RelativeLayout) itemView.findViewById(R.id.containerCheckinlayout);
            tv_post_time = (STextView) itemView.findViewById(R.id.tv_post_time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Same view set as TextViewHolder, but a separate class so onBindViewHolder can tell
     * redemption rows from check-ins.
     */
    public class ReddemedHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgv_profile_pic;

        SimpleDraweeView imgv_postedImage;
        SimpleDraweeView imgv_postedImage_v2;
        STextView tv_personname;
        STextView tv_text;
        STextView tv_venue;
        STextView tv_cityNmae;
        RelativeLayout containerCheckinlayout;
        STextView tv_post_time;

        public ReddemedHolder(View itemView) {
            super(itemView);
            imgv_profile_pic = (SimpleDraweeView) itemView.findViewById(R.id.imgv_profile_pic);
            imgv_postedImage = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage);
            imgv_postedImage_v2 = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage_v2);
            tv_personname = (STextView) itemView.findViewById(R.id.tv_personname);
            tv_text = (STextView) itemView.findViewById(R.id.tv_text);
            tv_venue = (STextView) itemView.findViewById(R.id.tv_venue);
            tv_cityNmae = (STextView) itemView.findViewById(R.id.tv_cityNmae);
            containerCheckinlayout = (RelativeLayout) itemView.findViewById(R.id.containerCheckinlayout);
            tv_post_time = (STextView) itemView.findViewById(R.id.tv_post_time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * tv_last_upload_time and tv_activitydetails share one id. The venue name is written through
     * tv_activitydetails.
     */
    public class VenueFollowedHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgv_profile_pic;

        SimpleDraweeView imgv_postedImage2;
        SimpleDraweeView imgv_postedImage;
        STextView tv_personname;
        STextView tv_post_time;
        STextView tv_last_upload_time;
        STextView tv_post_time_up;
        STextView tv_cityNmae;
        STextView tv_activitydetails;
        RelativeLayout containerLayout;

        public VenueFollowedHolder(View itemView) {
            super(itemView);
            imgv_profile_pic = (SimpleDraweeView) itemView.findViewById(R.id.imgv_profile_pic);
            imgv_postedImage2 = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage2);
            tv_personname = (STextView) itemView.findViewById(R.id.tv_personname);
            tv_post_time = (STextView) itemView.findViewById(R.id.tv_post_time);
            tv_last_upload_time = (STextView) itemView.findViewById(R.id.tv_activitydetails);
            tv_post_time_up = (STextView) itemView.findViewById(R.id.tv_post_time_up);
            tv_cityNmae = (STextView) itemView.findViewById(R.id.tv_cityNmae);
            tv_activitydetails = (STextView) itemView.findViewById(R.id.tv_activitydetails);
            imgv_postedImage = (SimpleDraweeView) itemView.findViewById(R.id.imgv_postedImage);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.containerLayout);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public class VenueEventHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.containerLayout)
        RelativeLayout containerLayout;
        @BindView(R.id.imgv_profile_pic)
        SimpleDraweeView imgvProfilePic;
        @BindView(R.id.item_title)
        ATTitleWidget itemTitle;
        @BindView(R.id.item_subtitle)
        STextView itemSubtitle;
        @BindView(R.id.item_post_image)
        SimpleDraweeView itemPostImage;
        @BindView(R.id.item_description)
        STextView itemDescription;

        public VenueEventHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}

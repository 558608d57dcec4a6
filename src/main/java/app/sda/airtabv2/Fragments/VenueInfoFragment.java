/*
 * Shows one venue's detail screen and lets a signed-in user favorite it, check in or out, call it,
 * upload a photo, open a route or open its gallery. onCreateView loads the venue from the
 * "venueId" argument, and onViewCreated fills the text and map preview, adds the gallery, header
 * and reward-banner child fragments, starts the bartender and checked-in-user requests and wires
 * the buttons. Each network action goes through a DataCommunicator callback that resets a button's
 * loading label and updates the shared fields venueId, checkinId and isFavorite. Check-in state is
 * also written to CoreStorage under "CheckInInfo" and to StaticVars.isCheckedIn. Between onStart
 * and onStop the fragment is on the EventBus, so a VenueSyncedEvent re-reads the favorite state;
 * it also posts scroll and notification events.
 */
package app.sda.airtabv2.Fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.sda.airtabv2.Activities.LoginActivity;
import app.sda.airtabv2.Adapters.BartenderAdapter;
import app.sda.airtabv2.Browser.WebBrowserActivity;
import app.sda.airtabv2.BusinessObjects.NavigationHelper;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.ATImagePicker.BottomPickerHelper;
import app.sda.airtabv2.Components.AirtabButton;
import app.sda.airtabv2.Components.AirtabRoundButton;
import app.sda.airtabv2.Components.FontIcon;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.PageScrollEvent;
import app.sda.airtabv2.Events.VenueSyncedEvent;
import app.sda.airtabv2.Model.Venue;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericArrayCallback;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Rewards.VenueRewardBannerFragment;
import app.sda.airtabv2.Utils.ATDateUtils;
import app.sda.airtabv2.Utils.CoreStorage;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;
import app.sda.airtabv2.Utils.StaticVars;
import app.sda.airtabv2.Utils.TextUtility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueInfoFragment extends BaseFragment implements View.OnClickListener {

    private static final int CAMERA_REQUEST = 299;
    @BindView(R.id.venue_webURL)
    STextView venue_webURL;
    @BindView(R.id.btn_favorite)
    AirtabRoundButton btnFavourite;
    @BindView(R.id.txt_venue_address)
    TextView address;
    @BindView(R.id.btn_call)
    AirtabRoundButton btn_call;
    @BindView(R.id.btn_checkin)
    AirtabRoundButton btnCheckIn;
    @BindView(R.id.venue_info_scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.map_image)
    SimpleDraweeView map;
    @BindView(R.id.venue_description)
    TextView description;
    @BindView(R.id.view_all)
    STextView view_all;
    @BindView(R.id.button_route)
    AirtabButton button_route;
    @BindView(R.id.btn_takePhoto)
    AirtabRoundButton btn_takePhoto;
    @BindView(R.id.rv_bartenders)
    RecyclerView rv_bartenders;
    @BindView(R.id.icon_more)
    FontIcon icon_more;
    Uri imageToUploadUri;

    /**
     * Loaded by setVenueId from onCreateView; every handler below reads it without a null check,
     * relying on onViewCreated having closed the screen when it is null.
     */
    Venue venue;
    NavigationHelper navigationHelper;
    /**
     * Chooses which request the favorite button sends: false sends makeFavorite, true sends
     * removeFavorite.
     */
    boolean isFavorite = false;
    /**
     * Holds the venue the signed-in user is currently checked in to, read from the user JSON in
     * checkIninfo and updated by a check-in or check-out here, not this screen's venue; the
     * check-in button compares it with venue.venueId to choose between check-out and check-in.
     */
    String venueId = "";
    /**
     * Last phone value read from the venue JSON by renderPhoneNumber; an empty value makes
     * makeCall show a notice instead of dialing.
     */
    String phoneNumber = "";
    String[] options;
    String tag = "";

    /**
     * Raw venue JSON cached by setVenueId, used only there to read the website URL.
     */
    String jsonString = "";

    /**
     * Id sent by checkoutVenue; it comes from the user JSON in checkIninfo, the "_id" of a
     * check-in response, or the "checkIn-id" of an already-exists error.
     */
    String checkinId;
    String venueId_str;
    String iname;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_venue_info, container, false);
        // Binding must come before setVenueId, because setVenueId writes the website text and
        // click listener on the bound venue_webURL view.
        ButterKnife.bind(this, view);

        // This local shadows the field venueId, so the field, which tracks the user's current
        // check-in, is not touched here.
        String venueId = getArguments().getString("venueId");

        navigationHelper = new NavigationHelper(getContext());

        if(venueId != null) {
            setVenueId(venueId);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // venue is still null only when the arguments carried no venueId and setVenueId never ran;
        // the host activity is closed instead of showing an empty screen.
        if(venue == null) {
            getActivity().finish();
            return;
        }

        String descriptionString = venue.descriptionText;

        // Every occurrence of the venue name is bolded in upper case, and newlines become HTML
        // breaks, e.g. name "Bar X" and text "Bar X opens late\nDaily" give "<b>BAR X</b> opens
        // late<br>Daily".
        descriptionString = descriptionString.replace(venue.name, "<b>"+venue.name.toUpperCase()+"</b>").replace("\n", "<br>");
        // The two-argument Html.fromHtml exists from API 24; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            description.setText(Html.fromHtml(descriptionString, Html.FROM_HTML_MODE_COMPACT));
        } else {
            description.setText(Html.fromHtml(descriptionString));
        }

        // Adds 1 pixel and multiplies the line height by 1.5.
        description.setLineSpacing(1, 1.5f);



        // Parts are joined with ", " even when one is empty, e.g. an empty address2 gives "1 Main
        // St, , Springfield, 12345".
        address.setText(venue.address + ", " + venue.address2 + ", " + venue.addressCity + ", " + venue.addressPostalCode);

        // Builds a 600x300 static road-map image request at zoom 16 with a custom pin at the
        // venue's latitude and longitude; %7C is the URL-encoded "|" that separates the marker
        // options.
        String mapUrl = "https://maps.googleapis.com/maps/api/staticmap?zoom=16&scale=false&size=600x300&maptype=roadmap&format=png&visual_refresh=true&markers=icon:http://res.cloudinary.com/demo-account/v1499972711/pin_s0pfgp.png%7Cshadow:true%7C" + venue.addressLat+","+venue.addressLong;

        ImageUtils.setImage(mapUrl, map, false);

        // Called directly with an empty event so the favorite button gets its starting state from
        // the user JSON, the same path a later VenueSyncedEvent takes.
        onVenueSynced(new VenueSyncedEvent());

        // Must run before any check-in click, since it fills the field venueId and checkinId that
        // the check-in button uses to choose check-out.
        checkIninfo();


        // The inline gallery gets "list" mode, while the two gallery links below open a full page
        // in "grid" mode; both get the string venue id and the numeric id.
        Bundle b = new Bundle();
        b.putString("type", "list");
        b.putString("venue-id", venue.venueId);
        b.putLong("venueId", venue.getId());

        VenueGalleryFragment venueGalleryFragment = new VenueGalleryFragment();
        venueGalleryFragment.setVenueId(venue.getId());
        venueGalleryFragment.setArguments(b);

        // replace, rather than add, keeps a single gallery in the container if the view is created
        // again.
        getChildFragmentManager().beginTransaction().replace(R.id.venue_gallery_fragment, venueGalleryFragment)
                .commit();

        // The two requests run independently and fill separate lists when their responses arrive.
        getCheckedinBarTenders();
        getCheckedinUsers();

        VenueHeaderFragment venueHeaderFragment = new VenueHeaderFragment();
        venueHeaderFragment.setVenueId(venue.venueId);
        getChildFragmentManager().beginTransaction().replace(R.id.venue_header_fragment, venueHeaderFragment)
                .commit();

        VenueRewardBannerFragment venueRewardBannerFragment = new VenueRewardBannerFragment();
        venueRewardBannerFragment.setVenueId(venue.venueId);
        getChildFragmentManager().beginTransaction().replace(R.id.venue_reward_banner_fragment, venueRewardBannerFragment)
                .commit();

        // The map click goes to this fragment's own onClick, which opens the same geo intent as
        // the route button.
        map.setOnClickListener(this);

        // isFavorite is set by onVenueSynced and by the favorite calls below on success.
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UserHelper.getInstance().isLoggedIn()) {

                    // Toggles the favorite state; the request's success callback flips isFavorite,
                    // so a failed request leaves it unchanged.
                    if (!isFavorite)
                        makeFavorite();
                    else
                        removeFavorite();
                }
                else {
                    UserHelper.getInstance().openLogin(getContext());
                }
            }
        });

        // The field venueId holds the user's current check-in; matching this venue means the tap
        // is a check-out, which, unlike check-in, has no distance check.
        btnCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UserHelper.getInstance().isLoggedIn()) {
                    UserHelper.getInstance().openLogin(getContext());
                } else {

                    // we are checked in to this locations

                    if (venue.venueId.equals(venueId)) {
                        checkoutVenue();
                    } else {
                        checkInToLocation();
                    }
                }
            }

        });

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                renderPhoneNumber();
            }
        });

        btn_takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker is opened with this fragment as host; on selection only the bitmap is
                // used, converted to bytes and uploaded, and the Uri is ignored.
                BottomPickerHelper.getInstance().openPicker(getFragmentManager(), VenueInfoFragment.this, new BottomPickerHelper.OnImageSelectedListener() {

                    @Override
                    public void onSelected(Bitmap bm, Uri uri) {

                        byte[] bytes = ImageUtils.getBytesFromBitmap(bm);
                        initiateUpload(bytes);

                    }

                    @Override
                    public void onError(String message) {
                        // A picker error is only logged; the user sees no notice.
                        Log.e("AppLog", (message));
                    }
                });
            }
        });

        button_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The q part with the name in parentheses asks the map app for a labelled pin,
                // e.g. lat 51.5, long -0.1, name "Bar" gives "geo:51.5,-0.1?q=51.5,-0.1(Bar)".
                String uri = String.format(Locale.ENGLISH, "geo:%s,%s?q=%s,%s(%s)", venue.addressLat, venue.addressLong, venue.addressLat, venue.addressLong, venue.name);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                getContext().startActivity(intent);
            }
        });


        // Both gallery links send the same bundle and differ only in the order of the last two
        // string arguments passed to openPageActivityWithFragment.
        view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("type", "grid");
                b.putString("venue-id", venue.venueId);
                b.putLong("venueId", venue.getId());

                navigationHelper.openPageActivityWithFragment(".VenueGalleryFragment", b, "Venue", "Gallery");
            }
        });

        icon_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b  = new Bundle();
                b.putString("type", "grid");
                b.putString("venue-id", venue.venueId);
                b.putLong("venueId", venue.getId());

                navigationHelper.openPageActivityWithFragment(".VenueGalleryFragment", b, "Gallery", "Venue");
            }
        });

        setupScrollview();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows "sharing" on the photo button while the bytes upload for this venue; both outcomes
     * restore the "+ photo" label, and only a failure posts a notice.
     */
    private void initiateUpload(byte[] bytes) {

        btn_takePhoto.setLoading(true, "sharing");

        DataCommunicator dataCommunicator = new DataCommunicator(getContext());

        dataCommunicator.upload_user_photo(bytes,
                new GenericCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        btn_takePhoto.setLoading(false, "+ photo");
                    }

                    @Override
                    public void onFail(String error) {

                        EventBus.getDefault().post(new BottomNotificationEvent("There was error uploading the photo"));

                        btn_takePhoto.setLoading(false, "+ photo");
                    }
                }, 4, venue.venueId);
    }

    /**
     * The tree observer fires for scroll changes in this view tree, and each call posts this
     * scroll view's current absolute Y offset, so subscribers can receive the same value more than
     * once.
     */
    private void setupScrollview() {

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                EventBus.getDefault().post(new PageScrollEvent(scrollView.getScrollY()));
            }
        });
    }

    /**
     * ACTION_DIAL only fills in the dialer, so the user still presses call and no call permission
     * is needed; an empty number posts a notice instead.
     */
    private void makeCall(String phonenumber) {

        if (!phonenumber.equals("")) {

            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phonenumber));
            getContext().startActivity(intent);

        } else {
            EventBus.getDefault().post(new BottomNotificationEvent("Phone number is not available"));
        }
    }
    /**
     * Public entry that loads the venue by its string id and links the website text to the in-app
     * browser. Views must already be bound. A missing "websiteUrl" key makes getString throw, and
     * the catch leaves the link text and listener unset.
     */
    public void setVenueId(String id) {

            venue = Venue.getVenueById(id);

        jsonString = venue.json; //get json data for the venue


        /*
        *  Parse the venue JSON data to get the venue website url
        */
        try {
            final String websiteUrl;
            JSONObject venue_obj = new JSONObject(jsonString);
            websiteUrl = venue_obj.getString("websiteUrl");
            venue_webURL.setText(websiteUrl);
            venue_webURL .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // websiteUrl is final so the click listener can capture it; the URL opens in
                    // WebBrowserActivity under the "url" extra.
                    Intent i = new Intent(getContext(),WebBrowserActivity.class);
                    i.putExtra("url",websiteUrl);
                    getContext().startActivity(i);
                }
            });

        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Handles the map image, which onViewCreated attaches to this fragment, and a check-in
        // case that always tries to check in and never checks out.
        switch (v.getId()) {
            case R.id.btn_checkin:

                if (UserHelper.getInstance().isLoggedIn()) {
                    checkInToLocation();
                } else {
                    UserHelper.getInstance().openLogin(getContext());
                }

                break;
            case R.id.map_image:
                String uri = String.format(Locale.ENGLISH, "geo:%s,%s?q=%s,%s(%s)", venue.addressLat, venue.addressLong, venue.addressLat, venue.addressLong, venue.name);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                getContext().startActivity(intent);

                break;
        }
    }

    private void checkInToLocation() {

        // A venue farther than StaticVars.rangingRadius is refused with a notice that names it in
        // bold; a distance exactly equal to the radius is allowed through.
        if(venue.getDistance() > StaticVars.rangingRadius) {
            EventBus.getDefault().post(new BottomNotificationEvent(TextUtility.fromHtml(String.format("You must be located at <b>%s</b> to check in.", venue.name))));
        } else {

        // The button shows its loading state under the "check in" label until one of the callbacks
        // resets it.
        btnCheckIn.setLoading(true, "check in");

        GenericCallback callback = new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                Log.d("MainLog", response.toString());

                btnCheckIn.setLoading(false, "check out");
                // After success this venue counts as the current check-in, so the next tap on the
                // button checks out.
                venueId = venue.venueId;
                checkinId = CoreUtils.extractString(response, "_id");
                UserHelper.getInstance().reSync(getContext());

                // The raw response is kept as "CheckInInfo"; checkoutVenue later clears it to an
                // empty string.
                CoreStorage.getInstance().setString("CheckInInfo", response.toString());

                StaticVars.isCheckedIn = true;
            }

            @Override
            public void onFail(String error) {

                Log.e("MainLog", error);

                // Reset first, so any error other than the one recognised below leaves the button
                // at "check in".
                btnCheckIn.setLoading(false, "check in");

                try {

                    // The error string is expected to be JSON; plain text throws here and is only
                    // printed by the catch.
                    JSONObject errObj = new JSONObject(error);

                    // Only this exact message is treated as "already checked in"; any other
                    // wording falls through with no state change.
                    if (errObj.getString("error").equals("This checkin already exists.")) {
                        UserHelper.getInstance().reSync(getContext());

                        // The "data" value is read as a string and parsed again, and its "checkIn"
                        // value becomes the stored "CheckInInfo", so the screen shows check-out
                        // just as after a normal success.
                        JSONObject checkedInInfo = new JSONObject(errObj.getString("data"));

                        CoreStorage.getInstance().setString("CheckInInfo", checkedInInfo.getString("checkIn"));

                        StaticVars.isCheckedIn = true;
                        btnCheckIn.setLoading(false, "check out");
                        venueId = venue.venueId;
                        checkinId = CoreUtils.extractString(checkedInInfo, "checkIn-id");

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        };

        DataCommunicator communicator = new DataCommunicator(getContext());
        communicator.checkIn(venue.venueId, callback);
        }

    }

    private void makeFavorite() {

        // Re-checks login even though the button listener already does; this path opens
        // LoginActivity through NavigationHelper rather than openLogin.
        if (!UserHelper.getInstance().isLoggedIn()) {
            NavigationHelper navigationHelper = new NavigationHelper(getContext());
            navigationHelper.openActivity(LoginActivity.class);
        } else {

            btnFavourite.setLoading(true, "favorite");

            GenericCallback callback = new GenericCallback() {
                @Override
                public void onSuccess(JSONObject response) {

                    Log.d("AppLog", response.toString());

                    // The flag is flipped only here, on success, so a failed request keeps the old
                    // state and the same action on the next tap.
                    isFavorite = true;
                    btnFavourite.setActive(true);
                    btnFavourite.setLoading(false, "unfavorite");
                    // reSync refreshes the stored user, whose "venuesFollowed" list is what
                    // onVenueSynced reads.
                    UserHelper.getInstance().reSync(getContext());
                }

                @Override
                public void onFail(String error) {

                    Log.e("AppLog", error);

                    btnFavourite.setActive(true);
                    btnFavourite.setLoading(false, "favorite");


                }
            };

            DataCommunicator communicator = new DataCommunicator(getContext());

            communicator.makeFavorite(venue.venueId, callback);
        }
    }

    /**
     * Mirror of makeFavorite: the request un-follows the venue, success clears isFavorite and
     * shows "favorite", and failure restores "unfavorite".
     */
    private void removeFavorite() {
        if (!UserHelper.getInstance().isLoggedIn()) {
            NavigationHelper navigationHelper = new NavigationHelper(getContext());
            navigationHelper.openActivity(LoginActivity.class);
        } else {

            btnFavourite.setLoading(true, "unfavorite");

            GenericCallback callback = new GenericCallback() {
                @Override
                public void onSuccess(JSONObject response) {

                    Log.d("AppLog", response.toString());
                    isFavorite = false;
                    btnFavourite.setActive(true);
                    btnFavourite.setLoading(false, "favorite");
                    UserHelper.getInstance().reSync(getContext());


                }

                @Override
                public void onFail(String error) {

                    Log.e("AppLog", error);

                    btnFavourite.setActive(true);
                    btnFavourite.setLoading(false, "unfavorite");
                }
            };

            DataCommunicator communicator = new DataCommunicator(getContext());

            communicator.makeUnFavorite(venue.venueId, callback);

        }
    }

    /**
     * Reads the user's current check-in from the cached user JSON; when logged out nothing is set,
     * the field venueId stays empty and the check-in button always chooses check-in.
     */
    private void checkIninfo() {

        if(UserHelper.getInstance().isLoggedIn()) {
            String loginUserJSON = UserHelper.getInstance().currentUser().json;
            try {

                JSONObject currentUserJson = new JSONObject(loginUserJSON);

                checkinId = CoreUtils.extractString(currentUserJson, "currentCheckIn-_id");
                // The comparison treats an empty result as not found, so the "currentCheckIn-id"
                // key is tried when "currentCheckIn-_id" gives nothing.
                if (checkinId.equals(""))
                    checkinId = CoreUtils.extractString(currentUserJson, "currentCheckIn-id");


                //Get the venueId the user is currently checked in to
                venueId = CoreUtils.extractString(currentUserJson, "currentCheckIn-checkInVenueInfo-venueId");

                // Only a match changes the label to "check out"; otherwise the button keeps the
                // label it already has.
                if (venue.venueId.equals(venueId)) {
                    btnCheckIn.setLabel("check out", -1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends checkinId with no location check. Success clears the field venueId, the stored
     * "CheckInInfo" and the global flag so the next tap checks in again; failure keeps the "check
     * out" label.
     */
    private void checkoutVenue() {

        btnCheckIn.setLoading(true, "check out");

        DataCommunicator dc = new DataCommunicator(getContext());
        dc.checkoutVenue(checkinId, new GenericCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                btnCheckIn.setLoading(false, "check in");
                venueId = "";

                UserHelper.getInstance().reSync(getContext());
                CoreStorage.getInstance().setString("CheckInInfo", "");

                StaticVars.isCheckedIn = false;
            }

            @Override
            public void onFail(String error) {

                btnCheckIn.setLoading(false, "check out");
            }
        });

    }


    /**
     * Parses the venue JSON on each tap; if it fails to parse, the error is only printed and
     * neither the dialer nor a notice appears.
     */
    private void renderPhoneNumber() {

        String venueJSON = venue.json;
        try {

            JSONObject responseJSONObject = new JSONObject(venueJSON);
            phoneNumber = CoreUtils.extractString(responseJSONObject, "phone");
            makeCall(phoneNumber);

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    private void syncVenue(final String venueId) {

        btnCheckIn.setLoading(true, "check out");

        DataCommunicator dc = new DataCommunicator(getContext());
        dc.syncVenueById(venueId, new GenericCallback() {

            @Override
            public void onSuccess(JSONObject response) {
            }

            @Override
            public void onFail(String error) {
            }
        });

    }


    private void getCheckedinBarTenders() {

        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        // Requests the bartenders for this venue; on failure it only logs, so the horizontal list
        // stays empty.
        dataCommunicator.getBartenders(venue.venueId, new GenericArrayCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                renderBartenders(response);

                Log.d("AppLog", response.toString());
            }

            @Override
            public void onFail(String error) {

                Log.d("AppLog", error);
            }

        });

    }

    /**
     * Marks each item "checkeIn" true in place, so the adapter sees the flag on the same array; an
     * item that fails is left unmarked. Each call builds a new adapter and horizontal layout
     * manager.
     */
    private void renderBartenders(JSONArray response) {

        for (int i = 0; i < response.length(); i++) {

            try {
                JSONObject bartendersJSON = response.getJSONObject(i);
                bartendersJSON.put("checkeIn", true);


            } catch (JSONException e) {

            }

        }

        BartenderAdapter bartenderAdapter = new BartenderAdapter(response, getContext());
        LinearLayoutManager lLayout = new LinearLayoutManager(getContext());
        lLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_bartenders.setLayoutManager(lLayout);

        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        rv_bartenders.setHasFixedSize(true);

        rv_bartenders.setAdapter(bartenderAdapter);

    }

    /**
     * Called from onViewCreated and from the EventBus while registered. It walks "venuesFollowed":
     * each non-matching entry sets the not-favorite state and a match sets favorite and stops, so
     * the result is favorite only if some entry matches. For [A, B] and venue B, entry A clears
     * the flag and entry B sets it. An empty list changes nothing.
     */
    @Subscribe
    public void onVenueSynced(VenueSyncedEvent event) {

        if(venue == null) {
            getActivity().finish();
            return;
        }

        try {
            if (UserHelper.getInstance().isLoggedIn()) {
                String loginUserJSON = UserHelper.getInstance().currentUser().json;
                JSONObject jsonObject = new JSONObject(loginUserJSON);
                String vId = venue.venueId;

                // A missing "venuesFollowed" key throws here, and the catch leaves isFavorite and
                // the label as they were.
                JSONArray venuesFollowed = jsonObject.getJSONArray("venuesFollowed");
                JSONObject jobj_Venue = new JSONObject();
                JSONObject venue_details = new JSONObject();

                if (venuesFollowed.length() > 0) {


                    for (int i = 0; i < venuesFollowed.length(); i++) {

                        jobj_Venue = venuesFollowed.getJSONObject(i);
                        venue_details = jobj_Venue.getJSONObject("venue");

                        String venueId = CoreUtils.extractString(venue_details, "venueId");
                        if (venueId.equals(vId)) {
                            isFavorite = true;
                            btnFavourite.setLabel("unfavorite", -1);
                            btnFavourite.setActive(true);
                            break;
                        } else {
                            isFavorite = false;
                            btnFavourite.setLabel("favorite", -1);
                            btnFavourite.setActive(true);
                        }

                    }
                }
            }

        } catch(JSONException e1) {
            e1.printStackTrace();
        }

    }


    private void getCheckedinUsers() {

        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        dataCommunicator.get_Currentchekedins(venue.venueId, new GenericArrayCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                setupCheckeInUsersList(response);


                Log.d("AppLog", response.toString());

            }

            @Override
            public void onFail(String error) {

                Log.d("AppLog", error);

            }

        });

    }

    /**
     * Sorts the check-in records into bartenders, checked-in users and checked-out users, then
     * shows the non-bartender users other than the logged-in user in a
     * HorizontalScrollListFragment.
     */
    private void setupCheckeInUsersList(JSONArray response) {

        JSONArray bartenders = new JSONArray();
        JSONArray user_sorted = new JSONArray();
        JSONArray unsorted_Jsonarray = new JSONArray();
        JSONArray checkedInUsers = new JSONArray();
        JSONArray checkedOutUsers = new JSONArray();
        String inputDateFormat = "E, MMM dd yyyy hh:mm aaa";


        Calendar c = Calendar.getInstance();
        // Now is formatted and parsed again with the same minute-level pattern, so both sides of
        // each comparison lose their seconds the same way.
        SimpleDateFormat df = new SimpleDateFormat("E, MMM dd yyyy hh:mm aaa");
        String formattedDate = df.format(c.getTime());


        for (int i = 0; i < response.length(); i++) {

            try {
                JSONObject item = response.getJSONObject(i);
                // getString throws when "checkInTimeStamp" is missing, and that record is skipped
                // by the catch; records without "checkInUserInfo" are skipped too.
                String checkInTimeStamp = item.getString("checkInTimeStamp");
                String checkOutTimeStamp = CoreUtils.extractString(item, "checkOutTimeStamp");

                if(item.has("checkInUserInfo")) {
                    JSONObject checkInUserInfo = item.getJSONObject("checkInUserInfo");

                    /*
                    *      fill the bartenders array with the bartenders
                    */

                    if (CoreUtils.extractString(checkInUserInfo, "isBartender").equals("true")) { //if user is a bartender

                        Date postDate, sytemDate = null;
                        // Both timestamps are turned into "E, MMM dd yyyy hh:mm aaa" text and
                        // parsed back with the same format, so seconds are dropped.
                        String newDate = ATDateUtils.formatDate(checkInTimeStamp, inputDateFormat);
                        postDate = df.parse(newDate);
                        sytemDate = df.parse(formattedDate);

                        long difference = ATDateUtils.timeDifference(sytemDate, postDate);

                        // Integer division truncates, so a difference of 47 hours gives 1 and the
                        // bartender is kept, while 48 hours gives 2 and the bartender is dropped;
                        // negative differences are kept as well.
                        int diff_days = (int) (difference / (24 * 60 * 60 * 1000));

                        if (diff_days <= 1)
                            bartenders.put(checkInUserInfo); //add to the list of bartender

                    }


                    /*
                    *  fill the checkedInUsers and Checked out users with checked in and checkout users
                    */
                    else if (TextUtils.isEmpty(checkOutTimeStamp) || checkOutTimeStamp.equals("")) {

                        // Bartenders are handled by the branch above and never reach this branch;
                        // a user with no checkout time is counted as checked in.
                        checkInUserInfo.put("checkeIn", true);
                        checkedInUsers.put(checkInUserInfo);
                    } else {

                        Date postDate, sytemDate = null;
                        String newDate = ATDateUtils.formatDate(checkOutTimeStamp, inputDateFormat);
                        postDate = df.parse(newDate);
                        sytemDate = df.parse(formattedDate);

                        long difference = ATDateUtils.timeDifference(sytemDate, postDate);

                        int diff_days = (int) (difference / (24 * 60 * 60 * 1000));

                        // Entries whose checkout time has come go to checkedOutUsers; a checkout
                        // time still ahead keeps them among the checked-in users.
                        if (difference >= 0) {
                            checkInUserInfo.put("checkeIn", false);
                            checkedOutUsers.put(checkInUserInfo);
                        } else { //not yet checked out
                            checkInUserInfo.put("checkeIn", true);
                            checkedInUsers.put(checkInUserInfo);
                        }

                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (ParseException e) {
                e.printStackTrace();
            }


        }


        /*
        *    Concat the checked in and checked out users and display them on the venueInfo screen,
        *    leaving out the logged in user
        */
        HorizontalScrollListFragment checkedInList;
        try {
            // Entries that go to checkedInUsers and to checkedOutUsers are joined into one array
            // before the logged-in user is filtered out.
            JSONArray users = CoreUtils.concatArray(checkedInUsers, checkedOutUsers); //concat into one array
            for (int i = 0; i < users.length(); i++) {

                JSONObject jobj_Values = users.getJSONObject(i);
                String userId = CoreUtils.extractString(jobj_Values, "userId");

                // The logged-in user's own entry goes into a separate array and is not shown in
                // the list.
                if(UserHelper.getInstance().getLoginUserId().equals(userId)) {
                    unsorted_Jsonarray.put(jobj_Values); // get the logged in user
                } else {
                    user_sorted.put(jobj_Values);
                }
            }

            checkedInList = new HorizontalScrollListFragment();
            // The list fragment gets the filtered users and the adapter by class name, the same
            // adapter class the bartender list uses.
            checkedInList.setData(user_sorted);
            checkedInList.setAdapterClassName("BartenderAdapter");

        } catch (Exception e) {
            // Any failure while building the list returns early, leaving the container with
            // whatever it held before.
            e.printStackTrace();
            return;
        }

        try {
            // This runs from a network callback, and commit throws IllegalStateException once the
            // host's state has been saved; the exception is swallowed and the list is not shown.
            getChildFragmentManager().beginTransaction().replace(R.id.checked_in_users_list, checkedInList).commit();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration lasts from onStart to onStop; registering twice throws in EventBus, so each
        // register must be paired with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

}

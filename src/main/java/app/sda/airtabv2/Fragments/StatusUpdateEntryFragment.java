/*
 * Lets the user write a status post, tag users, venues and brands picked from search suggestions,
 * attach one photo and a place, then send it. The ATEditor reports mentions and keywords to this
 * fragment. Each report cancels pending "search" requests and starts a search, and a parse method
 * fills the horizontal suggestion list. Picking a suggestion stores its payload in
 * selectedEntities under its plain display name, rewrites the last typed word and colours every
 * tagged name. Sending posts the text, the entities whose names still appear in it and any chosen
 * coordinates. If a photo is attached it is then uploaded against the returned post id; the
 * profile is resynced and the host activity finishes.
 */
package app.sda.airtabv2.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.Adapters.OnAdapterItemClickListener;
import app.sda.airtabv2.Adapters.SuggestionAdapter;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.ATEditor;
import app.sda.airtabv2.Components.ATImagePicker.BottomPickerHelper;
import app.sda.airtabv2.Components.MentionListener;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Model.LastLocation;
import app.sda.airtabv2.Model.Suggestion;
import app.sda.airtabv2.Network.ApiObjectHandler;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreFonts;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the editor's MentionListener and as the suggestion adapter's click listener, so typing
 * events and suggestion taps both feed the state held here.
 */
public class StatusUpdateEntryFragment extends BaseFragment

    implements MentionListener, OnAdapterItemClickListener
{

    @BindView(R.id.txt_status_update)
    ATEditor txtStatusUpdate;


    @BindView(R.id.rv_suggestions)
    RecyclerView suggestions;

    @BindView(R.id.suggestion_container)
    View container;


    /**
     * Not bound from the layout: the host PageActivity creates it as a toolbar item in
     * onViewCreated, and it stays null until then.
     */
    private STextView sendButton;

    /**
     * Kept in a field so resetSendButton can reattach the same handler after the click handler has
     * detached it for the length of a request.
     */
    private View.OnClickListener sendListener;

    private SuggestionAdapter adapter;

    private DataCommunicator dataCommunicator;

    /**
     * Maps the plain name inserted into the text to that entity's search payload. LinkedHashMap
     * keeps selection order, so entities are sent and styled in the order they were picked.
     * Picking a second entity with the same name keeps one key, holding the later payload.
     */
    private Map<String, JSONObject> selectedEntities = new LinkedHashMap<>();

    @BindView(R.id.photo)
    SimpleDraweeView photo;

    @BindView(R.id.bnt_delete)
    View btnImageDelete;

    /**
     * Deleted and nulled by cleanCaptures when the fragment stops.
     */
    private File imageFile;

    @BindView(R.id.add_location)
    TextView locationAdd;

    @BindView(R.id.remove_location)
    TextView locationRemove;

    @BindView(R.id.ll_location)
    View locationView;

    @BindView(R.id.txt_location)
    TextView locationName;


    /**
     * Set true only by selectLocation and false by unselectLocation. sendMessage adds coordinates
     * only while this is true and locationObj is non-null.
     */
    private boolean locationSelected = false;

    /**
     * Filled from a picked Place or from the last known location, and cleared by removeLocation.
     */
    private LatLng locationObj;

    private Bitmap capturedBitmap;

    /**
     * A non-null value means a photo is attached. After the post succeeds, sendMessage checks it
     * to choose between uploading and finishing, and startImageUpload reads the bitmap back from
     * this URI.
     */
    private Uri capturedUri;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
       View view = inflater.inflate(R.layout.fragment_status_entry,container,false);
        // Binding has to happen here, before onViewCreated touches any @BindView field.
        ButterKnife.bind(this,view);
        return  view;
    }

    /**
     * Passed to startActivityForResult in chooseLocation and matched again in onActivityResult.
     */
    private static final int PLACE_PICKER_REQUEST = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {

        dataCommunicator = new DataCommunicator( getContext() );

        // The handler shows progress and removes itself before sending, so a second tap cannot
        // queue a duplicate post while the request is in flight. resetSendButton restores it on
        // failure.
        sendButton = (STextView) ((PageActivity) getActivity()).addMemuItem("SEND", sendListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendButton.setText("Processing...");
                sendButton.setOnClickListener(null);
                sendMessage();
            }
        });

        ((PageActivity) getActivity()).setToolbarColor( ContextCompat.getColor( getContext() , R.color.textColorLight ) );

       // An empty editor starts with no send button; the watcher below then decides visibility on
       // every change.
       if (txtStatusUpdate.getText().length() == 0) {
           sendButton.setVisibility(View.GONE);
       }
        txtStatusUpdate.setTypeface(CoreFonts.getInstance().getFont());

        hideSuggestions();

        txtStatusUpdate.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
               // Text of three or more characters shows the button: "hi" (2 characters) hides it,
               // "hi!" (3 characters) shows it.
               if (charSequence.length() >= 3) {
                   sendButton.setVisibility(View.VISIBLE);
               } else {
                   sendButton.setVisibility(View.GONE);

               }

           }

           @Override
           public void afterTextChanged(Editable editable) {

           }
       });

        // The delete button restores this same resource, so it marks the no-photo state in the
        // preview.
        ImageUtils.setImage("res:/2130837588" , photo , false  );

        photo.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The bitmap and URI are kept from the picker result, and the URI is what the later
               // upload reads. onError is empty, so a failed pick leaves the previous photo in
               // place.
               BottomPickerHelper.getInstance().openPicker(getFragmentManager(), StatusUpdateEntryFragment.this, new BottomPickerHelper.OnImageSelectedListener() {
                   @Override
                   public void onSelected(Bitmap bitmap, Uri uri) {

                       capturedBitmap = bitmap;

                       capturedUri = uri;
                       ImageUtils.setImage(uri.toString() , photo , false );
                       btnImageDelete.setVisibility(View.VISIBLE);
                   }

                   @Override
                   public void onError(String message) {

                   }
               });
           }
        });

        btnImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Clearing capturedUri is what stops sendMessage from uploading. The preview reset
               // only changes what is shown.
               capturedUri = null;
               ImageUtils.setImage("res:/2130837588" , photo , false  );
                btnImageDelete.setVisibility(View.GONE);
            }
        });


        // The location row starts hidden, with the add prompt showing in its place.
        locationView.setVisibility(View.GONE);
        locationAdd.setText("Reading location...");
        locationAdd.setVisibility(View.VISIBLE);


        locationRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                removeLocation();
            }
        });

        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Tapping the row toggles whether the place is included, without discarding
                // locationObj.
                if ( locationSelected )
                {
                    unselectLocation();
                }
                else
                {
                    selectLocation();
                }
            }
        });
        locationAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationAdd.setText("Getting locations...");
                // Opens the place picker; the chosen place arrives later through onActivityResult.
                chooseLocation();
            }
        });

        // Registers this fragment as the editor's mention listener and adds the extra keyword
        // before the suggestion list is set up.
        init();


        adapter = new SuggestionAdapter();
        adapter.setListener( this );
        // The list starts empty; each parse method later replaces its items wholesale.
        adapter.setItems( new ArrayList<>() );

        LinearLayoutManager layoutManager = new LinearLayoutManager( getContext() );
        // Horizontal orientation makes the suggestions scroll sideways inside their container.
        layoutManager.setOrientation( LinearLayoutManager.HORIZONTAL );
        this.suggestions.setLayoutManager( layoutManager );
        this.suggestions.setItemAnimator(new DefaultItemAnimator());
        this.suggestions.setAdapter( adapter );

    }

    /**
     * Builds a JSON body of text, optional entities and optional coordinates, then posts it. For
     * example, text "Lunch at Blue Cafe" with one map key "Blue Cafe" of type Venue gives entities
     * [{entityType:"Venue", entityId:<its venueId>}].
     */
    private void sendMessage()
    {
        String message = this.txtStatusUpdate.getText().toString();

        // A raw iterator is used so stale tags can be removed from the map during the loop;
        // removing through a for-each over entrySet would throw ConcurrentModificationException.
        Iterator it = selectedEntities.entrySet().iterator();

        JSONArray entities = new JSONArray();

        JSONObject sendObject = new JSONObject();

        while (it.hasNext())
        {
            Map.Entry pair = (Map.Entry)it.next();

            System.out.println(pair.getKey() + " = " + pair.getValue());

            // This is a plain substring test, so a tag also matches when its name appears inside a
            // longer word.
            if ( message.contains( ( CharSequence) pair.getKey() ) )
            {
            }
            else
            {
                // the entity's name is no longer in the text, so it is not tagged
                it.remove();
                continue;
            }

            JSONObject valueObj = (JSONObject) pair.getValue();

            JSONObject entity  = new JSONObject();
            try
            {
                String entityType = CoreUtils.extractString( valueObj , "entityType") ;
                entity.put( "entityType"  ,  entityType );
                // entityId comes from the id field that matches the type. Any other type gets an
                // entity carrying only entityType.
                switch (entityType)
                {
                    case "Venue":
                        entity.put("entityId" , CoreUtils.extractString( valueObj , "venueId")
                        );
                        break;
                    case "Brand":
                        entity.put("entityId" , CoreUtils.extractString( valueObj , "brandId" ));
                        break;

                    case "User":
                        entity.put("entityId" ,CoreUtils.extractString( valueObj , "userId"));
                        break;
                }
                // A JSONException drops only this entity; the loop carries on with the rest.
                entities.put( entity );
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            sendObject.put( "text" , message );
            // The entities key is left out entirely when no tag is left in the text.
            if ( entities.length() > 0 )
            {
                sendObject.put( "entities" , entities );
            }

            if ( locationSelected && locationObj != null )
            {
                // The array is ordered latitude first, then longitude.
                JSONArray coordinates = new JSONArray();
                coordinates.put( locationObj.latitude  );
                coordinates.put( locationObj.longitude  );
                sendObject.put( "coordinates" , coordinates );
            }

            // Only the callbacks move the screen on. Both error paths notify the user and reset
            // the button, so the same text, tags, photo and place can be sent again. The log line
            // below runs as soon as the request is queued, before any response arrives.
            dataCommunicator.profilePost(sendObject, new ApiObjectHandler() {
                @Override
                public void onDataObtained(JSONObject res) {
                    Log.d("ATEditor" , res.toString());

                    // This id is what links the photo upload to the post just created.
                    String postId = CoreUtils.extractString( res , "id" );

                    if ( capturedUri != null )
                    {
                        // upload the image
                        startImageUpload( postId );
                    }
                    else
                    {
                        // update the profile
                        UserHelper.getInstance().reSync( getContext() );
                        getActivity().finish();
                    }
                }

                @Override
                public void onDataError(VolleyError error) {
                    EventBus.getDefault().post(new BottomNotificationEvent("There was error posting the status"));
                    resetSendButton();
                }

                @Override
                public void onDataError(String error) {
                    Log.e("ATEditor" , error);
                    EventBus.getDefault().post(new BottomNotificationEvent("There was error posting the status"));
                    resetSendButton();
                }
            });
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }

        Log.d( "ATEditor" , "Send clicked" );

    }

    /**
     * Reads the bitmap from capturedUri, turns it into bytes with ImageUtils and uploads it for
     * postId, passing 5 as an extra argument. On success it registers a one-shot callback on
     * UserHelper and then resyncs, so the activity finishes whether the resync succeeds or fails.
     */
    private void startImageUpload( final String postId )
    {
        try
        {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), capturedUri);
            byte[] data = ImageUtils.getBytesFromBitmap( bitmap );
            dataCommunicator.upload_user_photo(data, new GenericCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The callback is set before reSync is called, so the resync result can reach
                    // it.
                    UserHelper.getInstance().setCallback(new GenericCallback() {
                        @Override
                        public void onSuccess(JSONObject response)
                        {

                            getActivity().finish();
                        }

                        @Override
                        public void onFail(String error)
                        {
                            getActivity().finish();
                        }
                    });
                    UserHelper.getInstance().reSync( getContext() );

                }

                @Override
                public void onFail(String error)
                {
                    Log.d("ATEditor", error);

                    // A failed upload starts another full attempt, re-reading the image, for the
                    // same post, up to UPLOAD_ATTEMPTS in all; then the post stays without it.
                    if (++uploadAttempts < UPLOAD_ATTEMPTS) {
                        sendButton.setText("Retrying upload...");
                        startImageUpload(postId);
                    } else {
                        EventBus.getDefault().post(new BottomNotificationEvent("There was error uploading the photo"));
                        UserHelper.getInstance().reSync( getContext() );
                        getActivity().finish();
                    }
                }
            } , 5 , postId );
        }
        catch ( FileNotFoundException e )
        {
            // A URI that cannot be read ends this path without a retry: the user is notified, the
            // profile is resynced and the activity finishes.
            e.printStackTrace();
            EventBus.getDefault().post(new BottomNotificationEvent("There was error uploading the photo"));
            UserHelper.getInstance().reSync( getContext() );
            getActivity().finish();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            EventBus.getDefault().post(new BottomNotificationEvent("There was error uploading the photo"));
            UserHelper.getInstance().reSync( getContext() );
            getActivity().finish();
        }
    }

    /**
     * Restores the label and the listener that the send click handler removed.
     */
    private void resetSendButton()
    {
        sendButton.setText("SEND");
        sendButton.setOnClickListener(sendListener);
    }

    private void showSuggestions()
    {
        Animation animation = AnimationUtils.loadAnimation( getContext() , R.anim.bottom_up  );
        // The animation is attached before the visibility change so it plays as the container
        // appears.
        this.container.setAnimation( animation );
        this.container.setVisibility( View.VISIBLE );
    }

    private void hideSuggestions()
    {

        Animation animation = AnimationUtils.loadAnimation( getContext() , R.anim.exit_to_down);
        // The exit animation is attached before the container is set to GONE.
        this.container.setAnimation( animation );
        this.container.setVisibility( View.GONE );
    }

    /**
     * Builds a title from the bold first name, a space and whatever CoreUtils.getInitial returns
     * for the last name. onClick strips the tags, so the plain form becomes both the inserted text
     * and the map key.
     */
    private String airtabName(JSONObject user )
    {
        return "<b>" + CoreUtils.extractString( user , "firstName" ) + "</b> " + CoreUtils.getInitial(CoreUtils.extractString(user, "lastName"));
    }

    /**
     * Reads only the first element of "users" and that element's "options". Each option becomes a
     * suggestion with the user id, the airtabName title, a 100-size avatar and the payload. A
     * JSONException keeps the items parsed so far. The adapter is replaced even when the list is
     * empty, which clears the list without hiding the container.
     */
    private void parseUsers( JSONObject response )
    {
        List< Suggestion > items = new ArrayList<>();

        try {
            JSONArray responseItems = response.getJSONArray("users").getJSONObject(0).getJSONArray("options");
            for (int i = 0; i < responseItems.length(); i++) {
                JSONObject responseItem = responseItems.getJSONObject(i);
                Suggestion suggestion = new Suggestion();
                suggestion.setId(CoreUtils.extractString(responseItem, "payload-userId"));
                suggestion.setTitle( airtabName(responseItem.getJSONObject("payload")) );
                suggestion.setImage(CoreUtils.avatarUrl(responseItem.getJSONObject("payload"), "100"));
                suggestion.setEntity(responseItem.getJSONObject("payload"));
                items.add(suggestion);
            }
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }

        if ( items.size() > 0 )
        {
            showSuggestions();
        }

        adapter.setItems( items );
        adapter.notifyDataSetChanged();

    }
    /**
     * Same shape as parseUsers, but under "venues", with the plain venue name as title and no
     * image.
     */
    private void parseVenues( JSONObject response )
    {
        List< Suggestion > items = new ArrayList<>();
        try {
            JSONArray responseItems = response.getJSONArray("venues").getJSONObject(0).getJSONArray("options");
            for (int i = 0; i < responseItems.length(); i++) {
                JSONObject responseItem = responseItems.getJSONObject(i);
                Suggestion suggestion = new Suggestion();
                suggestion.setId(CoreUtils.extractString(responseItem, "payload-venueId"));
                suggestion.setTitle(CoreUtils.extractString(responseItem, "payload-name"));
                suggestion.setImage("");
                suggestion.setEntity( responseItem.getJSONObject( "payload" ) );
                items.add(suggestion);
            }
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }

        if ( items.size() > 0 )
        {
            showSuggestions();
        }

        adapter.setItems( items );
        adapter.notifyDataSetChanged();
    }
    /**
     * Same shape as parseVenues, but reading "brands" and brand ids.
     */
    private void parseBrands( JSONObject response )
    {
        List< Suggestion > items = new ArrayList<>();
        try
        {
            JSONArray responseItems = response.getJSONArray("brands").getJSONObject(0).getJSONArray("options");
            for (int i = 0; i < responseItems.length(); i++)
            {
                JSONObject responseItem = responseItems.getJSONObject(i);
                Suggestion suggestion = new Suggestion();
                suggestion.setId(CoreUtils.extractString(responseItem, "payload-brandId"));
                suggestion.setTitle(CoreUtils.extractString(responseItem, "payload-name"));
                suggestion.setImage("");
                suggestion.setEntity( responseItem.getJSONObject( "payload" ) );
                items.add(suggestion);
            }
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }

        if ( items.size() > 0 )
        {
            showSuggestions();
        }

        adapter.setItems( items );
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles mixed results in which each payload carries its own entityType. The list is built
     * inside the try, so any JSONException, such as getString on a missing name or id, discards
     * every item. An unknown type still adds a suggestion with empty title, id and type.
     */
    private void parseMixed( JSONObject object )
    {
        try
        {


            JSONArray results = object.getJSONArray( "results" ).getJSONObject(0).getJSONArray("options");
            List< Suggestion > items = new ArrayList<>();

            for ( int i = 0 ; i < results.length() ; i++ )
            {
                JSONObject entity = results.getJSONObject( i ).getJSONObject( "payload" );

                String type = entity.getString( "entityType" );

                String title = "";

                String image = "";

                String id = "";

                String desc = "";

                String eType = "";


                switch ( type )
                {
                    // Venue and brand titles are wrapped in bold tags here, unlike the plain
                    // titles from parseVenues and parseBrands.
                    case "Venue" :
                        title = "<b>" + entity.getString( "name" ) + "</b>" ;
                        id = entity.getString( "venueId" );
                        desc = CoreUtils.extractString( entity , "descriptionText" );
                        eType = "venue";
                        break;
                    case "Brand" :
                        title = "<b>" +entity.getString( "name" ) + "</b>";
                        id = entity.getString( "brandId" );
                        desc =  CoreUtils.extractString( entity , "description" );
                        eType = "brand";
                        break;
                    case "User" :
                        title = airtabName( entity );
                        image =CoreUtils.avatarUrl( entity , "100" );
                        id = entity.getString( "userId" );
                        desc = CoreUtils.extractString( entity , "descriptionText" );
                        eType = "user";
                        break;
                }
                Suggestion suggestion = new Suggestion();
                suggestion.setEntity( entity );
                suggestion.setTitle( title );
                suggestion.setImage( image );
                suggestion.setId( id );
                suggestion.setDescription( desc );
                suggestion.setEntityType( eType );
                items.add( suggestion );
            }

            if ( items.size() > 0 )
            {
                showSuggestions();
            }

            adapter.setItems( items );
            adapter.notifyDataSetChanged();

        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }

    }

    private void init()
    {
        // Adds "tasting" as an extra keyword; onKeyWord routes it to a brand search.
        this.txtStatusUpdate.addMentionListener( this );
        this.txtStatusUpdate.addKeyword( "tasting" );
    }

    /**
     * Cancels pending requests under the "search" tag, then runs a search across all types whose
     * result goes through parseMixed. Failures are only logged, so the previous suggestions stay
     * on screen.
     */
    @Override
    public void onMentionFound(String mention)
    {
        dataCommunicator.cancelAll( "search");
        dataCommunicator.searchAll(mention, new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d(  "ATEditor" , response.toString() );

                parseMixed(response);
            }

            @Override
            public void onFail(String error)
            {
                Log.e( "ATEditor" , error );

            }
        });

    }

    /**
     * Routes the keyword to one typed search. "at", "in" and "to" search venues; "with" searches
     * users; "drinking", "drink", "trying", "try" and "tasting" search brands. For example,
     * keyword "with" and mention "Sa" searches users for "Sa". Any other keyword only cancels the
     * pending searches.
     */
    @Override
    public void onKeyWord(String keyword, String mention)
    {
        dataCommunicator.cancelAll( "search");

        switch ( keyword )
        {
            case "at":
            case "in":
            case "to":
                searchVenue( mention );
                break;

            case "with":
                searchUser( mention );
                break;

            case "drinking":
            case "drink":
            case "trying":
            case "try":
            case "tasting":
                searchBrand( mention );
                break;
        }
    }

    /**
     * Cancels the searches, empties the list and hides the container, so stale suggestions cannot
     * be tapped.
     */
    @Override
    public void onClear()
    {
        dataCommunicator.cancelAll( "search");

        adapter.setItems( new ArrayList<>() );
        adapter.notifyDataSetChanged();
        hideSuggestions();
    }

    private void searchUser( String keyword)
    {
        dataCommunicator.searchUser(  keyword , new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response)
            {
                Log.d( "ATEditor" , response.toString()  );

                parseUsers( response );
            }

            @Override
            public void onFail(String error)
            {
                Log.e( "ATEditor" , error  );

            }
        });
    }
    private void searchVenue( String keyword)
    {
        dataCommunicator.searchVenue(  keyword , new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d( "ATEditor" , response.toString()  );
                parseVenues( response );
            }

            @Override
            public void onFail(String error)
            {
                Log.e( "ATEditor" , error  );

            }
        });
    }
    private void searchBrand( String keyword)
    {
        dataCommunicator.searchBrand(  keyword , new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response)
            {
                Log.d( "ATEditor" , response.toString()  );
                parseBrands( response );
            }

            @Override
            public void onFail(String error)
            {
                Log.e( "ATEditor" , error  );

            }
        });
    }

    /**
     * The map key depends on the type: users use airtabName with every tag removed by the lazy
     * pattern, while venues and brands use the payload's "name". Any other type is only logged and
     * nothing is inserted.
     */
    @Override
    public void onClick(Object item)
    {

        Suggestion suggestion = (Suggestion) item;

        JSONObject entity = suggestion.getEntity();

        String name = CoreUtils.extractString( entity , "name" );

        switch ( CoreUtils.extractString( entity , "entityType" ) )
        {
            case "User":
                name = airtabName( entity ).replaceAll("\\<.*?>", "");
                selectedEntities.put( name , entity );
                didSelectEntity( name );
                break;
            case "Venue":
                selectedEntities.put( name , entity );
                didSelectEntity( name );
                break;
            case "Brand":
                selectedEntities.put( name , entity );
                didSelectEntity( name );
                break;

        }

        Log.d( "ATEditor" , entity.toString() );
    }

    /**
     * Replaces the last word of the trimmed text with the name and a trailing space. For "Lunch at
     * Bl", lastIndexOf(" ") is 8, so the kept prefix is "Lunch at " and the result is "Lunch at
     * Blue Cafe ". With no space at all, -1 + 1 gives 0 and the whole text is replaced.
     */
    private void didSelectEntity(String name)
    {

        String sentence = this.txtStatusUpdate.getText().toString().trim();

        int lastWordPosition = sentence.lastIndexOf( " " ) + 1;

        sentence = sentence.substring( 0  , lastWordPosition  );

        sentence = sentence + name + " ";
        this.txtStatusUpdate.setText( sentence  );
        // The cursor goes to the end so typing continues after the inserted name.
        this.txtStatusUpdate.setSelection( sentence.length() );

        // setText drops the earlier spans, so every tagged name is styled again here.
        styleText();
    }

    /**
     * Colours each tagged name with a ClickableSpan over its first occurrence in the trimmed text;
     * later repeats stay plain. A name that is no longer present gives indexOf -1, setSpan throws,
     * and the catch lets the remaining names still be styled.
     */
    private void styleText()
    {

        Editable editable = this.txtStatusUpdate.getEditableText();

        String sentence = this.txtStatusUpdate.getText().toString().trim();

        Iterator it = selectedEntities.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry pair = (Map.Entry)it.next();

            System.out.println(pair.getKey() + " = " + pair.getValue());

            final String word = pair.getKey().toString();

            int positionOfWord = sentence.indexOf( word );

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#3294C3"));
                }

                @Override
                public void onClick(View view)
                {
                    Log.d("ATEditor" , word );

                }
            };

            try
            {
                editable.setSpan(clickableSpan, positionOfWord, word.length() + positionOfWord , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            catch ( Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts every attempt, the first one included. Failures raise uploadAttempts to 1 and then 2,
     * and each retries; the third failure gives 3 < 3, which is false, so the upload stops.
     */
    private final static int UPLOAD_ATTEMPTS = 3;
    private int uploadAttempts = 0;
    private final static int PICKFILE_REQUEST_CODE = 399;
    private final static int CAMERA_REQUEST = 299;

    /**
     * Handles only a successful place-picker result. Other request codes and cancelled pickers
     * just go to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if ( requestCode == PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK )
        {
            setCurrentLocation( PlacePicker.getPlace( getContext() , data ) );
        }
    }

    /**
     * Compresses the bitmap as PNG, where the quality value has no effect because PNG is lossless.
     * The bytes are then Base64-encoded and shown in the preview as a data URI.
     */
    private void processImage(Bitmap bitmap)
    {
        // create a byte array output stream to hold the photo bytes
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        String image_str = Base64.encodeToString(byte_arr, Base64.DEFAULT);

        ImageUtils.setImage( "data:mime/type;base64," + image_str , photo , false );
    }

    /**
     * Nulling the field after deleting the file makes a later stop skip the deletion.
     */
    private void cleanCaptures()
    {
        if ( imageFile != null )
        {
            this.imageFile.delete();
            this.imageFile = null;
        }
    }

    /**
     * Marks the place as included, colours the name and remove label, shows the row and hides the
     * add prompt.
     */
    private void selectLocation()
    {
        this.locationName.setTextColor( Color.parseColor( "#33b5e5" ) );
        locationSelected = true;
        this.locationView.setVisibility( View.VISIBLE );
        this.locationAdd.setVisibility( View.GONE );
        this.locationRemove.setTextColor( Color.parseColor( "#33b5e5" ) );
    }


    /**
     * Only greys the row and clears the flag; locationObj and the row stay, so a further tap
     * selects the place again.
     */
    private void unselectLocation()
    {
        this.locationName.setTextColor( Color.parseColor( "#939393" ) );
        this.locationRemove.setTextColor( Color.parseColor( "#939393" ) );
        locationSelected = false;
    }



    /**
     * Copies the last known position and geocodes it on the calling thread. The view changes are
     * posted through runOnUiThread, so the method can be called off the main thread. It does not
     * set locationSelected, so no coordinates are sent until the row is tapped.
     */
    private void setCurrentLocation()
    {
        LatLng latLng = LastLocation.getLastKnownLocation();
        if ( latLng != null )
        {
            locationObj = new LatLng( latLng.latitude , latLng.longitude  );
            final String locationText =
                    getLocationText( latLng );

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    locationName.setText(  locationText  );
                    locationView.setVisibility( View.VISIBLE );
                    locationAdd.setVisibility( View.GONE );
                }
            });
        }
    }

    private void setCurrentLocation( Place place )
    {
        // A null place is ignored and the current location state is left unchanged.
        if ( place != null )
        {
            locationObj = place.getLatLng();
            locationName.setText( place.getName() );
            selectLocation();
        }
    }

    /**
     * If Play Services is missing or needs repair, the exception is only printed and no picker
     * opens.
     */
    private void chooseLocation()
    {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try
        {
            startActivityForResult( builder.build(getActivity()) , PLACE_PICKER_REQUEST);
        }
        catch (GooglePlayServicesRepairableException e)
        {
            e.printStackTrace();
        }
        catch (GooglePlayServicesNotAvailableException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks the geocoder for at most one result and returns that result's locality. An IOException
     * or NullPointerException returns an empty string instead.
     */
    private String getLocationText( LatLng location )
    {
        try
        {
            Geocoder geocoder = new Geocoder( getContext() , Locale.getDefault());
            List<Address> addresses =
                    geocoder.getFromLocation(location.latitude , location.longitude , 1 );

            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            return city;

        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        catch ( NullPointerException e )
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Hides the row, shows the add prompt again and clears locationObj. The null check in
     * sendMessage then leaves coordinates out, even though locationSelected stays set.
     */
    private void removeLocation()
    {
        this.locationView.setVisibility( View.GONE );
        this.locationAdd.setText("Tap to add location");
        this.locationAdd.setVisibility( View.VISIBLE );
        locationObj = null;
    }

    @Override
    public void onStop()
    {
        // Captured files are removed before the superclass handles the stop.
        cleanCaptures();
        super.onStop();
    }
}

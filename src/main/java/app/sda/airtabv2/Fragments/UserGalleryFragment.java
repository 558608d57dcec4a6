/*
 * Shows the current user's recentPhotos, read from the cached user JSON, in a RecyclerView using
 * PhotoSquareAdapter with its remove option on. The "type" argument picks the layout: "list" gives
 * a horizontal strip, and any other value gives a three-column grid page that adds an "ADD" menu
 * item to the host PageActivity. ADD opens BottomPickerHelper; the chosen bitmap is turned into
 * bytes and uploaded through DataCommunicator, while the button reads "Uploading" and ignores
 * taps. After a successful upload UserHelper.reSync is called. The list itself reloads when a
 * "user_updated" CommonEvent arrives on EventBus, which the fragment receives between onStart and
 * onStop.
 */
package app.sda.airtabv2.Fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sda.airtabv2.Activities.PageActivity;
import app.sda.airtabv2.Adapters.PhotoSquareAdapter;
import app.sda.airtabv2.BusinessObjects.UserHelper;
import app.sda.airtabv2.Components.ATImagePicker.BottomPickerHelper;
import app.sda.airtabv2.Components.STextView;
import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.CommonEvent;
import app.sda.airtabv2.Events.ImageDeleteEvent;
import app.sda.airtabv2.Network.DataCommunicator;
import app.sda.airtabv2.Network.GenericCallback;
import app.sda.airtabv2.R;
import app.sda.airtabv2.Utils.CoreUtils;
import app.sda.airtabv2.Utils.ImageUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGalleryFragment extends BaseFragment {

    @BindView(R.id.upload_image)
    RelativeLayout upload_image;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private LinearLayoutManager lLayout;

    private long venueId;
    PhotoSquareAdapter adapter = new PhotoSquareAdapter();
    /**
     * Holds this fragment, set in onCreateView, so the upload callback can reach its getContext().
     */
    UserGalleryFragment context;
    JSONArray recentPhotos;

    private static final int CAMERA_REQUEST = 299;
    Bitmap bmP;
    String iname;
    Uri imageToUploadUri;
    STextView addButton;

    public void setVenueId(long venueId) {
        this.venueId = venueId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.galleryitem, container, false);
        ButterKnife.bind(this, view);
        context = this;
        return view;
    }

    /**
     * Builds a camera intent that writes to a file in the external storage root, named with a
     * yyyyMMdd_HHmmss timestamp prefix, and keeps that Uri in imageToUploadUri.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        File f = new File(Environment.getExternalStorageDirectory(), currentDateandTime + "Airtab_POST_IMAGE.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        imageToUploadUri = Uri.fromFile(f);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setAdapter(adapter);
        adapter.setRemoveOption("true");
        // Arguments must exist and contain "type", or this line throws; only the exact string
        // "list" selects the horizontal strip.
        if(getArguments().getString("type").equals("list")) {
            lLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(lLayout);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(lLayout);
        } else {
            ((PageActivity)getActivity()).setToolbarColor(ContextCompat.getColor(getContext(), R.color.textColorLight));
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Pushes the grid 50dp down, converted to pixels for the screen density.
            param.setMargins(0, (int)CoreUtils.convertDpToPixel(50, getContext()), 0, 0);
            recyclerView.setLayoutParams(param);
            adapter.setGrid(true);
            // Grid mode requires a PageActivity host. addButton is assigned only here, so it stays
            // null in list mode, and the upload path is reachable only through this button.
            addButton = (STextView)((PageActivity)getActivity()).addMemuItem("ADD", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setUploadListener();
                }
            });
            addButton.setTextColor(Color.WHITE);
        }
        recentImages();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setUploadListener() {
        BottomPickerHelper.getInstance().openPicker(getFragmentManager(), this,
                new BottomPickerHelper.OnImageSelectedListener() {
                    @Override
                    public void onSelected(Bitmap bm, Uri uri) {
                        // The Uri is ignored, and only the bitmap's bytes are uploaded; picker
                        // errors are dropped.
                        byte[] bytes = ImageUtils.getBytesFromBitmap(bm);
                        initiateUpload(bytes);
                    }
                    @Override
                    public void onError(String message) {

                    }
                });
    }

    private void initiateUpload(byte[] bytes){
        Log.w("ATUploadLog", "initiateUpload called in UserGallerFragment");
        // Removing the listener stops a second upload from starting while this one runs.
        addButton.text("Uploading");
        addButton.setOnClickListener(null);
        DataCommunicator dataCommunicator = new DataCommunicator(getContext());
        // Cancels pending work under "photo_3" before starting; the same 3 is passed to
        // upload_user_photo below.
        dataCommunicator.cancelAll("photo_" + 3);
        dataCommunicator.upload_user_photo(bytes, new GenericCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.w("ATUploadLog", "Uploaded Successfully");
                addButton.text("Uploading");
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setUploadListener();
                    }
                });
                // The fragment's own context is taken through the saved fragment reference; the
                // grid refreshes later, in onUploaded.
                UserHelper.getInstance().reSync(context.getContext());
            }

            @Override
            public void onFail(String error) {
                // On failure the label and click listener are restored, and the user is told
                // through a BottomNotificationEvent.
                addButton.text("ADD");
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setUploadListener();
                    }
                });
                EventBus.getDefault().post(new BottomNotificationEvent("There was error uploading the photo"));
            }
        }, 3, null);

    }
    private void recentImages() {
        // Reads recentPhotos from the current user's JSON; if the key is missing, the
        // JSONException is logged and the adapter keeps whatever items it had.
        String userJson = UserHelper.getInstance().currentUser().json;
        try {
            JSONObject obj = new JSONObject(userJson);
            recentPhotos = obj.getJSONArray("recentPhotos");
            adapter.setItems(recentPhotos, getContext());
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onUploaded(CommonEvent commonEvent){
        // Only the "user_updated" tag reloads the photos; other CommonEvent tags are ignored.
        if(commonEvent.getTag().equals("user_updated")){
            recentImages();
            // List mode has no ADD button.
            if (addButton != null) addButton.setText("ADD");
        }
    }

    @Subscribe
    public void onMessage(BottomNotificationEvent unreadMessageEvent){
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop. The sticky subscriber below may receive the last
        // sticky ImageDeleteEvent as soon as registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Subscribe(sticky = true)
    public void onImageDelete(ImageDeleteEvent commonEvent) {

    }
}

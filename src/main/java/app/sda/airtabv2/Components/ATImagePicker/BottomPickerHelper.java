/*
 * Asks for the write-external-storage permission through TedPermission and, once it is granted,
 * builds and shows a TedBottomPicker on the given FragmentManager. A picked image's Uri goes to a
 * new ATCropperInitiator crop dialog. The Activity overload hands the cropped bitmap and Uri
 * straight to the caller's listener. The Fragment overload first shows a PreviewFragment and
 * reports only what that preview finalizes. Picker errors go to listener.onError in both
 * overloads, and both write the shared tedBottomPicker field of the instance from getInstance, so
 * each grant replaces the stored picker.
 */
package app.sda.airtabv2.Components.ATImagePicker;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import gun0912.tedbottompicker.TedBottomPicker;

import java.util.ArrayList;

/**
 * Opens the bottom image picker once the storage permission is granted
 */
public class BottomPickerHelper extends Activity {
    /**
     * Created when the class loads and handed out by getInstance, so callers that share it also
     * share tedBottomPicker.
     */
    private static final BottomPickerHelper ourInstance = new BottomPickerHelper();

    /**
     * Set only inside onPermissionGranted, so it stays null until a first grant and is replaced on
     * each later one.
     */
    TedBottomPicker tedBottomPicker;
    public static BottomPickerHelper getInstance() {
        return ourInstance;
    }

    public BottomPickerHelper() {
    }

    public void setOnImageCroppedListener() {

    }

    /**
     * Receives the final bitmap and its Uri on success, or the picker's error message text on
     * failure.
     */
    public interface OnImageSelectedListener {
        void onSelected(Bitmap bitmap, Uri path);
        void onError(String message);
    }

    /**
     * Activity
     * @param fragmentManager
     * @param context
     * @param listener
     */
    public void openPicker(final FragmentManager fragmentManager, final Activity context, final OnImageSelectedListener listener) {

        // Building and showing the picker sits inside this callback, so nothing opens until the
        // permission is granted.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                tedBottomPicker = new TedBottomPicker.Builder(context)
                        .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                            @Override
                            public void onImageSelected(final Uri uri) {
                                // A fresh cropper is made for each selected image, each bound to
                                // its own Uri and callback.
                                ATCropperInitiator cropperInitiator = new ATCropperInitiator();
                                cropperInitiator.setUri(uri);
                                cropperInitiator.setOnCroppedListener(new ATCropperInitiator.OnImageCroppedListener() {
                                    @Override
                                    public void onCropped(Bitmap bitmap, Uri uri2) {
                                        // There is no preview step here, so the cropped result
                                        // reaches the caller as soon as cropping ends.
                                        listener.onSelected(bitmap, uri2);
                                    }
                                });
                                cropperInitiator.show(fragmentManager);
                            }
                        })
                        .setOnErrorListener(new TedBottomPicker.OnErrorListener() {
                            @Override
                            public void onError(String message) {
                                listener.onError(message);
                            }
                        })
                        .create();

                tedBottomPicker.show(fragmentManager);
            }

            // A denial calls nothing on the caller's listener, so neither onSelected nor onError
            // fires.
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        };

        // check() starts the request with the listener above, and the picker flow only continues
        // from its grant callback.
        TedPermission.with(context)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Fragment
     * @param fragmentManager
     * @param context
     * @param listener
     */
    public void openPicker(final FragmentManager fragmentManager, final Fragment context, final OnImageSelectedListener listener) {

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The fragment must be attached here, since its getContext() supplies the context
                // for both this builder and the permission check.
                tedBottomPicker = new TedBottomPicker.Builder(context.getContext())
                        .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                            @Override
                            public void onImageSelected(final Uri uri) {
                                ATCropperInitiator cropperInitiator = new ATCropperInitiator();
                                cropperInitiator.setUri(uri);
                                cropperInitiator.setOnCroppedListener(new ATCropperInitiator.OnImageCroppedListener() {
                                    @Override
                                    public void onCropped(Bitmap bitmap, Uri uri2) {
                                        // Unlike the Activity overload, the cropped image is shown
                                        // for confirmation first, and the caller hears nothing
                                        // unless the preview finalizes.
                                        final PreviewFragment previewFragment = new PreviewFragment();
                                        previewFragment.setUri(uri2);
                                        previewFragment.setBitmap(bitmap);
                                        previewFragment.setListener(new PreviewFragment.OnImageFinalized() {
                                            @Override
                                            public void onFinalized(Bitmap bitmap, Uri uri) {
                                                // The bitmap and Uri passed on are the ones
                                                // PreviewFragment hands to onFinalized.
                                                listener.onSelected(bitmap, uri);
                                            }
                                        });
                                        previewFragment.show(fragmentManager);
                                    }
                                });
                                cropperInitiator.show(fragmentManager);
                            }
                        })
                        .setOnErrorListener(new TedBottomPicker.OnErrorListener() {
                            @Override
                            public void onError(String message) {
                                listener.onError(message);
                            }
                        })
                        .create();

                tedBottomPicker.show(fragmentManager);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        };

        TedPermission.with(context.getContext())
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }
}

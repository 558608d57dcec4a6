/*
 * Does all its work in onCreate, so setUri and setOnCroppedListener must be called before show,
 * which adds the fragment without a view. crop decodes the image twice, first for bounds only and
 * then subsampled, and cuts out the centre square. onCreate writes that square to a cache file and
 * calls the listener. On an IOException the listener is not called, but the fragment still removes
 * itself.
 */
package app.sda.airtabv2.Components.ATImagePicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Headless fragment that crops the picked image to its centred square, scaled down to at most
 * MAX_SIDE pixels a side, saves it as a JPEG in the cache directory and hands the bitmap and the
 * file Uri to the listener. It removes itself once done.
 */
public class ATCropperInitiator extends Fragment {

    private static final int MAX_SIDE = 1080;

    public interface OnImageCroppedListener {
        void onCropped(Bitmap bitmap, Uri uri);
    }

    private Uri uri;
    private OnImageCroppedListener listener;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setOnCroppedListener(OnImageCroppedListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, "ATCropperInitiator").commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bitmap cropped = crop();
            // The timestamp in the name gives each crop its own file.
            File file = new File(getContext().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            listener.onCropped(cropped, Uri.fromFile(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    private Bitmap crop() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass reads width and height without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(options);
        int side = Math.min(options.outWidth, options.outHeight);
        // Power-of-two subsampling keeps memory low for camera-sized pictures.
        options.inSampleSize = 1;
        // Doubles the sample size while the halved side still reaches MAX_SIDE. A 4000 px short
        // side goes from 1 to 2 (2000 ≥ 1080) and stops, since 1000 < 1080, so it decodes at about
        // 2000 and is scaled down below.
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(options);
        if (bitmap == null) {
            throw new IOException("Could not decode " + uri);
        }

        side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: a 2000x1500 bitmap gives side 1500, starting at x=250,
        // y=0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // Larger squares are scaled to exactly MAX_SIDE, and smaller ones keep their size, so the
        // result is never upscaled.
        return side > MAX_SIDE ? Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true) : square;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // A fresh stream is opened for each decode because the bounds pass has already consumed
        // the first one.
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}

/*
 * Converts bitmaps and streams to bytes or Base64, maps a drink type to an icon, loads remote
 * images into Fresco views, and adds or deletes images on the device. setImage defers its work to
 * the view's message queue, where it reads the view's size. That size is used both to pick a
 * Cloudinary width and to size the decode. The TYPE_ constants are plain int tags for kinds of
 * image.
 */
package app.sda.airtabv2.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import app.sda.airtabv2.R;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    public static final int TYPE_USER_PROFILE_IMAGE = 1;
    public static final int TYPE_USER_BACKGROUND_IMAGE = 2;
    public static final int TYPE_USER_POST_IMAGE = 3;
    public static final int TYPE_VENUE_IMAGE = 4;
    public static final int TYPE_PROFILE_POST_IMAGE = 5;

    /**
     * Base64.DEFAULT wraps the text with line breaks; the encoded bytes are JPEG at quality 70.
     */
    public static String getStringImage(Bitmap bmp) {
        String encodedImage = Base64.encodeToString(getBytesFromBitmap(bmp), Base64.DEFAULT);
        return encodedImage;
    }

    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    /**
     * Reads 1024-byte chunks until the stream reports -1 and joins them; the caller keeps
     * ownership of the stream.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Matches case-insensitively, so VODKA and Vodka both give the vodka icon. Liqueur and every
     * unlisted type fall back to the whiskey icon.
     */
    public static int getLiquorIcon(String type) {
        int res;
        switch (type.toLowerCase()) {
            case "vodka":
                res = R.drawable.vodka;
                break;
            case "rum":
                res = R.drawable.rum;
                break;
            case "whiskey":
                res = R.drawable.whiskey;
                break;
            case "tequila":
                res = R.drawable.tequila;
                break;
            case "gin":
                res = R.drawable.gin;
                break;
            case "liqueur":
                res = R.drawable.whiskey;
                break;
            default:
                res = R.drawable.whiskey;
        }
        return res;
    }

    /**
     * Same as the four-argument form with loadFresh false.
     */
    public static void setImage(final String url, final SimpleDraweeView draweeView, final boolean showLoading) {
        setImage(url, draweeView, showLoading, false);
    }

    public static void setImage(final String url, final SimpleDraweeView imageView, final boolean showLoading, final boolean loadFresh) {
        // Posting runs the work later on the view's UI thread, so getWidth and getHeight are read
        // then, not at call time.
        imageView.post(new Runnable() {
            @Override
            public void run() {

                String finalUrl = url;
                // Request a width-limited, auto-quality variant of Cloudinary images
                if (url.contains("http://res.cloudinary.com/airtab/")) {
                    // Buckets the view width: up to 300 gives 300, up to 600 gives 600, up to 1000
                    // gives 1000 and up to 1500 gives 1200. Anything wider gives 0, which keeps
                    // the original URL. Example: a 450 px view turns .../airtab/x.jpg into
                    // .../airtab/w_600,q_auto/x.jpg. A view not yet measured has width 0 and asks
                    // for 300.
                    int w = imageView.getWidth();
                    if (w <= 300) {
                        w = 300;
                    } else if (w > 300 && w <= 600) {
                        w = 600;
                    } else if (w > 600 && w <= 1000) {
                        w = 1000;
                    } else if (w > 1000 && w <= 1500) {
                        w = 1200;
                    } else if (w > 1500) {
                        w = 0;
                    }
                    if (w == 0) {
                        finalUrl = url;
                    } else {
                        String optimization = "airtab/w_" + w + ",q_auto";
                        finalUrl = url.replace("res.cloudinary.com/airtab/", "res.cloudinary.com/" + optimization + "/");
                    }
                    Log.d("ImageUtils", w + " : " + finalUrl);
                }
                try {
                    // Installs a small circular progress drawable, sized from dp for the current
                    // screen, as the hierarchy's progress image.
                    if (showLoading) {
                        CircleProgressBarDrawable pd = new CircleProgressBarDrawable();
                        pd.setBackgroundColor(Color.parseColor("#c9c9c9"));
                        pd.setColor(Color.parseColor("#939393"));
                        pd.setSize((int) CoreUtils.convertDpToPixel(22, imageView.getContext()));
                        pd.setBarWidth((int) CoreUtils.convertDpToPixel(2, imageView.getContext()));
                        ((GenericDraweeHierarchy) imageView.getHierarchy()).setProgressBarImage(pd);
                    }

                    // ResizeOptions ask Fresco to decode at the view's size rather than the
                    // source's full size.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(finalUrl))
                            .setResizeOptions(new ResizeOptions(imageView.getWidth(), imageView.getHeight()))
                            .build();
                    if (loadFresh)
                        imageView.setWillNotCacheDrawing(false);
                    // Passing the old controller lets Fresco reuse it rather than start from
                    // nothing on each call.
                    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                            .setOldController(imageView.getController());

                    DraweeController controller = controllerBuilder.setImageRequest(request).build();

                    imageView.setController(controller);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inserts the bitmap into the shared MediaStore image collection under the title Title and
     * returns the Uri of the path that call reports.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Tries three ways and stops once the file is gone: the Uri path, then its canonical path,
     * then a file of the same name among the app's private files.
     */
    public static void deleteImage(Context context, Uri uri) {
        File f = new File(uri.getPath());
        f.delete();
        if (f.exists()) {
            try {
                f.getCanonicalFile().delete();
                if (f.exists()) {
                    context.deleteFile(f.getName());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}

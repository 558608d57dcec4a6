/*
 * Callback that receives a bitmap once an image has been fetched.
 */
package app.sda.airtabv2.Network;

import android.graphics.Bitmap;

public interface ImageDownloadedListener {
    void onComplete(Bitmap bitmap);
}

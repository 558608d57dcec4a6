/*
 * Posts the app's notifications through one lazily created instance. notifyLocal builds a text
 * notification at once on the caller's thread. postBigPictureNotification downloads its two images
 * and posts on a new thread. Both methods use one channel, created in the constructor on Android 8
 * and later, and set auto-cancel so a tap clears the notification.
 */
package app.sda.airtabv2.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import app.sda.airtabv2.AppController;
import app.sda.airtabv2.MainActivityV2;
import app.sda.airtabv2.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows the app's system notifications. Bound to the application context.
 */
public class NotificationHelper {

    /*
    Keys of the bundle given to postBigPictureNotification; BIG_PICTURE and BIG_ICON are image urls
     */
    public static final String TITLE = "title";
    public static final String BIG_TITLE = "big_title";
    public static final String MESSAGE = "message";
    public static final String BIG_PICTURE = "big_picture";
    public static final String BIG_ICON = "big_icon";

    /**
     * Every notification here goes to this channel; on Android 8 and later a notification on a
     * channel that was never created is not shown, hence the constructor creates it.
     */
    private static final String CHANNEL_ID = "airtab_notification";
    /**
     * Also serves as notifyLocal's PendingIntent request code, so with FLAG_UPDATE_CURRENT the
     * single pending intent is reused rather than a new one piling up.
     */
    private static final int LOCAL_NOTIFICATION_ID = 10;

    private static NotificationHelper mInstance = null;
    private final Context context;
    private final NotificationManager manager;

    private NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating an existing channel again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static NotificationHelper getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationHelper(AppController.getInstance());
        }
        return mInstance;
    }

    /**
     * A plain notification with the app name as title that opens the main screen; each one replaces
     * the previous one.
     */
    public void notifyLocal(String message) {
        // NEW_TASK is needed to start an activity from a non-activity context. SINGLE_TOP reuses
        // MainActivityV2 when it is already on top instead of stacking a copy.
        Intent intent = new Intent(context, MainActivityV2.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(PendingIntent.getActivity(context, LOCAL_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        manager.notify(LOCAL_NOTIFICATION_ID, builder.build());
    }

    /**
     * A notification with a big picture that opens activity with the bundle as extras. The images
     * are downloaded first, so it is built and shown on a background thread.
     */
    public void postBigPictureNotification(final Class<?> activity, final Bundle b, final int id, final String tag) {
        // loadBitmap opens network connections, which must not run on the main thread, so the
        // whole build runs here and the caller returns before the notification appears.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, activity);
                intent.putExtras(b);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // id is both the request code and, with tag, the notification id. Posting again
                // with the same id replaces the pending intent's extras, and with the same tag as
                // well, the shown notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                        .bigPicture(loadBitmap(b.getString(BIG_PICTURE)))
                        .setBigContentTitle(b.getString(BIG_TITLE))
                        .setSummaryText(b.getString(MESSAGE));
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setLargeIcon(loadBitmap(b.getString(BIG_ICON)))
                        .setContentTitle(b.getString(TITLE))
                        .setContentText(b.getString(MESSAGE))
                        .setStyle(style)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                manager.notify(tag, id, builder.build());
            }
        }).start();
    }

    /**
     * Downloads and decodes the image at url. An I/O failure gives null, which leaves the
     * notification without that picture or icon. try-with-resources closes the stream.
     */
    private static Bitmap loadBitmap(String url) {
        try (InputStream stream = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }
}

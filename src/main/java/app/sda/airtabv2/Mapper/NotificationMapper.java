package app.sda.airtabv2.Mapper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import app.sda.airtabv2.Activities.NotificationTest;
import app.sda.airtabv2.R;

/**
 * Builds and posts local notifications from a caller-supplied Context.
 */
public class NotificationMapper {

    Context c;
    /**
     * Posts a big-picture notification under the fixed id 11221, so each call replaces the
     * previous one. description becomes the summary shown under the image.
     */
    public void setImage_notification(Context c, String title, String description){
        this.c = c;

        // On API 26 and later, the notification appears only if a channel with this id exists.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(c,"airtab_notification");
        nb.setSmallIcon(R.drawable.music);
        nb.setContentTitle(title);
        nb.setContentText(description);
        nb.setTicker(title);

        Bitmap bitmap_image = BitmapFactory.decodeResource(c.getResources(),
                R.drawable.full);
        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(bitmap_image);
        s.setSummaryText(description);
        nb.setStyle(s);

        Intent resultIntent = new Intent(c, NotificationTest.class);

        // addParentStack uses the manifest's parent chain, so Back from NotificationTest opens its
        // parent instead of leaving the app.
        TaskStackBuilder TSB = TaskStackBuilder.create(c);
        TSB.addParentStack(NotificationTest.class);
        TSB.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT: later calls reuse the same PendingIntent and
        // replace its extras.
        PendingIntent resultPendingIntent = TSB.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        nb.setContentIntent(resultPendingIntent);
        nb.setAutoCancel(true);

        NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(11221, nb.build());
    }

    /**
     * Text notification under the fixed id 10. It replaces any earlier text notification but not
     * the picture one (id 11221).
     */
    public void ShowTextNotification(Context c, String title, String description) {
        this.c = c;
        // Sets an ID for the notification, so it can be updated
        int mNotificationID = 10;

        // This is the text that will appear boldened on the Notification
        CharSequence mNotificationTitle = title;

        // This is the text that will appear as the subtext of the Notification
        CharSequence mNotificationDescription = description;

        NotificationCompat.Builder mNotificationBuilder;
        NotificationManager mNotificationManager;

// Default notification sound
        Uri mNotificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
// Image used as the large icon in the Notification
        Drawable d = c.getResources().getDrawable(R.drawable.message);
        // R.drawable.message must be a bitmap resource; a vector or shape drawable makes this cast
        // throw.
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

        // Create the notification using the builder
        mNotificationBuilder = new NotificationCompat.Builder(c)
                .setLargeIcon(bitmap)
                .setContentTitle(mNotificationTitle)
                .setContentText(mNotificationDescription)
                .setSound(mNotificationSoundUri)
                .setSmallIcon(R.drawable.message)
                .setWhen(System.currentTimeMillis());

// Have the notification. The Notification is made using the Builder
        Notification mNotificationObject = mNotificationBuilder.build();

// Vibrate, cancel on tap and show lights
        mNotificationObject.defaults |= Notification.DEFAULT_VIBRATE;
        // These flags are set on the built Notification, so they must stay after build().
        mNotificationObject.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationObject.flags |= Notification.FLAG_SHOW_LIGHTS;

// Ticker shows the title and description on separate lines
        mNotificationObject.tickerText = mNotificationTitle + "\n" + mNotificationDescription;

// Get the NotificationManager
        mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
// Notify using the Notification Service with a NOTIFICATION IDENTIFIER
        mNotificationManager.notify(mNotificationID, mNotificationObject);
    }
}

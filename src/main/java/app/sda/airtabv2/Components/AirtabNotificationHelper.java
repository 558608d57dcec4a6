/*
 * Posts a basic system notification with a title, message and info icon, and tapping it opens
 * MainActivityV2. Every call uses notification id 1, so each new notification replaces the
 * previous one from this helper. Auto-cancel removes the notification once it is tapped.
 */
package app.sda.airtabv2.Components;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.sda.airtabv2.MainActivityV2;

public class AirtabNotificationHelper {

    private Context context;

    public AirtabNotificationHelper(Context context) {
        this.context = context;
    }

    public void showSimpleNotification(String title, String message) {
        Intent notifyIntent = new Intent(context, MainActivityV2.class);
        // With SINGLE_TOP, an instance already at the top of its task receives the intent instead
        // of a new activity being started.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls update one shared
        // PendingIntent rather than creating new ones.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0,
                new Intent[]{notifyIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification  = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message).setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        // The default sound flag is added to the built notification, so posting it plays the
        // system notification sound.
        notification.defaults |= Notification.DEFAULT_SOUND;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(1, notification);
    }

}

/*
 * Posts a system notification with a title, text and tap action, and queues speech for it on a
 * TTSReaderMultiple. The shorter SendNotification overloads fill in defaults and pass down to the
 * eight-argument form, which does all of the work. The defaults are speech enabled, speech text
 * built from the title and text, and notification id 0.
 */
package ie.renvalix.android.incab.infrastructure.lib.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;

public class InCabNotification {
    NotificationManager notificationManager;
    Context context;

    public InCabNotification(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    /**
     * SendNotification
     */
    public void SendNotification(String title, String text, int icon, Intent intent, TTSReaderMultiple ttsreader) {
        SendNotification(title, text, icon, intent, true, ttsreader);
    }

    /**
     * SendNotification Handles the creation of a notification set by the system
     *
     * @param speakNotification true - queues the title and text with the reader's flag set
     */
    public void SendNotification(String title, String text, int icon, Intent intent, boolean speakNotification, TTSReaderMultiple ttsreader) {
        // For example, title "Alert" and text "Door open" give the speech text "Alert. Door open".
        String speechText = title + ". " + text;
        SendNotification(title, text, icon, intent, speakNotification, speechText, ttsreader);
    }

    public void SendNotification(String title, String text, int icon, Intent intent, boolean speakNotification, String speechText, TTSReaderMultiple ttsreader) {
        // Every call through the shorter overloads uses id 0, so each one replaces the
        // notification posted by the one before.
        SendNotification(title, text, icon, intent, speakNotification, speechText, ttsreader, 0);
    }

    public void SendNotification(String title, String text, int icon, Intent intent, boolean speakNotification, String speechText, TTSReaderMultiple ttsreader, int notificationId) {
        // Removes any notification already shown under this id before the new one is posted.
        notificationManager.cancel(notificationId);
        PendingIntent pi = null;
        // From Android 12 (S), a PendingIntent must state its mutability, so FLAG_MUTABLE is added
        // there. Older releases get only FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // addFlags changes the caller's intent in place, and intent must not be null. With
            // request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent that already
            // exists has its extras replaced.
            pi = PendingIntent.getActivity(context, 0, intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pi = PendingIntent.getActivity(context, 0, intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification.Builder builder = new Notification.Builder(context);
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setContentIntent(pi)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setSound(defaultUri)
                .setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        // Priority, flags and defaults are set on the built Notification's fields, not through the
        // builder.
        notification.priority = Notification.PRIORITY_MAX;		//-2=minimum, -1=low, 0=default, 1=high, 2=maximum
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        notificationManager.notify(notificationId, notification);

        // ttsreader must not be null. Speech is queued in both branches; only the call with a
        // second argument of true differs.
        if (speakNotification) {
            ttsreader.queueMessage(speechText, true);
        } else {
            ttsreader.queueMessage(speechText);
        }
    }

    /**
     * getHighPriorityVolume - Returns the volume to increase to when
     * receiving a notification (if that functionality is enabled)
     *
     * @return volume to increase to, as a percentage out of 100.
     */
    private int getHighPriorityVolume() {
        // Reads the configuration on each call and falls back to 80.
        ConfigurationTools configurationTools = new ConfigurationTools(context);
        return configurationTools.getInteger("VOLUME_PERCENT_HIGH_PRIORITY_NOTIFICATIONS", 80);
    }
}

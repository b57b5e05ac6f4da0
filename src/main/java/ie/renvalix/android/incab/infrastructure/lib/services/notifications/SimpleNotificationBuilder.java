/*
 * Builds a low-priority notification for a foreground service from a context and three ints: the
 * app-name resource, used as title, ticker and in the text, the channel id, and the small-icon
 * resource. The channel id in decimal form names the channel, which is created before the
 * notification is built. Tapping the notification fires a pending activity intent limited to this
 * app's package.
 */
package ie.renvalix.android.incab.infrastructure.lib.services.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

// NOTES:
// The channel id is used as an identifier of this service Id
// The same as the notification id
public class SimpleNotificationBuilder {

  private final Context context;
  private final int channelId;
  private final int appName;
  private final int applicationIcon;

  public SimpleNotificationBuilder(final Context context,
                                   final int appName,
                                   final int channelId,
                                   final int applicationIcon) {
    this.context = context;
    this.appName = appName;
    this.channelId = channelId;
    this.applicationIcon = applicationIcon;
  }

  public Notification build() {
    final var notificationIntent = new Intent();
    notificationIntent.setPackage(context.getPackageName());
    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    PendingIntent pendingIntent;
    // Request code 0 with FLAG_UPDATE_CURRENT makes repeated builds reuse one matching
    // PendingIntent rather than creating new ones.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // Android 12+ requires an explicit mutability flag
      pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
    else {
      pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    final var appNameFormatted = context.getString(this.appName);
    // From Android 8 the channel must exist before the notification is posted; creating an
    // existing channel id again does not add a second channel.
    SimpleNotificationChannelCreator.createNotificationChannel(channelId, this.appName, context);
    return new NotificationCompat.Builder(context, String.valueOf(channelId))
        .setContentTitle(appNameFormatted)
        .setContentText("Monitoring " + appNameFormatted)
        .setContentIntent(pendingIntent)
        .setSmallIcon(this.applicationIcon)
        .setTicker(appNameFormatted)
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .build();
  }

}

/*
 * Creates or refreshes a low-importance notification channel whose id is the decimal form of an
 * int and whose name and description are both the given string resource, then returns the manager
 * it used. The private constructor leaves only the static method.
 */
package ie.renvalix.android.incab.infrastructure.lib.services.notifications;

import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

public class SimpleNotificationChannelCreator {
  @SuppressWarnings("unused")
  private final String LOGTAG = this.getClass().getCanonicalName();

  private SimpleNotificationChannelCreator() { }

  public static NotificationManagerCompat createNotificationChannel(final int channelId,
                                                                    final int appName,
                                                                    final Context context) {
    final var notificationChannel = new NotificationChannelCompat.Builder(
        String.valueOf(channelId),
        NotificationManagerCompat.IMPORTANCE_LOW)
        .setName(context.getString(appName))
        .setDescription(context.getString(appName))
        .build();

    // The manager is returned so callers can post through it; the callers shown ignore it.
    final var notificationManager = NotificationManagerCompat.from(context);
    notificationManager.createNotificationChannel(notificationChannel);
    return notificationManager;
  }
}

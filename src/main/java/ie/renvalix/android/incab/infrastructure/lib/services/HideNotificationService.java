/*
 * Runs briefly as a foreground service so that its foreground notification can be dropped again.
 * The static helper packs a notification id, an icon resource and an app-name resource into an
 * intent and starts the service. onStartCommand reads them back and posts a minimal low-priority
 * notification through startForeground. It then calls stopForeground(true) and stopSelf, in that
 * order. Binding returns a LocalBinder that hands back the service instance.
 */
package ie.renvalix.android.incab.infrastructure.lib.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import ie.renvalix.android.core.platformDependantCharacteristics.DeviceDependentServicesFactory;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.services.notifications.SimpleNotificationChannelCreator;

// This service is used to remove the notification attached to a foreground service
public class HideNotificationService extends Service {
    private static final String LOGTAG = HideNotificationService.class.getCanonicalName();
    public static final String EXTRA_ICON_ID = "ICON",
            EXTRA_APP_NAME = "APP_NAME",
            EXTRA_NOTIFICATION_ID = "NOTIFICATION_ID";


    /**
     * Each int is a resource or notification id, not text; the service resolves them itself, and
     * the notification id is also used as the channel id.
     */
    public static void hideForegroundServiceNotification(Context context, int notificationId, int notificationIconRes, int appNameRes) {
        Intent serviceIntent = new Intent(context, HideNotificationService.class);
        serviceIntent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        serviceIntent.putExtra(EXTRA_ICON_ID, notificationIconRes);
        serviceIntent.putExtra(EXTRA_APP_NAME, appNameRes);
        context.startService(serviceIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;

    }

    @Override
    public void onCreate() {
        BTLog.i(LOGTAG,  "on Create called");
    }

    /** The service is starting, due to a call to startService() */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Bundle.getInt yields 0 for a missing key. With no extras, no notification is posted, but
        // the service still leaves the foreground and stops.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            showNotification(extras.getInt(EXTRA_NOTIFICATION_ID),
                    extras.getInt(EXTRA_ICON_ID),
                    extras.getInt(EXTRA_APP_NAME));
        }
        // Passing true removes the notification that showNotification posted through
        // startForeground. START_NOT_STICKY keeps the system from recreating the service after it
        // is killed.
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    private void showNotification(int notificationId, int notificationIconRes, int appNameRes) {
        // From Android 8 a notification needs a channel. As in SimpleNotificationBuilder, the
        // channel id is the notification id.
        SimpleNotificationChannelCreator.createNotificationChannel(notificationId, appNameRes, this);
        Notification notification = new Notification.Builder(this, String.valueOf(notificationId))
                .setSmallIcon(notificationIconRes)
                .setContentTitle(getString(appNameRes))
                .setPriority(Notification.PRIORITY_MIN)
                .build();
        // The posted id is whatever the device-dependent characteristics derive from
        // notificationId, while the channel is keyed by notificationId itself; for id 7 the
        // channel is "7".
        startForeground(new DeviceDependentServicesFactory().getDeviceDependentCharacteristics()
                        .getForgroundNotificationID(notificationId),
                notification);
    }

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        HideNotificationService getService() {
            return HideNotificationService.this;
        }
    }

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();


}

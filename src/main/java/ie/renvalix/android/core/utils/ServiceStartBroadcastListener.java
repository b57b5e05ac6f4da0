package ie.renvalix.android.core.utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.renvalix.android.core.logging.LibraryLogger;

/**
 * Starts a service for each broadcast received, handing it the broadcast intent as an extra
 * (see unwrapOriginalIntent).
 */
public abstract class ServiceStartBroadcastListener extends BroadcastReceiver implements LibraryLogger {

    private static final String ORIGINAL_INTENT = "ie.renvalix.android.core.utils.ServiceStartBroadcastListener.ORIGINAL_INTENT";

    final String LOGTAG = getClass().getCanonicalName();
    private final Class<? extends Service> mServiceClass;

    public ServiceStartBroadcastListener(Class<? extends Service> serviceClass) {
        this.mServiceClass = serviceClass;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        getLogger().d(LOGTAG, "Starting " + mServiceClass.getName() + " for " + intent.getAction());
        context.startService(new Intent(context, mServiceClass).putExtra(ORIGINAL_INTENT, intent));
    }

    /**
     * @return the broadcast intent a service was started with, or null
     */
    public static Intent unwrapOriginalIntent(Intent serviceIntent) {
        return serviceIntent == null ? null : (Intent) serviceIntent.getParcelableExtra(ORIGINAL_INTENT);
    }
}

package ie.renvalix.android.incab.infrastructure.lib.corelib;

import android.app.Service;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLoggerInstanceMgr;

/**
 * Broadcast listener that starts a library service, using the logger of this library
 */
public class ServiceStartBroadcastListener extends ie.renvalix.android.core.utils.ServiceStartBroadcastListener
{
    public ServiceStartBroadcastListener(Class<? extends Service> serviceClass)
    {
        super(serviceClass);
    }

    /**
     * Fetched from BTLoggerInstanceMgr on each call.
     */
    @Override
    public LoggerInterface getLogger()
    {
        return BTLoggerInstanceMgr.getLogger();
    }
}

/*
 * Adapts the core service connector to this library by overriding only getLogger, so logging goes
 * through BTLoggerInstanceMgr. The service to connect to is named by its class, by a single
 * service name, or by package and class name, and each form is passed straight to the matching
 * base constructor.
 */
package ie.renvalix.android.incab.infrastructure.lib.corelib;

import android.app.Service;
import android.content.Context;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLoggerInstanceMgr;

/**
 *  Implementation of the InCabServiceConnector core library class,
 * using the logger of this library
 */
public class InCabServiceConnector extends ie.renvalix.android.core.incabservice.InCabServiceConnector
{

    public InCabServiceConnector(Context appContext, Class<? extends Service> serviceType)
    {
        super(appContext,serviceType);
    }


    @Override
    public LoggerInterface getLogger()
    {
        return BTLoggerInstanceMgr.getLogger();
    }

    @Deprecated
    public InCabServiceConnector(Context appContext, String serviceName)
    {
        super(appContext,serviceName);
    }

    public InCabServiceConnector(Context appContext, String packageName, String className)
    {
        super(appContext,packageName,className);
    }
}

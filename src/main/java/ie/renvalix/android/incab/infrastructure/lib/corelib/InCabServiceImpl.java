/*
 * Abstract base for in-cab services that wires in this library's components: the broadcast sender
 * and subscriber factories return the library subclasses, which log through the same
 * BTLoggerInstanceMgr logger as the service itself.
 */
package ie.renvalix.android.incab.infrastructure.lib.corelib;

import android.content.Context;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLoggerInstanceMgr;

/**
 * The implementation of the InCabService using components from this library
 */
public abstract class InCabServiceImpl extends ie.renvalix.android.core.incabservice.InCabServiceImpl
{


    /**
     * A new sender is created on every call, bound to the context passed in.
     */
    @Override
    protected InCabBroadcastSender getBroadcastSender(Context serviceContext)
    {
        return new InCabBroadcastSender(serviceContext);
    }

    @Override
    protected InCabBroadcastsSubscriber getBroadcastSubscriber(Context serviceContext)
    {
        return new InCabBroadcastsSubscriber(serviceContext);
    }

    @Override
    public LoggerInterface getLogger()
    {
        return BTLoggerInstanceMgr.getLogger();
    }
}

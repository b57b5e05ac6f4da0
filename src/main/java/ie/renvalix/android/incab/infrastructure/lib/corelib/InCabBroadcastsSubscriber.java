package ie.renvalix.android.incab.infrastructure.lib.corelib;

import android.content.Context;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLoggerInstanceMgr;

/**
 * Implementation of the InCabBroadcastsSubscriber that uses the logger defined in this library
 */
public class InCabBroadcastsSubscriber extends ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber
{
    /**
     * get the receiver object
     */
    public InCabBroadcastsSubscriber(Context context)
    {
        super(context);
    }

    /**
     * Fetched from BTLoggerInstanceMgr on each call, so this subscriber always logs through the
     * library's current logger.
     */
    @Override
    public LoggerInterface getLogger()
    {
        return BTLoggerInstanceMgr.getLogger();
    }
}

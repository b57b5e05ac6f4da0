package ie.renvalix.android.incab.infrastructure.lib.corelib;

import android.content.Context;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLoggerInstanceMgr;

/**
 * Implementation of the InCabBroadcastSender that uses the logger defined in this library
 */
public class InCabBroadcastSender extends ie.renvalix.android.core.incabbroadcast.InCabBroadcastSender
{
    /**
     * construct the sender instance, passing in either the Application or the Service Context.
     */
    public InCabBroadcastSender(Context appContext)
    {
        super(appContext);
    }

    /**
     * Database and broadcast logging from this sender goes to this library's logger, fetched from
     * BTLoggerInstanceMgr on each call.
     */
    @Override
    public LoggerInterface getLogger()
    {
        return BTLoggerInstanceMgr.getLogger();
    }

}

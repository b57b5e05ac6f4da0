/*
 * Supplies the in-cab local broadcast subscriber base class with this library's logger, so
 * whatever it logs goes through BTLoggerInstanceMgr while registration behaviour is inherited
 * unchanged.
 */
package ie.renvalix.android.incab.infrastructure.lib.corelib;

import android.content.Context;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLoggerInstanceMgr;

/**
 * register a receiver for broadcaster messages
 */
public class InCabLocalBroadcastSubscriber extends ie.renvalix.android.core.incabbroadcast.InCabLocalBroadcastSubscriber
{
    public InCabLocalBroadcastSubscriber(Context context)
    {
        super(context);
    }

    @Override
    public LoggerInterface getLogger()
    {
        return BTLoggerInstanceMgr.getLogger();
    }
}

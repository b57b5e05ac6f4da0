package ie.renvalix.android.incab.infrastructure.lib.corelib;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLoggerInstanceMgr;

/**
 * Implementation of the content provider thats adds the log to the
 * library
 */
public abstract class IncabContentProvider extends ie.renvalix.android.core.incabcontent.IncabContentProvider
{
    /**
     * Subclasses stay abstract but inherit this library's logger.
     */
    @Override
    public LoggerInterface getLogger()
    {
        return BTLoggerInstanceMgr.getLogger();
    }
}

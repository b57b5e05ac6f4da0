/*
 * Keeps one keyed value in SharedAppSettings and reads it by requesting the setting from other
 * apps. save writes the value with the current UTC time as its timestamp, and
 * saveIfUnmodifiedSince compares against that stored timestamp to refuse writes that are not
 * newer. Blocking get runs sendNonLooperRequest, which calls requestSettingFromOtherApps with an
 * extra false argument, while request uses the two-argument form. ReadOnly keeps reads and makes
 * every save fail.
 */
package ie.renvalix.android.incab.infrastructure.lib.incabglobal;

import android.content.Context;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;
import ie.renvalix.android.incab.mantleclient.lib.settings.SharedAppSettings;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class PeerToPeerGlobalValue extends InCabGlobalValue
{
    private final LoggerInterface logger = new BTLogger();
    private final String LOGTAG = this.getClass().getCanonicalName();
    private final String key;
    private final SharedAppSettings sharedSettings;

    /**
     * Each instance builds its own SharedAppSettings with this class's logger.
     */
    public PeerToPeerGlobalValue(Context ctx, String key)
    {
        this.key = key;
        this.sharedSettings = new SharedAppSettings(ctx, logger);
    }

    @Override
    public void request(final RequestHandler handler)
    {
        logger.v(LOGTAG, String.format("GlobalValue: Retrieving value for key %s", key));
        // Never passes an exception, so MultiSourceGlobalValue treats any answer from this source
        // as final.
        sharedSettings.requestSettingFromOtherApps(key, value -> {
            logger.v(LOGTAG, String.format("GlobalValue: Retrieved %s for key %s", value, key));
            handler.handle(value, null);
        });
    }

    @Override
    public void save(String value, SaveHandler handler)
    {
        try
        {
            // The timestamp written here is what saveIfUnmodifiedSince later compares against. Any
            // exception from the write reaches the handler with ok false instead of being thrown.
            boolean success = sharedSettings.putStringWithTimestamp(key, value, DateTime.now(DateTimeZone.UTC));
            logger.d(LOGTAG, String.format("Saved %s for key %s", value, key));
            handler.handle(success, null);
        }
        catch (Exception e)
        {
            handler.handle(false, e);
        }
    }

    @Override
    public void saveIfUnmodifiedSince(String value, DateTime timestamp, SaveHandler handler)
    {
        DateTime lastUpdated = sharedSettings.getLastUpdateTimestamp(key);
        // Saves only when the stored timestamp is strictly before the given one. When equal or
        // later, it logs and reports failure to the handler.
        if (lastUpdated.isBefore(timestamp))
        {
            // Goes through the overridable save, so a ReadOnly instance still refuses the write
            // even when the timestamp is newer.
            save(value, handler);
        }
        else
        {
            String errorString = String.format("GlobalValue: Trying to save older value to Global store for value=[%s] key=[%s]", value, key);
            logger.w(LOGTAG, errorString);
            handler.handle(false, new IllegalStateException(errorString));
        }
    }

    /**
     * Replaces the base runnable, so the pooled thread behind get calls sendNonLooperRequest
     * instead of request.
     */
    @Override
    protected Runnable getHandlerRunnable(AtomicReference<String> ref, CountDownLatch latch)
    {
        return () -> sendNonLooperRequest((val, error) ->{
            ref.set(val);
            latch.countDown();
        });
    }

    private void sendNonLooperRequest(final RequestHandler handler)
    {
        logger.v(LOGTAG, String.format("GlobalValue: Retrieving value for key %s", key));
        // Used only for the verbose log line. Thread.getAllStackTraces captures every live
        // thread's stack, which costs more than a simple count.
        String threadCountStr = "GlobalValue: Threads: " + Thread.getAllStackTraces().keySet().size();

        logger.v(LOGTAG, threadCountStr);
        sharedSettings.requestSettingFromOtherApps(key, value -> {
            logger.v(LOGTAG, String.format("GlobalValue: Retrieved %s for key %s", value, key));

            handler.handle(value, null);
        }, false);
    }

    /**
     * Only save is overridden: it writes nothing and reports false with an IllegalAccessException.
     * Reads behave as in the parent.
     */
    public static class ReadOnly extends PeerToPeerGlobalValue
    {
        public ReadOnly(Context ctx, String key)
        {
            super(ctx, key);
        }

        @Override
        public void save(String value, final SaveHandler handler)
        {
            handler.handle(false, new IllegalAccessException("Cannot set read only value"));
        }
    }
}

/*
 * Base type for a named shared value that is read and written through callbacks. Subclasses
 * implement request, save and saveIfUnmodifiedSince. get turns the asynchronous request into a
 * blocking call by running it on a shared thread pool and waiting up to 10 seconds on a latch.
 * Subclasses can change what runs on the pool by overriding getHandlerRunnable.
 */
package ie.renvalix.android.incab.infrastructure.lib.incabglobal;

import android.os.Build;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;

public abstract class InCabGlobalValue
{
    /**
     * Uses a work-stealing pool on API 24 and above, otherwise a cached pool that grows as needed.
     * Every instance of every subclass shares it.
     */
    private static final ExecutorService THREAD_POOL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? Executors.newWorkStealingPool()
            : Executors.newCachedThreadPool();

    private final LoggerInterface logger = new BTLogger();
    private final String LOGTAG = this.getClass().getCanonicalName();

    public abstract void request(RequestHandler handler);

    /**
     * Blocks the caller while the request runs on the pool. Any exception passed to the handler is
     * dropped, so a failed request returns the value that came with it.
     */
    public String get() throws InterruptedException, TimeoutException
    {
        AtomicReference<String> ref = new AtomicReference<>(null);

        CountDownLatch latch = new CountDownLatch(1);

        Runnable r = getHandlerRunnable(ref, latch);

        THREAD_POOL.submit(r);

        // On timeout the pooled task is not cancelled, and a value it delivers later is never
        // read.
        if (!latch.await(10, TimeUnit.SECONDS))
        {
            logger.e(LOGTAG, "Failed to retrieve requested value from global store");
            throw new TimeoutException("Request thread timed out before receiving variable");
        }
        
        return ref.get();
    }

    /**
     * The first handler call releases the latch. ref holds whatever value was set before get reads
     * it.
     */
    protected Runnable getHandlerRunnable(AtomicReference<String> ref, CountDownLatch latch)
    {
        return () -> request((val, error) -> {
            ref.set(val);
            latch.countDown();
        });
    }

    public abstract void save(String value, SaveHandler handler);

    public abstract void saveIfUnmodifiedSince(String value, DateTime timestamp, SaveHandler handler);

    public static interface RequestHandler
    {
        void handle(String value, Exception exception);
    }

    public static interface SaveHandler
    {
        void handle(boolean ok, Exception exception);
    }
}

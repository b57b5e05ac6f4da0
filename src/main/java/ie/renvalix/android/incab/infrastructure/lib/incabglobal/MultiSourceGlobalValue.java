/*
 * Combines several InCabGlobalValue sources in order. A request asks each source in turn, moving
 * on only when the previous one reported an exception, and passes the first success or the last
 * failure to the caller. A save writes to every source one after another, whatever the earlier
 * results, and reports only the last source's result. get is overridden to block on a monitor
 * instead of using the base class's pool and latch.
 */
package ie.renvalix.android.incab.infrastructure.lib.incabglobal;

import com.google.common.collect.Iterators;

import java.util.Iterator;

import org.joda.time.DateTime;

public class MultiSourceGlobalValue extends InCabGlobalValue
{
    private final InCabGlobalValue[] sources;

    /**
     * Needs at least one source: with none, the first it.next() in request or save throws
     * NoSuchElementException.
     */
    public MultiSourceGlobalValue(InCabGlobalValue... sources)
    {
        this.sources = sources;
    }

    @Override
    public void request(final RequestHandler handler)
    {
        final Iterator<InCabGlobalValue> it = Iterators.forArray(sources);
        // The same handler object serves as the callback for every later source, and the shared
        // iterator carries the position. For example, with three sources where the first two fail,
        // the third's result reaches the caller whatever it is.
        it.next().request(new RequestHandler()
        {
            @Override
            public void handle(String value, Exception exception)
            {
                if ((exception != null) && (it.hasNext()))
                {
                    //if source failed and has more try next.
                    it.next().request(this);
                }
                else
                {
                    //else return last value and hope an exception has been thrown.
                    handler.handle(value, exception);
                }
            }
        });
    }

    @Override
    public void save(final String value, final SaveHandler handler)
    {
        final Iterator<InCabGlobalValue> it = Iterators.forArray(sources);
        it.next().save(value, new SaveHandler()
        {
            @Override
            public void handle(boolean ok, Exception exception)
            {
                // Earlier ok and exception results are ignored. In Globals.org the config source
                // always reports ok, so the caller sees the peer-to-peer result.
                if (!it.hasNext())
                {   //save to all sources
                    handler.handle(ok, exception);
                }
                else
                {
                    it.next().save(value, this);
                }
            }
        });
    }

    @Override
    public void saveIfUnmodifiedSince(String value, DateTime timestamp, SaveHandler handler)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Unlike the base get it has no timeout, and it starts the request on the calling thread
     * rather than the pool.
     */
    @Override
    public String get() throws InterruptedException
    {
        class Holder
        {
            String value;
            /**
             * Tracked apart from value so that a null result still ends the wait.
             */
            boolean done;
        }

        final Holder monitor = new Holder();
        // The monitor is held across request. A handler on another thread cannot take the lock
        // until wait releases it, so its notify cannot come too early and be lost.
        synchronized (monitor)
        {
            this.request(new RequestHandler()
            {
                @Override
                public void handle(String value, Exception exception)
                {
                    synchronized (monitor)
                    {
                        monitor.value = value;
                        monitor.done = true;
                        monitor.notify();
                    }
                }
            });

            // The handler may already have run on this thread, so only wait while no value has arrived
            while (!monitor.done)
            {
                monitor.wait();
            }
        }

        return monitor.value;
    }
}

/*
 * Registers receivers on the held Context for broadcast names built the same way as InCabBroadcast
 * names, and tracks them so that cleanup or close unregisters all of them. One receiver kind
 * builds a new handler per broadcast by reflection and gives it the service; the other calls one
 * fixed handler. Both unwrap the intent, attach the context and, for ordered delivery, themselves,
 * then log any exception instead of throwing. handleAsync lets an ordered handler move work off
 * the main thread while keeping the broadcast open until the work finishes.
 */
package ie.renvalix.android.core.incabbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

import ie.renvalix.android.core.incabservice.InCabServiceImpl;
import ie.renvalix.android.core.logging.LibraryLogger;
import ie.renvalix.android.core.logging.LoggerInterface;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class InCabBroadcastsSubscriber implements Closeable, LibraryLogger {

    List<BroadcastReceiver> mReceivers = new ArrayList<>();
    Context mCtx;

    public InCabBroadcastsSubscriber(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * The args must match those the broadcast was constructed with, because the filter matches the
     * action exactly; e.g. a class with argument 5 is received only under "<canonical name>/5".
     */
    public void subscribe(InCabServiceImpl svc, Class<? extends InCabBroadcast> broadcastType, Class<? extends ServiceIntentHandler> handlerType, Object... args)  throws InstantiationException, IllegalAccessException {
        IntentFilter filter = new IntentFilter();
        filter.addAction(InCabBroadcast.getIntentName(broadcastType, args));
        InCabBroadcastReceiverService<?> rec = new InCabBroadcastReceiverService(getLogger(), svc, handlerType);
        mCtx.registerReceiver(rec, filter);
        mReceivers.add(rec);
    }

    public void subscribe(Class<? extends InCabBroadcast> broadcastType, IntentHandler handler, Object... args) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(InCabBroadcast.getIntentName(broadcastType, args));
        InCabBroadcastReceiverInstance<?> receiver = new InCabBroadcastReceiverInstance(getLogger(), handler);
        mCtx.registerReceiver(receiver, filter);
        mReceivers.add(receiver);
    }

    /**
     * Unregisters each receiver and then clears the list, so a second call does nothing.
     */
    public void cleanup() {
        for (BroadcastReceiver rec: mReceivers) {
            mCtx.unregisterReceiver(rec);
        }
        mReceivers.clear();
    }

    public static interface IntentHandler<T extends InCabBroadcast> {

        public interface Async<T extends InCabBroadcast.Ordered> {
            public void handle(T intentData, BroadcastReceiver.PendingResult result) throws Exception;
        }

        public void handle(T intentData) throws Exception;
    }

    public static abstract class ServiceIntentHandler<TService extends InCabServiceImpl, T extends InCabBroadcast> implements IntentHandler<T> {

        private TService mSvc = null;

        public void setInCabService(TService svc) {
            this.mSvc = svc;
        }

        public TService getInCabService() {
            return this.mSvc;
        }

        public abstract void handle(T intentData) throws Exception;
    }

    @Override
    public void close() throws IOException {
        cleanup();
    }

    static class InCabBroadcastReceiverService<T extends InCabBroadcast> extends BroadcastReceiver {

        final String LOGTAG = this.getClass().getCanonicalName();
        Class<? extends ServiceIntentHandler> mHandlerType;
        LoggerInterface mLogger = null;
        InCabServiceImpl mService;

        InCabBroadcastReceiverService(LoggerInterface logger, InCabServiceImpl svc, Class<? extends ServiceIntentHandler> handlerType) throws IllegalAccessException, InstantiationException {
            // Make sure it can be instantiated
            handlerType.newInstance();
            mHandlerType = handlerType;
            mService = svc;
            mLogger = logger;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                InCabBroadcast b = InCabBroadcastUtils.getInCabBroadcastFromAndroidIntent(intent);
                b.setContext(context);
                // isOrderedBroadcast is true only during ordered delivery, so normal broadcasts
                // leave the receiver unset and getResult returns null.
                if (this.isOrderedBroadcast() && b instanceof InCabBroadcast.Ordered) {
                    ((InCabBroadcast.Ordered) b).setReceiver(this);
                }
                // A fresh handler is built for each broadcast, so no handler state carries over
                // between deliveries.
                ServiceIntentHandler h = mHandlerType.newInstance();

                h.setInCabService(mService);
                h.handle(b);
            }
            catch (Exception e) {
                // Exceptions are logged and dropped, so onReceive never throws; an ordered
                // broadcast then moves on with any result set before the failure.
                mLogger.e(LOGTAG, "onReceive caught exception", e);
            }
        }
    }

    public static class InCabBroadcastReceiverInstance<T extends InCabBroadcast> extends BroadcastReceiver {

        final String LOGTAG = this.getClass().getCanonicalName();
        IntentHandler mHandler;
        LoggerInterface mLogger = null;

        /**
         * The handler may be null here when the caller, as InCabBroadcastSender.sendOrdered does,
         * assigns mHandler afterwards.
         */
        public InCabBroadcastReceiverInstance(LoggerInterface logger, IntentHandler handler) {
            this.mHandler = handler;
            this.mLogger =  logger;
        }

        public void onReceive(Context context, Intent intent) {
            try {
                InCabBroadcast b = InCabBroadcastUtils.getInCabBroadcastFromAndroidIntent(intent);
                b.setContext(context);
                if (this.isOrderedBroadcast() && b instanceof InCabBroadcast.Ordered) {
                    ((InCabBroadcast.Ordered) b).setReceiver(this);
                }
                mHandler.handle(b);
            }
            catch (Exception e) {
                mLogger.e(LOGTAG, "onReceive caught exception", e);
            }
        }
    }


    /**
     * Must be called from inside a handler running in onReceive during ordered delivery, since it
     * uses the receiver attached then and goAsync works only during onReceive.
     */
    public static <T extends InCabBroadcast.Ordered> void handleAsync(final T intentData, final IntentHandler.Async<T> handler) {

        final BroadcastReceiver.PendingResult res = intentData.rec.goAsync();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.handle(intentData, res);
                }
                catch (Exception e) {
                    Log.e("InCabBroadcastsSubscriber", "async handler caught exception", e);
                }
                finally {
                    // finish runs after the handler returns or throws, releasing the broadcast to
                    // the next receiver or to the result receiver.
                    res.finish();
                }
            }
        });
    }
}

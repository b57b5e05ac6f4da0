package ie.renvalix.android.core.incabbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ie.renvalix.android.core.logging.LibraryLogger;
import ie.renvalix.android.core.logging.LoggerInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class InCabLocalBroadcastSubscriber implements LibraryLogger {
    Context mCtx;
    final String LOGTAG = getClass().getCanonicalName();
    List<BroadcastReceiver> mReceivers = new ArrayList<>();
    /**
     * Construct a new subscriber object for an activity. Make sure to call cleanup in your activity's onDestroy
     *
     */
    public InCabLocalBroadcastSubscriber(Context activity) {
        super();
        this.mCtx = activity;
    }

    /**
     * Listen for broadcasts of a particular class, using the provided handler callback
     * Make sure to call {@link #cleanup()} eventually
     * @param type InCabBroadcast class to subscribe to
     * @param callback will be invoked when manager receives a broadcast of requested type
     */
    public void subscribe(Class<? extends InCabBroadcast> type, InCabBroadcastsSubscriber.IntentHandler callback) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(type.getCanonicalName());
        BroadcastReceiver receiver = new InCabBroadcastReceiverInstance(getLogger(), callback);
        mReceivers.add(receiver);
        LocalBroadcastManager.getInstance(mCtx).registerReceiver(receiver, new IntentFilter(intentFilter));
    }

    /**
     * Unregister all receivers this manager is managing
     */
    public void cleanup() {
        for (BroadcastReceiver r : mReceivers) {
            try {
                mCtx.unregisterReceiver(r);
            } catch (IllegalArgumentException ignored) {
                //means wasn't registered
            }
            LocalBroadcastManager.getInstance(mCtx).unregisterReceiver(r);
        }
        mReceivers.clear();
    }

    /**
     * Internal broadcast receiver instance. Dispatches to the provided handler
     * @param <T> the type of incabbroadcast this receiver is subscribed to
     */
    static class InCabBroadcastReceiverInstance<T extends InCabBroadcast> extends BroadcastReceiver {
        final String LOGTAG = getClass().getCanonicalName();
        InCabBroadcastsSubscriber.IntentHandler mHandler;
        LoggerInterface mLogger;

        /**
         * Create a new receiver
         */
        InCabBroadcastReceiverInstance(LoggerInterface logger, InCabBroadcastsSubscriber.IntentHandler handler) {
            this.mHandler = handler;
            this.mLogger = logger;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                InCabBroadcast broadcast = InCabBroadcastUtils.getInCabBroadcastFromAndroidIntent(intent);
                //noinspection unchecked
                mHandler.handle(broadcast);
            } catch (Exception e) {
                mLogger.e(context, LOGTAG, "onReceive", e);
            }
        }
    }
}

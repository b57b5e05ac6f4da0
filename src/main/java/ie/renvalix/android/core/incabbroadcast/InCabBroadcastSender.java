/*
 * Sends broadcasts through the held Context, either to any matching receiver or to one named
 * component. sendOrdered limits delivery to this app's package and registers a result receiver
 * that runs last. That receiver's handler attaches the context and the receiver itself to the
 * broadcast rebuilt from the intent, so onComplete can read the collected result with getResult.
 */
package ie.renvalix.android.core.incabbroadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ie.renvalix.android.core.logging.LibraryLogger;

import java.io.Serializable;

public abstract class InCabBroadcastSender implements LibraryLogger {

    Context mCtx;

    public InCabBroadcastSender(Context ctx) {
        this.mCtx = ctx;
    }

    public void send(InCabBroadcast b) {
        mCtx.sendBroadcast(InCabBroadcastUtils.getAndroidIntentForInCabBroadcast(b));
    }

    public void send(InCabBroadcast b, String packageName, String className) {
        mCtx.sendBroadcast(InCabBroadcastUtils.getAndroidIntentForInCabBroadcast(b, packageName, className));
    }

    public <R extends Serializable, T extends InCabBroadcast.Ordered<R>> void sendOrdered(T b, final InCabBroadcastsSubscriber.IntentHandler<T> onComplete) {

        final InCabBroadcastsSubscriber.InCabBroadcastReceiverInstance<T> rc = new InCabBroadcastsSubscriber.InCabBroadcastReceiverInstance<T>(getLogger(), null);
        // The handler is assigned after construction because it must refer to rc, the receiver it
        // belongs to.
        rc.mHandler = new InCabBroadcastsSubscriber.IntentHandler<T>() {
            @Override
            public void handle(T b) throws Exception {
                b.setContext(mCtx);
                b.setReceiver(rc);
                onComplete.handle(b);
            }
        };

        Intent i = InCabBroadcastUtils.getAndroidIntentForInCabBroadcast(b);
        i.setPackage(mCtx.getPackageName());
        // The empty initial extras mean getResult returns null when no receiver stored a result.
        mCtx.sendOrderedBroadcast(i,
                null,     // receiverPermission
                rc,       // resultReceiver
                null,     // scheduler
                0,        // initialCode
                null,     // initialData
                new Bundle()  // initialExtras
        );
        String name = b.getClass().getCanonicalName();
        getLogger().v(mCtx, "InCabBroadcastSender.sendOrdered", name);
    }
}

package ie.renvalix.android.incab.performance;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Android's part: a receiver gets its ordered broadcasts one at a time, each with its own result.
 * Robolectric hands a receiver the result of an ordered broadcast when the broadcast is sent, so two
 * sent to one receiver (the app's SettingRequest receiver, from the UI and a loader thread) before
 * the first is delivered would share the second's. This keeps them in the order they were sent.
 */
@Implements(BroadcastReceiver.class)
public class ShadowOrderedBroadcastReceiver extends ShadowBroadcastReceiver {

    @RealObject BroadcastReceiver real;
    private final Deque<BroadcastReceiver.PendingResult> ordered = new ArrayDeque<>();
    /** Set when a plain broadcast's result was handed over just before its delivery. */
    private volatile boolean plainDelivery;

    @Implementation
    protected void setPendingResult(BroadcastReceiver.PendingResult result) {
        if (result != null && reflector(PendingResultReflector.class, result).getOrderedHint()) {
            synchronized (ordered) {
                ordered.add(result);
            }
        } else {
            plainDelivery = result != null;
            reflector(ReceiverReflector.class, real).setPendingResult(result);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        if (!plainDelivery) {
            synchronized (ordered) {
                reflector(ReceiverReflector.class, real).setPendingResult(ordered.poll());
            }
        }
        plainDelivery = false;
        super.onReceive(context, intent, abort);
    }

    @ForType(BroadcastReceiver.class)
    interface ReceiverReflector {
        @Direct
        void setPendingResult(BroadcastReceiver.PendingResult result);
    }

    @ForType(BroadcastReceiver.PendingResult.class)
    interface PendingResultReflector {
        @Accessor("mOrderedHint")
        boolean getOrderedHint();
    }
}

/*
 * Sends the same wrapped intent through LocalBroadcastManager, which delivers it only to receivers
 * registered with that manager in this process, not to those registered through
 * Context.registerReceiver.
 */
package ie.renvalix.android.core.incabbroadcast;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class InCabLocalBroadcastSender  {

    final String LOGTAG = this.getClass().getCanonicalName();
    Context mCtx;

    public InCabLocalBroadcastSender(Context ctx) {
        this.mCtx = ctx;
    }

    public void send(InCabBroadcast b) {
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(InCabBroadcastUtils.getAndroidIntentForInCabBroadcast(b));
    }
}

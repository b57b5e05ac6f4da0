/*
 * A payload-free InCabBroadcast event, distinguished from the others only by its class.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastRCOM5Disconnected extends InCabBroadcast {
    public BroadcastRCOM5Disconnected() {
        super();
    }
}

/*
 * InCabBroadcast event with no payload; receivers react only to its class.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastUplinkDataDisconnected extends InCabBroadcast {
    public BroadcastUplinkDataDisconnected() {
        super();
    }
}

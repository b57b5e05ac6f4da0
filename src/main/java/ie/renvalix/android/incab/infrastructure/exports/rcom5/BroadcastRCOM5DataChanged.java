/*
 * An InCabBroadcast with no payload; listeners can only react to its arrival.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastRCOM5DataChanged extends InCabBroadcast {
    public BroadcastRCOM5DataChanged() {
        super();
    }
}

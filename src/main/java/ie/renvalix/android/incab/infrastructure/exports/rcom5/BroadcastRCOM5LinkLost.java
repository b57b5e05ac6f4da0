/*
 * InCabBroadcast event carrying no data; only its type carries meaning.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastRCOM5LinkLost extends InCabBroadcast {

    public BroadcastRCOM5LinkLost() {
        super();
    }
}

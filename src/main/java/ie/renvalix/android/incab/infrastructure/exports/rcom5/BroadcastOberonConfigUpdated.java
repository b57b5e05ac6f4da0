/*
 * A dataless InCabBroadcast event; its class alone is what receivers can match on.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastOberonConfigUpdated extends InCabBroadcast {

    public BroadcastOberonConfigUpdated() {
        super();
    }
}

/*
 * InCabBroadcast event with no fields, so it carries nothing beyond its type.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastRCOM5Connected extends InCabBroadcast {

    public BroadcastRCOM5Connected() {
        super();
    }
}

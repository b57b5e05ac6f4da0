/*
 * A fieldless InCabBroadcast event whose meaning rests entirely on its type.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastVehicleConfigChanged extends InCabBroadcast {
    public BroadcastVehicleConfigChanged() {
        super();
    }
}

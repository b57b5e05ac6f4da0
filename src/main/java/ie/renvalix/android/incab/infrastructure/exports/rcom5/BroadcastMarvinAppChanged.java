/*
 * InCabBroadcast event whose public AppName field stays null until a caller assigns it.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastMarvinAppChanged extends InCabBroadcast {
    public String AppName;

    public BroadcastMarvinAppChanged() {
        super();
    }
}

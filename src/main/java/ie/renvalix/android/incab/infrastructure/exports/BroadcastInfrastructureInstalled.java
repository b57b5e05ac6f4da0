/*
 * Broadcast type with no fields; the class alone identifies the event.
 */
package ie.renvalix.android.incab.infrastructure.exports;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastInfrastructureInstalled extends InCabBroadcast{
}

package ie.renvalix.android.incab.infrastructure.exports.authentication;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

/**
 * Broadcast indicating that a change in drivers or co-driver has been detected.
 */
public class BroadcastDriversSwitched extends InCabBroadcast {
}

/*
 * Broadcast with no fields; its type alone is the whole signal.
 */
package ie.renvalix.android.incab.infrastructure.exports.convergedeld;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class SwitchoverTabletRestartRequired extends InCabBroadcast {
}

/*
 * Empty subclass of InCabBroadcast that adds no fields or behaviour.
 */
package ie.renvalix.android.incab.infrastructure.lib.widget.permissions;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class CheckRequiredPermissionsBroadcast extends InCabBroadcast {
}

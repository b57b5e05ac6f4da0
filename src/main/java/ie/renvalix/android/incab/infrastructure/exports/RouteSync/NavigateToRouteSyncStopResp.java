/*
 * Response type with one boolean Success field, false unless set.
 */
package ie.renvalix.android.incab.infrastructure.exports.RouteSync;

import ie.renvalix.android.core.incabservice.InCabResp;

public class NavigateToRouteSyncStopResp extends InCabResp {
    public boolean Success;
}

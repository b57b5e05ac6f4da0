/*
 * Request that names one stop by its int UniqueStopId, with NavigateToRouteSyncStopResp given to
 * the base constructor as its reply type.
 */
package ie.renvalix.android.incab.infrastructure.exports.RouteSync;

import ie.renvalix.android.core.incabservice.InCabReq;

public class NavigateToRouteSyncStopReq extends InCabReq {

    public int UniqueStopId;

    public NavigateToRouteSyncStopReq(int uniqueStopId) {
        super(NavigateToRouteSyncStopResp.class);
        UniqueStopId = uniqueStopId;
    }
}

/*
 * Request holding the ClearActiveStop flag from its constructor, with ClearRouteSyncStopsResp as
 * its reply type.
 */
package ie.renvalix.android.incab.infrastructure.exports.RouteSync;

import ie.renvalix.android.core.incabservice.InCabReq;

public class ClearRouteSyncStopsReq extends InCabReq {

    public boolean ClearActiveStop;

    public ClearRouteSyncStopsReq(boolean clearActiveStop) {
        super(ClearRouteSyncStopsResp.class);
        ClearActiveStop = clearActiveStop;
    }
}

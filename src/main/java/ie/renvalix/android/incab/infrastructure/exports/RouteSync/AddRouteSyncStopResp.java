/*
 * Reply to AddRouteSyncStopReq that carries the int StopID field.
 */
package ie.renvalix.android.incab.infrastructure.exports.RouteSync;

import ie.renvalix.android.core.incabservice.InCabResp;

public class AddRouteSyncStopResp extends InCabResp {
    public int StopID;
}

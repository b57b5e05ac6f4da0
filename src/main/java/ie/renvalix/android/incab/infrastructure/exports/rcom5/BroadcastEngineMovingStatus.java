/*
 * Wraps one REST_EngineMovingStatus snapshot as an InCabBroadcast event. isVehicleMoving reports
 * motion only when the snapshot is present and its FMS speed is above zero, so a null snapshot
 * reads as not moving.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.rest.REST_EngineMovingStatus;

public class BroadcastEngineMovingStatus extends InCabBroadcast {
    final REST_EngineMovingStatus mEngineMovingStatus;

    public BroadcastEngineMovingStatus(REST_EngineMovingStatus data) {
        mEngineMovingStatus = data;
    }

    public REST_EngineMovingStatus getEngineMovingStatus() {return mEngineMovingStatus; }

    public boolean isVehicleMoving() {
        return mEngineMovingStatus != null && mEngineMovingStatus.getFMSSpeed() > 0;
    }
}

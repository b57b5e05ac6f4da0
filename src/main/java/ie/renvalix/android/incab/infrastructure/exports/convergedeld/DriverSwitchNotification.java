/*
 * Broadcast carrying a single completion flag, set in the constructor and afterwards readable only
 * through isComplete.
 */
package ie.renvalix.android.incab.infrastructure.exports.convergedeld;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class DriverSwitchNotification extends InCabBroadcast {
    private boolean complete;

    public DriverSwitchNotification(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}

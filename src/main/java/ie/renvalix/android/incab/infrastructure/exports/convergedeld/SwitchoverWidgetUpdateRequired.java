/*
 * Broadcast carrying a public, mutable success flag, also readable through isSuccess, built the
 * same way as SwitchoverAppSetUpdateRequired.
 */
package ie.renvalix.android.incab.infrastructure.exports.convergedeld;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class SwitchoverWidgetUpdateRequired extends InCabBroadcast {
    public boolean success;

    public SwitchoverWidgetUpdateRequired(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}

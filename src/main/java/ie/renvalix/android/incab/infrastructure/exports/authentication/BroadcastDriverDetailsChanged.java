/*
 * Immutable broadcast payload that carries a driver's name and two flags, whether that driver is
 * the main driver and whether a guest user, each set once in the constructor.
 */
package ie.renvalix.android.incab.infrastructure.exports.authentication;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastDriverDetailsChanged extends InCabBroadcast {
    public final String driverName;
    public final boolean mainDriver;
    public final boolean mIsGuestUser;

    public BroadcastDriverDetailsChanged(String driverName, boolean mainDriver, boolean isGuestUser) {
        this.driverName = driverName;
        this.mainDriver = mainDriver;
        this.mIsGuestUser = isGuestUser;
    }
}

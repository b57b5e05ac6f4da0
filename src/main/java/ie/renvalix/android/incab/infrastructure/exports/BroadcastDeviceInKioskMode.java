/*
 * Broadcast event that carries one boxed Boolean status, stored as given, so it may be null.
 */
package ie.renvalix.android.incab.infrastructure.exports;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastDeviceInKioskMode extends InCabBroadcast{

    public BroadcastDeviceInKioskMode(Boolean b){
        this.status = b;
    }

    public Boolean status;

}

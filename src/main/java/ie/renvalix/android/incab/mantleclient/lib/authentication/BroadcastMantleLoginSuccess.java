/*
 * Broadcast payload naming the driver who logged in. The username and organization are stored
 * exactly as given, nulls included.
 */
package ie.renvalix.android.incab.mantleclient.lib.authentication;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastMantleLoginSuccess extends InCabBroadcast{
    public String driverUsername;
    public String driverOrg;
    public BroadcastMantleLoginSuccess(String username, String org) {
        driverUsername = username;
        driverOrg = org;
    }
}

/*
 * InCabBroadcast event holding three int status codes passed to the constructor; the fields are
 * public and not final, so any holder may overwrite them after construction.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastTrackerConnectivityChanged extends InCabBroadcast {

    public int TrackerConnectivityStatus;
    public int RCNetConnected;
    public int RCNetLoggedIn;

    public BroadcastTrackerConnectivityChanged(int trackerStatus, int rcNetConnected, int rcNetLoggedIn) {
        TrackerConnectivityStatus = trackerStatus;
        RCNetConnected = rcNetConnected;
        RCNetLoggedIn = rcNetLoggedIn;
    }
}

/*
 * Declares how a service sends an InCabBroadcast.
 */
package ie.renvalix.android.core.incabservice;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public interface InCabService {
    void sendInCabBroadcast(InCabBroadcast b);
}

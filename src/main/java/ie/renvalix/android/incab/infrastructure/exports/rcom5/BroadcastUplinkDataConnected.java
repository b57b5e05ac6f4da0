/*
 * InCabBroadcast event carrying a single int flag given to the constructor; isMeteredConnection
 * returns that int as is, not as a boolean.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastUplinkDataConnected extends InCabBroadcast  {
    int mIsMeteredConnection;

    public BroadcastUplinkDataConnected(int isMeteredConnection) {
        super();
        mIsMeteredConnection = isMeteredConnection;
    }
    public int isMeteredConnection() {return mIsMeteredConnection; }
}

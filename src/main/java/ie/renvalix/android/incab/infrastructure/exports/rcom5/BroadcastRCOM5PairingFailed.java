/*
 * InCabBroadcast event carrying one host name, fixed at construction and exposed both as a public
 * final field and through a getter.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastRCOM5PairingFailed extends InCabBroadcast {
    public final String mHostName;

    public BroadcastRCOM5PairingFailed(String host) {
        super();
        mHostName = host;
    }
    public String getHostname() {
        return mHostName;
    }
}

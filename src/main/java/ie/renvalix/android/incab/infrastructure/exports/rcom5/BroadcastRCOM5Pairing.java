/*
 * InCabBroadcast event carrying a host name and a URL, both fixed at construction and readable
 * through the public final fields or the two getters.
 */
package ie.renvalix.android.incab.infrastructure.exports.rcom5;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastRCOM5Pairing extends InCabBroadcast {
    public final String mHostName;
    public final String mURL;

    public BroadcastRCOM5Pairing(String host, String appUrl) {
        super();
        mHostName = host;
        mURL = appUrl;
    }
    public String getURL() {
        return mURL;
    }
    public String getHostname() {
        return mHostName;
    }
}

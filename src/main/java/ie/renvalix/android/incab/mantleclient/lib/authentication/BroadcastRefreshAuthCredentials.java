/*
 * Broadcast asking for auth credentials to be refreshed. It carries a retry count that is stored
 * and returned unchecked, so zero or negative values pass through.
 */
package ie.renvalix.android.incab.mantleclient.lib.authentication;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;

public class BroadcastRefreshAuthCredentials extends InCabBroadcast {
    int authRetryAttempts;
    public BroadcastRefreshAuthCredentials(int authRetryAttempts) {
        this.authRetryAttempts = authRetryAttempts;
    }

    public int getAuthRetryAttempts(){
        return authRetryAttempts;
    }
}

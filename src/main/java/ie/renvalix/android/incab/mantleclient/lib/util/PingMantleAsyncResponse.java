/*
 * Callback for PingMantle's result, true when the TCP connect succeeded.
 */
package ie.renvalix.android.incab.mantleclient.lib.util;

public interface PingMantleAsyncResponse {
    void handleResult(Boolean isReachable);
}

/*
 * Callback for the reachability flag from HttpHeadDiagnostic and InetAddressDiagnostic.
 */
package ie.renvalix.android.incab.mantleclient.lib.util;

public interface NetworkDiagnosticResponse {
    void handleResult(Boolean isReachable);
}

/*
 * Exposes one MantleHTTPClient getter for the main driver and one for the co-driver.
 */
package ie.renvalix.android.incab.mantleclient.lib;

import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;

public interface MantleClientUIApplication {
    public MantleHTTPClient getMainDriverService();
    public MantleHTTPClient getCoDriverService();
}

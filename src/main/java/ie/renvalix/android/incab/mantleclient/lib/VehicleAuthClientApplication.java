/*
 * Lets an application expose its vehicle MantleHTTPClient through getVehicleService.
 */
package ie.renvalix.android.incab.mantleclient.lib;

import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;

public interface VehicleAuthClientApplication {
    public MantleHTTPClient getVehicleService();
}

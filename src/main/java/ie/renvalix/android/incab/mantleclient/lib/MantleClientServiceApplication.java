/*
 * Lets an application hand out a MantleHTTPClient for a given integer service id.
 */
package ie.renvalix.android.incab.mantleclient.lib;

import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;

public interface MantleClientServiceApplication {
    public MantleHTTPClient getService(int serviceId);
}

/*
 * Declares a lookup of logged-on drivers, keyed by logon type, for a given context.
 */
package ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries;

import android.content.Context;

import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;

import java.util.Map;

public interface DriverInfoProvider {
    Map<DriverData.LogonType, DriverData> getLoggedOnDrivers(Context context);
}

/*
 * Reads the drivers published on the CurrentDrivers content route and keys them by logon type,
 * main driver or co-driver, using each record's isMainDriver flag.
 */
package ie.renvalix.android.incab.performance.Data;

import android.content.Context;

import ie.renvalix.android.core.incabcontent.IncabContentClient;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.DriverInfoProvider;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverHelper implements DriverInfoProvider {

    @Override
    public Map<DriverData.LogonType, DriverData> getLoggedOnDrivers(Context context) {
        IncabContentClient incabContentClient = new IncabContentClient<>(PerformanceContent.Route.CurrentDrivers.getPattern(), DriverData.class);
        incabContentClient.setContext(context);

        Map<DriverData.LogonType, DriverData> drivers = new HashMap<>();
        // The query result is cast unchecked to a list of DriverData.
        List<DriverData> driversList = (List<DriverData>) incabContentClient.select(null, null);

        // When two records share a logon type, the later one in query order replaces the earlier,
        // so the map holds at most two entries.
        for (DriverData driver : driversList) {
            DriverData.LogonType logonType = driver.isMainDriver ? DriverData.LogonType.MainDriver : DriverData.LogonType.CoDriver;
            drivers.put(logonType, driver);
        }

        return drivers;
    }
}

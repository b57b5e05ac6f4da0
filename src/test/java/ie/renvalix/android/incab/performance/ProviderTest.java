/*
 * Checks the performance content provider through IncabContentClient, the way another app would
 * reach it. After a login, the current-drivers route must list driver 57, and that driver's saved
 * performance set must be present. The test then deletes driver 57 through the all-performance
 * route and expects the saved route to be empty. A fresh select on the all-performance route must
 * then fill the saved route again.
 */
package ie.renvalix.android.incab.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ie.renvalix.android.core.incabcontent.IncabContentClient;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import ie.renvalix.android.incab.performance.Data.PerformanceContent.Route;
import ie.renvalix.android.incab.performance.Model.PerformanceDataSet;
import ie.renvalix.android.incab.performance.Ui.PerformanceActivity;

/** Job 8: another app on the device using the performance content provider. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    @Test
    public void otherAppReadsDriversDeletesAndRefetchesPerformance() throws Exception {
        try (AppHost host = AppHost.start()) {
            assertTrue(host.login("mkelly", "Depot456", "acme") instanceof PerformanceActivity);
            // Both arguments are null, so no match values and no selection are passed; the
            // logged-in driver is expected as the first row.
            List<DriverData> drivers = client(host, Route.CurrentDrivers, DriverData.class).select(null, null);
            assertEquals(57, drivers.get(0).driverID);

            IncabContentClient<PerformanceDataSet, PerformanceDataSet> all = client(host, Route.IncabDriverPerformance, PerformanceDataSet.class);
            IncabContentClient<PerformanceDataSet, PerformanceDataSet> saved = client(host, Route.IncabSavedDriverPerformance, PerformanceDataSet.class);
            assertEquals(57, (int) saved.select(new Object[]{57}, null).get(0).getDriverId());
            // The delete goes through the all-performance route, yet the test expects the saved
            // route to lose the row.
            all.delete(57);
            assertTrue(saved.select(new Object[]{57}, null).isEmpty());

            // The result is discarded. This select is expected to start a refetch that may land
            // later, which is why the next line polls the saved route.
            all.select(new Object[]{57}, null);
            host.waitFor(() -> !saved.select(new Object[]{57}, null).isEmpty());
            assertEquals("Mary Kelly", saved.select(new Object[]{57}, null).get(0).getDriverName());
        }
    }

    /**
     * Gives each caller a new client for the route's URI pattern, bound to the app's context
     * before it is returned, so select and delete can be called at once.
     */
    private static <I extends android.os.Parcelable> IncabContentClient<I, I> client(AppHost host, Route route, Class<I> type) {
        IncabContentClient<I, I> client = new IncabContentClient<>(route.getPattern(), type);
        client.setContext(host.app);
        return client;
    }
}

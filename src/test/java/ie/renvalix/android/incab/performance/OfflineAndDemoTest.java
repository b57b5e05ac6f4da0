/*
 * Checks what the performance screen shows after the server stops, following a successful login:
 * the last data from the local store, or the demo data when PERF_APP_DEMO_MODE is "true". Each
 * test logs in while the server runs, stops the server, then launches again and reads the title
 * and the score.
 */
package ie.renvalix.android.incab.performance;

import static ie.renvalix.android.incab.performance.PerformanceScreensTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 7 and 14: the last data from the local store with the server gone, and demo mode. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAndDemoTest {

    @Test
    public void withTheServerStoppedTheLastDataStillShows() throws Exception {
        try (AppHost host = AppHost.start()) {
            host.launch();
            host.login("jdoe", "Secret123", "acme");
            // The server is stopped only after login, so the second launch can show only what the
            // first session stored.
            host.mantle.stop();
            Activity screen = host.launch();
            assertEquals("Performance (JOHN DOE)", screen.getTitle().toString());
            assertEquals("B", text(screen, R.id.score_symbol));
            assertEquals("Complete the vehicle inspection at the start and end of each shift.", text(screen, R.id.advisory_text));
        }
    }

    @Test
    public void inDemoModeTheDemoDataShowsWithNoServer() throws Exception {
        try (AppHost host = AppHost.start()) {
            // Demo mode is set before the first launch; the title and score then come from the
            // demo data, not from the driver who logged in.
            host.app.getSharedPreferences(host.app.getPackageName(), Context.MODE_PRIVATE).edit()
                    .putString("PERF_APP_DEMO_MODE", "true").commit();
            host.launch();
            host.login("sryan", "Newstart789", "acme");
            host.mantle.stop();
            Activity screen = host.launch();
            assertEquals("Performance (TESTING DRIVER)", screen.getTitle().toString());
            assertEquals("B-", text(screen, R.id.score_symbol));
        }
    }
}

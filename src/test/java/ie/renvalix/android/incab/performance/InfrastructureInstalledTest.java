/*
 * Checks that, with the infrastructure app installed through AppHost.startWithInfrastructure, the
 * performance screen takes its main driver, Mantle settings and logout from that app. Each test
 * writes the Mantle root URL, and mostly the organisation, as config rows through
 * InfrastructureHost before calling host.launch. The driver is added to MainService.LOGGED_ON
 * before launch. The assertions then read the screen, or MainService.LOGGED_ON for the logout
 * case.
 */
package ie.renvalix.android.incab.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ie.renvalix.android.incab.performance.Ui.PerformanceActivity;

/** Job 16: the infrastructure app installed; the driver, Mantle credentials and logout come from it. */
@RunWith(RobolectricTestRunner.class)
public class InfrastructureInstalledTest {

    /**
     * Reads the score letter from the score_symbol view; the tests use it as the sign that the
     * driver's data has reached the screen.
     */
    private static String score(Activity screen) {
        return ((TextView) screen.findViewById(R.id.score_symbol)).getText().toString();
    }

    /** mkelly logged on there; her Mantle login is her infrastructure name and password. */
    private static Activity launchAsMkelly(AppHost host) {
        // The driver has to be in LOGGED_ON before launch; with nobody logged on, launch gives
        // null, as nobodyLoggedOnThereClosesTheScreen shows.
        InfrastructureHost.logOnMainDriver(57, "mkelly", "Depot456", "acme");
        Activity screen = host.launch();
        assertTrue(screen instanceof PerformanceActivity);
        assertEquals(57, ((PerformanceActivity) screen).mainDriver.driverID);
        // Polls until the score reads "A", so the helper returns only after data fetched with the
        // infrastructure name and password is on screen.
        host.waitFor(() -> "A".equals(score(screen)));
        return screen;
    }

    @Test
    public void mainDriverLoggedOnThereSeesTheirDataFromMantle() throws Exception {
        try (AppHost host = AppHost.startWithInfrastructure()) {
            InfrastructureHost.putRCNetConfig("MANTLE_ROOTURL", host.mantle.getRootUrl());
            InfrastructureHost.putRCNetConfig("MANTLE_ORGANISATION", "acme");
            Activity screen = launchAsMkelly(host);
            // The title carries the driver's name in upper case, which comes from the server
            // reached with the infrastructure credentials.
            assertTrue(screen.getTitle().toString().contains("MARY KELLY"));
        }
    }

    @Test
    public void nobodyLoggedOnThereClosesTheScreen() throws Exception {
        try (AppHost host = AppHost.startWithInfrastructure()) {
            InfrastructureHost.putRCNetConfig("MANTLE_ROOTURL", host.mantle.getRootUrl());
            // No driver is logged on and no organisation is set, so launch returns null: the
            // screen closes itself.
            assertNull(host.launch());
        }
    }

    @Test
    public void logoutFromTheMenuLogsTheDriverOffThere() throws Exception {
        try (AppHost host = AppHost.startWithInfrastructure()) {
            InfrastructureHost.putRCNetConfig("MANTLE_ROOTURL", host.mantle.getRootUrl());
            InfrastructureHost.putRCNetConfig("MANTLE_ORGANISATION", "acme");
            Activity screen = launchAsMkelly(host);
            // The logout menu item should log the driver off through the bound MainService.
            shadowOf(screen).clickMenuItem(R.id.action_logout);
            // waitFor polls until LOGGED_ON is empty instead of checking once right after the
            // click.
            host.waitFor(() -> InfrastructureHost.loggedOnDrivers().isEmpty());
        }
    }

    @Test
    public void mantleRootUrlAndOrganisationFromRCOM5DataWinOverConfig() throws Exception {
        try (AppHost host = AppHost.startWithInfrastructure()) {
            // These RCNetConfigDB values point away from the test server; launchAsMkelly still
            // reaching score "A" proves that the RCOM5Data keys MantleRootUrl and MantleOrg take
            // precedence.
            InfrastructureHost.putRCNetConfig("MANTLE_ROOTURL", "http://127.0.0.1:1");
            InfrastructureHost.putRCNetConfig("MANTLE_ORGANISATION", "nowhere");
            InfrastructureHost.putRCOM5Data("MantleRootUrl", host.mantle.getRootUrl());
            InfrastructureHost.putRCOM5Data("MantleOrg", "acme");
            launchAsMkelly(host);
        }
    }
}

/*
 * Starts the app with no Mantle session and checks that launching opens the login activity with
 * its login button visible.
 */
package ie.renvalix.android.incab.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ie.renvalix.android.incab.infrastructure.lib.R;
import ie.renvalix.android.incab.infrastructure.lib.ui.LoginActivityMantle;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startWithNoMantleSessionOpensTheLoginScreen() throws Exception {
        try (AppHost host = AppHost.start()) {
            assertTrue(host.app instanceof PerformanceApplication);
            Activity screen = host.launch();
            assertTrue(screen instanceof LoginActivityMantle);
            // R here is the infrastructure library's R, where btLogin is defined.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.btLogin).getVisibility());
        }
    }
}

package ie.renvalix.android.incab.infrastructure.lib.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import ie.renvalix.android.incab.infrastructure.exports.InfrastructureServices;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper.InfrastructureServiceStatus;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BT500AuthenticationActivityLifecycleCallbacksTest {

    static boolean accessibleWithoutInfrastructure;

    public static class GatedActivity extends Activity implements BT500AuthRequired {
        DriverData authenticated;

        @Override
        public boolean isAccessibleWithoutInfrastructure() {
            return accessibleWithoutInfrastructure;
        }

        @Override
        public boolean isGuestLoginAllowed() {
            return false;
        }

        @Override
        public void onAuthenticated(DriverData driver) {
            authenticated = driver;
        }
    }

    @Before
    public void register() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new BT500AuthenticationActivityLifecycleCallbacks(app));
    }

    /**
     * The status is a static cache refreshed at most once a minute, so a test sets the value it
     * needs; the bind probe that may run agrees with it.
     */
    private GatedActivity create(InfrastructureServiceStatus status, boolean accessible) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (status == InfrastructureServiceStatus.NOTINSTALLED) {
            shadowOf(app).declareActionUnbindable(InfrastructureServices.MainService);
        }
        Field current = InfrastructureQueryHelper.class.getDeclaredField("CURRENT_STATUS");
        current.setAccessible(true);
        current.set(null, status);
        accessibleWithoutInfrastructure = accessible;
        return Robolectric.buildActivity(GatedActivity.class).create().get();
    }

    @Test
    public void withoutInfrastructureOnlyAccessibleActivitiesStayOpen() throws Exception {
        assertTrue(create(InfrastructureServiceStatus.NOTINSTALLED, false).isFinishing());
        assertFalse(create(InfrastructureServiceStatus.NOTINSTALLED, true).isFinishing());
    }
}

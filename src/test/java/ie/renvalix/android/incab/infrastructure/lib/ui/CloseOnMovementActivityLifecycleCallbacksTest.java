package ie.renvalix.android.incab.infrastructure.lib.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import ie.renvalix.android.incab.infrastructure.exports.rcom5.BroadcastEngineMovingStatus;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.rest.REST_EngineMovingStatus;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastSender;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloseOnMovementActivityLifecycleCallbacksTest {

    static boolean closeForCoDriver;

    public static class MovingActivity extends Activity implements NotWhileMoving {
        @Override
        public boolean CloseForCoDriver() {
            return closeForCoDriver;
        }
    }

    /** RCOM5Data of the infrastructure app, reporting the vehicle as moving. */
    public static class MovingRCOM5Data extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"Val"});
            c.addRow(new Object[]{"true"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Activity create(boolean coDriverLoggedOn, boolean closesForCoDriver) {
        Application app = RuntimeEnvironment.getApplication();
        final Map<DriverData.LogonType, DriverData> drivers = new HashMap<>();
        if (coDriverLoggedOn) {
            drivers.put(DriverData.LogonType.CoDriver, new DriverData(1, false));
        }
        closeForCoDriver = closesForCoDriver;
        app.registerActivityLifecycleCallbacks(new CloseOnMovementActivityLifecycleCallbacks(app, ctx -> drivers));
        return Robolectric.buildActivity(MovingActivity.class).create().get();
    }

    private void vehicleMoves() {
        REST_EngineMovingStatus status = new REST_EngineMovingStatus();
        status.FMSSpeed = 10;
        new InCabBroadcastSender(RuntimeEnvironment.getApplication()).send(new BroadcastEngineMovingStatus(status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void closesForCoDriverWhenActivityAsksTo() {
        Activity team = create(true, true);
        vehicleMoves();
        assertTrue(team.isFinishing());
    }

    @Test
    public void alreadyMovingAtCreateFinishes() {
        Robolectric.setupContentProvider(MovingRCOM5Data.class, "ie.renvalix.incab.infrastructure.infrastructuredbcontentprovider");
        assertTrue(create(false, false).isFinishing());
    }
}

/*
 * Tests the library components built into the app: the database picker and SQL viewer, the app
 * controller that enables or disables components from config, and the boot-time job that backs up
 * databases. Each test edits the preferences file named after the package and commits the change
 * before it triggers a component. Broadcasts are delivered by idling the main looper. The backup
 * job is started directly and then waited on through its worker thread.
 */
package ie.renvalix.android.incab.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.Environment;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ie.renvalix.android.incab.infrastructure.lib.R;
import ie.renvalix.android.incab.infrastructure.lib.configuration.AppControllerReceiver;
import ie.renvalix.android.incab.infrastructure.lib.dbviewer.AndroidDatabaseViewer;
import ie.renvalix.android.incab.infrastructure.lib.dbviewer.DatabasePickerActivity;
import ie.renvalix.android.incab.infrastructure.lib.services.OnStartUpTasksJobSchedulerService;
import ie.renvalix.android.incab.performance.Data.PerformanceProvider;
import ie.renvalix.android.incab.performance.Ui.PerformanceActivity;

/** Jobs 17 to 19: the libraries' components in the app (database viewer, app controller, start-up tasks). */
@RunWith(RobolectricTestRunner.class)
public class LibraryComponentsTest {

    /**
     * This preferences file is where the tested components read keys such as DB_VIEWER_ENABLED,
     * MARVIN_APP_SET and BACKUP_DBS_PERFORMANCE; commit() writes synchronously, so the value is
     * stored before the component runs.
     */
    private static SharedPreferences config(AppHost host) {
        return host.app.getSharedPreferences(host.app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Copies each adapter entry's toString into a list so that names can be searched; an empty
     * adapter gives an empty list.
     */
    private static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    @Test
    public void databaseViewerListsTheAppsDatabasesAndRunsSql() throws Exception {
        try (AppHost host = AppHost.start()) {
            // The picker refuses access unless DB_VIEWER_ENABLED is "true", as
            // databasePickerWithoutTheConfigCloses shows.
            config(host).edit().putString("DB_VIEWER_ENABLED", "true").commit();
            // The app is launched before the picker is built.
            host.launch();
            Activity picker = Robolectric.buildActivity(DatabasePickerActivity.class).setup().get();
            ListView files = picker.findViewById(R.id.databaseFileList);
            // The position is looked up by name rather than assumed, so the order of the database
            // files does not matter.
            int db = items(files.getAdapter()).indexOf("PerformanceDataDB");
            files.performItemClick(null, db, db);

            // The picker only requests the next activity; the test builds the viewer itself from
            // that same intent, which names the file in DB_FILE_TO_OPEN.
            Intent open = shadowOf(picker).getNextStartedActivity();
            assertEquals("PerformanceDataDB", open.getStringExtra("DB_FILE_TO_OPEN"));
            Activity viewer = Robolectric.buildActivity(AndroidDatabaseViewer.class, open).setup().get();
            TextView sql = viewer.findViewById(R.id.sqlQueryTxt);
            TextView message = viewer.findViewById(R.id.queryMessageTxt);
            ListView rows = viewer.findViewById(R.id.queryResultList);
            // Listing the tables in sqlite_master shows that the query ran against the chosen
            // file, since performanceData is one of its tables.
            sql.setText("SELECT name FROM sqlite_master WHERE type = 'table'");
            viewer.findViewById(R.id.runQueryBtn).performClick();
            assertEquals("Success", message.getText().toString());
            assertTrue(items(rows.getAdapter()).contains("performanceData"));

            // A bad query puts SQLite's error text into the message view.
            sql.setText("SELECT * FROM nosuchtable");
            viewer.findViewById(R.id.runQueryBtn).performClick();
            assertTrue(message.getText().toString().contains("no such table"));
        }
    }

    @Test
    public void databasePickerWithoutTheConfigCloses() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity picker = Robolectric.buildActivity(DatabasePickerActivity.class).setup().get();
            assertTrue(picker.isFinishing());
            assertEquals("Access not permitted!", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Returns the enabled setting of one of this app's components; DEFAULT means the setting was
     * never changed.
     */
    private static int state(AppHost host, Class<?> component) {
        return host.app.getPackageManager().getComponentEnabledSetting(new ComponentName(host.app, component));
    }

    /**
     * The broadcast is limited to this package, and the looper is idled so that the receiver has
     * run before the assertions.
     */
    private static void runAppController(AppHost host) {
        host.app.sendBroadcast(new Intent(AppControllerReceiver.RUN_ENABLE_CHECK).setPackage(host.app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appControllerRunsThisAppAndSetsTheViewersFromConfig() throws Exception {
        try (AppHost host = AppHost.start()) {
            // MARVIN_APP_SET is a JSON array of app entries; the "Perf" entry with Status Run
            // leaves PerformanceActivity at DEFAULT, while the viewer flag enables both viewer
            // activities.
            config(host).edit().putString("MARVIN_APP_SET", "[{\"AppName\":\"Perf\",\"Status\":\"Run\"}]")
                    .putString("DB_VIEWER_ENABLED", "true").commit();
            runAppController(host);
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(host, PerformanceActivity.class));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(host, DatabasePickerActivity.class));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(host, AndroidDatabaseViewer.class));

            // Removing the flag and checking again shows that the controller also turns the
            // viewers off, not only on.
            config(host).edit().remove("DB_VIEWER_ENABLED").commit();
            runAppController(host);
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(host, DatabasePickerActivity.class));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(host, AndroidDatabaseViewer.class));
        }
    }

    @Test
    public void appControllerDisablesEveryComponentButItselfWhenThisAppIsNotToRun() throws Exception {
        try (AppHost host = AppHost.start()) {
            // With Status Disabled, the app's activity, provider and job service become DISABLED,
            // but AppControllerReceiver stays DEFAULT, so a later check can still reach it.
            config(host).edit().putString("MARVIN_APP_SET", "[{\"AppName\":\"Perf\",\"Status\":\"Disabled\"}]").commit();
            runAppController(host);
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(host, PerformanceActivity.class));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(host, PerformanceProvider.class));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(host, OnStartUpTasksJobSchedulerService.class));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(host, AppControllerReceiver.class));
        }
    }

    @Test
    public void bootRunsTheStartUpTasksThatBackUpTheDatabasesOncePerTag() throws Exception {
        try (AppHost host = AppHost.start()) {
            host.launch();
            // BACKUP_DBS_PERFORMANCE is the backup request tag; the job records the last tag it
            // handled in DB_BACKUP_REQUEST_KEY.
            config(host).edit().putString("BACKUP_DBS_PERFORMANCE", "ticket-1").commit();
            // The boot broadcast schedules the start-up job, which is then read back from
            // JobScheduler as job id 0.
            host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            shadowOf(Looper.getMainLooper()).idle();

            JobScheduler scheduler = host.app.getSystemService(JobScheduler.class);
            JobInfo job = scheduler.getPendingJob(0);
            assertEquals(OnStartUpTasksJobSchedulerService.class.getName(), job.getService().getClassName());

            // Backups are written to Downloads/Marvin/FilesToUpload with names that begin with the
            // database name and an underscore.
            File upload = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Marvin/FilesToUpload");
            runJob();
            assertTrue(Arrays.stream(upload.list()).anyMatch(name -> name.startsWith("PerformanceDataDB_")));
            assertEquals("ticket-1", config(host).getString("DB_BACKUP_REQUEST_KEY", null));

            // The folder is emptied and the job run again with the same tag; the folder staying
            // empty shows one backup per tag.
            for (File copy : upload.listFiles()) {
                copy.delete();
            }
            runJob();
            assertEquals(0, upload.list().length);
        }
    }

    /**
     * Calls onStartJob directly with null parameters, idles the main looper for 200 ms of posted
     * work, then waits up to 10 s for each thread named after the service class.
     */
    private static void runJob() throws InterruptedException {
        Robolectric.setupService(OnStartUpTasksJobSchedulerService.class).onStartJob(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The job works on its own HandlerThread, which quits when the work is done.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(OnStartUpTasksJobSchedulerService.class.getCanonicalName())) {
                t.join(10000);
            }
        }
    }
}

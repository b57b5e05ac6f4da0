/*
 * Runs the same startup database-backup check as OnStartUpTasks, but as a JobScheduler job. The
 * configured tag is compared, ignoring case, with the one stored in the package-named preferences.
 * The backup runs when they differ, and the tag is saved afterwards. The work runs on a private
 * HandlerThread, and once it completes the job is finished and the thread shut down.
 */
package ie.renvalix.android.incab.infrastructure.lib.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.utils.FileUtils;

public class OnStartUpTasksJobSchedulerService extends JobService {
    private final static String LOGTAG = OnStartUpTasksJobSchedulerService.class.getCanonicalName();

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        // onStartJob runs on the main thread, so the work runs on its own HandlerThread, 100 ms later.
        final HandlerThread handlerThread = new HandlerThread(LOGTAG);
        handlerThread.start();
        Handler h = new Handler(handlerThread.getLooper());
        h.postDelayed(() -> {
            BTLog.i(LOGTAG, "Android 7+ Starting OnStartUpTasksJobSchedulerService from Scheduler Service");
            try {
                String packageName = getPackageName();
                String appName = packageName.substring(packageName.lastIndexOf('.') + 1, packageName.length());
                String tag = new ConfigurationTools(this).getString("BACKUP_DBS_" +
                        appName.toUpperCase());
                if (tag != null) {
                    SharedPreferences sp = getSharedPreferences(packageName, MODE_PRIVATE);
                    String existingTag = sp.getString("DB_BACKUP_REQUEST_KEY", null);
                    if (existingTag == null || !tag.equalsIgnoreCase(existingTag)) {
                        BTLog.i(this, LOGTAG, String.format("Processing database backup request (%s) for app: %s", tag, packageName));
                        FileUtils.BackupAppDatabases(this);
                        // Save that we did this
                        sp.edit().putString("DB_BACKUP_REQUEST_KEY", tag).apply();
                    }
                }
            } catch (Exception e) {
                BTLog.e(this, LOGTAG, "Error processing Startup tasks.", e);
            }
            // This runs after the try block whether or not it caught an exception; false asks the
            // scheduler not to reschedule. quitSafely lets the looper finish messages already due,
            // then ends the thread.
            jobFinished(jobParameters, false);
            handlerThread.quitSafely();
        }, 100);
        // Returning true keeps the job counted as running until the posted task calls jobFinished.
        return true; // Task continues in a different context.
    }

    @Override
    public boolean onStopJob(final JobParameters jobParameters) {
        // With false, a job the system stops early is not rescheduled.
        return false;
    }
}

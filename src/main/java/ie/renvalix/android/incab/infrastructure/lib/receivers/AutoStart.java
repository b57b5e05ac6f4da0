/*
 * Reacts to device boot or app update broadcasts by launching the start-up tasks. On Lollipop and
 * later it schedules a short-delayed job; on older platforms it starts the service directly. Any
 * other action is ignored.
 */
package ie.renvalix.android.incab.infrastructure.lib.receivers;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.services.OnStartUpTasks;
import ie.renvalix.android.incab.infrastructure.lib.services.OnStartUpTasksJobSchedulerService;

public class AutoStart extends BroadcastReceiver {

    private static final String LOGTAG = AutoStart.class.getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // The action comparison ignores case, and both boot completion and this package being
        // replaced lead to the same start-up path.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)
                || intent.getAction().equalsIgnoreCase(Intent.ACTION_MY_PACKAGE_REPLACED)) {

            //on reboot or update, start onStart tasks service after short delay
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BTLog.i(LOGTAG, "Android 5+ route");

                JobScheduler jobScheduler;
                ComponentName componentName = new ComponentName(context, OnStartUpTasksJobSchedulerService.class);

                // Job id 0 is used on every schedule, so scheduling again replaces a pending job
                // with that id instead of adding a second one.
                JobInfo.Builder builder = new JobInfo.Builder(0, componentName);

                // The job may not run sooner than 500 ms after scheduling, and it must run by 3 s
                // (3L * 1000 = 3000 ms) even if other constraints are unmet.
                builder.setMinimumLatency(500L);
                builder.setOverrideDeadline(3L * 1000);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    BTLog.i(LOGTAG,"Android 7+ so using job scheduler");
                    // The typed getSystemService lookup exists from M onward, so earlier levels
                    // use the name-and-cast lookup.
                    jobScheduler = context.getSystemService(JobScheduler.class);
                } else {
                    jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                }
                jobScheduler.schedule(builder.build());
            }
            else {
                BTLog.i(LOGTAG, "Android 4+ route");
                // Below Lollipop there is no JobScheduler, so the start-up service starts at once
                // with no delay.
                context.startService(new Intent(context, OnStartUpTasks.class));
                BTLog.i(LOGTAG, "started");
            }
        }
    }
}

/*
 * A singleton that asks the system JobScheduler to run an AbstractJobService subclass. The public
 * method only logs and delegates to startJob. startJob builds a JobInfo for the class under the
 * caller's id, with a 500 ms minimum latency and a 3000 ms deadline, and schedules it.
 */
package ie.renvalix.android.incab.infrastructure.lib.services.servicehelpers;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

// This is used to start Abstract Job Services through the job scheduler
public class ServiceStarter {
  static private final ServiceStarter INSTANCE = new ServiceStarter();
  private final String LOGTAG = this.getClass().getCanonicalName();

  private ServiceStarter() { }

  public static ServiceStarter getInstance() {
    return INSTANCE;
  }

  public <J extends AbstractJobService> void identifyAndroidVersionAndStartService(final Class<J> serviceClass,
                                                                                   final int serviceUniqueIdentifier,
                                                                                   final Context context) {
    BTLog.i(LOGTAG, "Starting service " + serviceClass);
    startJob(serviceClass, serviceUniqueIdentifier, context);
  }

  private <J extends AbstractJobService> void startJob(final Class<J> serviceClass,
                                                       final int serviceUniqueIdentifier,
                                                       final Context context) {
    BTLog.i(LOGTAG, "Android 5+ route");
    ComponentName componentName = new ComponentName(context, serviceClass);
    // Scheduling again with the same id replaces any pending job with that id, so each service
    // needs its own id.
    JobInfo.Builder builder = new JobInfo.Builder(serviceUniqueIdentifier, componentName);

    // With no other constraints set, the job runs between 0.5 s and 3 s after scheduling.
    builder.setMinimumLatency(500);
    builder.setOverrideDeadline(3000);

    JobScheduler manager;
    // API 23 and above use the typed getSystemService(Class); older releases look the scheduler up
    // by name and cast the result.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      BTLog.i(LOGTAG, "Android 7+ so using job scheduler");
      manager = context.getSystemService(JobScheduler.class);
    }
    else {
      manager = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    manager.schedule(builder.build());
  }
}

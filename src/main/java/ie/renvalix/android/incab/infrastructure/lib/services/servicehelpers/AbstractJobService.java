/*
 * Base for jobs that raise a foreground notification and then start a target service. A subclass
 * fixes the target service class and the name, channel and icon resources through the constructor.
 * onStartJob posts a task that builds the notification, puts this job service in the foreground,
 * starts the target and finishes the job.
 */
package ie.renvalix.android.incab.infrastructure.lib.services.servicehelpers;

import android.app.Notification;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.services.notifications.SimpleNotificationBuilder;

public abstract class AbstractJobService extends JobService {
  protected final String LOGTAG = this.getClass().getCanonicalName();

  protected final Class<? extends Service> serviceClass;
  protected final int appName;
  protected final int channelId;
  protected final int applicationIcon;

  /**
   * The system creates job services with no arguments, so each subclass needs a no-argument
   * constructor that passes its values here.
   */
  public AbstractJobService(final Class<? extends Service> serviceClass,
                            final int appName,
                            final int channelId,
                            final int applicationIcon) {
    this.serviceClass = serviceClass;
    this.appName = appName;
    this.channelId = channelId;
    this.applicationIcon = applicationIcon;
  }

  @Override
  public boolean onStartJob(JobParameters jobParameters) {
    // myLooper is the looper of the thread calling onStartJob, so the task runs on that thread
    // after onStartJob has returned true.
    Handler mainHandler = new Handler(Looper.myLooper());
    Runnable myRunnable = () -> {
      Notification notification = new SimpleNotificationBuilder(this.getApplicationContext(), this.appName, this.channelId, this.applicationIcon).build();
      // channelId doubles as the notification id, so 3 posts notification 3 on channel "3".
      startForeground(this.channelId, notification);
      var bc = new Intent(getApplicationContext(), this.serviceClass);
      startService(bc);
      BTLog.i(LOGTAG, String.format("messaging: Starting Abstract Job Service %s", this.serviceClass.getSimpleName()));
      jobFinished(jobParameters, false);
    };
    mainHandler.post(myRunnable);
    return true;
  }

  @Override
  public boolean onStopJob(JobParameters jobParameters) {
    return false;
  }
}

package ie.renvalix.android.incab.infrastructure.lib.logging;

import android.content.Context;
import android.util.Log;

import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.LocalLoggerHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * This encapsulates the standard Android logging class
 * by saving logs timestamps, pid, tid as well as the android log output.
 *
 * The encapsulation is invisible to the Android logging class users, and
 * it should behave identically to an "import android.util.Log".
 *
 * The root package prefix is renamed to [bt] to reduce the size of the logs when saved.
 * e.g [bt].core.PendingTaskManager v [ie.renvalix.android.core.PendingTaskManager
 *
 * To enable the logs to be saved it it necessary to use the setLogCollectorContext method with an
 * application level context. When the system can not run this thread logs are not saved.
 *
 * To limit the impact on the caller thread this class does not take into account the
 * detail level in the messages.
 */

public class BTLog {

  private static Context logCollectorContext = null;
  private static Thread logCollectorThread = null;
  private static final InfrastructureQueryHelper IQH = new InfrastructureQueryHelper();
  /**
   * Bounded at 2000 entries. When it is full, offer() drops the entry instead of blocking the
   * logging thread.
   */
  private static final BlockingQueue<LogEntry> bufferedLogEntries = new LinkedBlockingQueue<>(2000);
  /**
   * Allows one "buffer full" warning until the queue has drained to at least 100 free slots.
   */
  private static boolean warned = false;

  /**
   * Passing null stops collection. A non-application context throws, because the context is held
   * statically for the collector thread.
   */
  public static synchronized void setLogCollectorContext(Context ctx) {

    if ((ctx != null) && (ctx != ctx.getApplicationContext()))
      throw new IllegalArgumentException("Logging context must be an application level context, not a Service, Activity or any other sub component");

    // The same context with a live thread needs no restart.
    if ((logCollectorContext == ctx) && (logCollectorContext != null) && logCollectorThread.isAlive())
        return;

    logCollectorContext = ctx;

    // The old thread drains the remaining entries before it exits, so it may briefly run alongside
    // the new one.
    if (logCollectorThread != null)
      logCollectorThread.interrupt();

   if (logCollectorContext != null) {

     logCollectorThread = new Thread(new Runnable() {

       @Override
       public void run() {

         // An interrupt during poll ends the loop at once.
         while (!Thread.interrupted()) {
           try {
             LogEntry le = bufferedLogEntries.poll(300, TimeUnit.MILLISECONDS);

             if (le != null) {
               // Uses the context this thread was started with, not the current static value.
               saveLogEntry(ctx, le);
             }

           } catch (InterruptedException e) {
             break;
           }
         }

         LogEntry le = null;

         // After an interrupt, leftovers are saved with the current context. If that is null, they
         // are discarded.
         while((le = bufferedLogEntries.poll()) != null) {
           saveLogEntry(logCollectorContext, le);
         }
       }
     });

     logCollectorThread.start();
   }
  }

  /**
   * Saves only when ctx is non-null and the infrastructure service reports INSTALLED. Otherwise
   * the entry is dropped. The message is prefixed "pid-tid ", e.g. "1234-5678 text".
   */
  private static void saveLogEntry(Context ctx, LogEntry le) {

    String tag = le.tag;

    if (tag == null) {
     tag = "";
    } else {
       tag = tag.replace("ie.renvalix.android.", "[bt].");
    }

    if ((ctx != null) && (IQH.getInfrastructureServiceStatus(ctx) == InfrastructureQueryHelper.InfrastructureServiceStatus.INSTALLED)) {

      String msg = le.message;

      if (msg == null)
        msg = "";

      LocalLoggerHelper.saveLogEntry(ctx, le.timestamp, le.level, tag, String.format("%d-%d %s", le.pid, le.tid, msg), le.error);
    }
  }

  /**
   * Runs on the caller's thread and never blocks. Persistence happens later on the collector
   * thread.
   */
  private static void addEntryToBuffer(String logLevel, String tag, String message, Throwable error) {
    LogEntry le = new LogEntry(logLevel, tag, message, error);

    // Check that the collector thread exists (if a context has been set),
    // restarting it if it has died.
    if (logCollectorContext != null && ((logCollectorThread == null) || !logCollectorThread.isAlive())) {
      setLogCollectorContext(logCollectorContext);
    }

    // Read before offer() so the reset decision reflects the space before this entry.
    int bufferSpaceLeft = bufferedLogEntries.remainingCapacity();

    // The flag stays set only while fewer than 100 slots were free, so a refilled buffer warns
    // again.
    if (bufferedLogEntries.offer(le))
      warned = warned && bufferSpaceLeft < 100 ? true : false;
    else if (!warned)
    {
      String noThreadMsg;

      if (logCollectorContext == null)
        noThreadMsg = "Log buffer full and collection context is not set, logs are not being saved.";
      else {
        if (logCollectorThread == null || !logCollectorThread.isAlive())
          noThreadMsg = "Log buffer full, collection context is set but the is not thread, logs are not being saved.";
        else
          noThreadMsg = "Log buffer full despite the collector thread running, logs are not being saved.";
      }

      Log.w(tag, noThreadMsg);
      // Written directly on the caller's thread, because the queue has no room for it.
      saveLogEntry(logCollectorContext, new LogEntry ("w", tag, noThreadMsg, null));

      warned = true;
    }
  }

  /**
   * Each level queues an entry for saving, then writes to logcat and returns Log's result.
   */
  public static int v(String tag, String msg) {
    addEntryToBuffer("v", tag, msg, null);
    return Log.v(tag, msg);
  }
  
  public static int v(String tag, String msg, Throwable tr) {
    addEntryToBuffer("v", tag, msg, tr);
    return Log.v(tag, msg, tr);
  }

  public static int d(String tag, String msg) {
    addEntryToBuffer("d", tag, msg, null);
    return Log.d(tag, msg);
  }

  public static int d(String tag, String msg, Throwable tr) {
    addEntryToBuffer("d", tag, msg, tr);
    return Log.d(tag, msg, tr);
  }

  public static int i(String tag, String msg) {
    addEntryToBuffer("i", tag, msg, null);
    return Log.i(tag, msg);
  }

  public static int i(String tag, String msg, Throwable tr) {
    addEntryToBuffer("i", tag, msg, tr);
    return Log.i(tag, msg, tr);
  }

  public static int w(String tag, String msg) {
    addEntryToBuffer("w", tag, msg, null);
    return Log.w(tag, msg);
  }

  public static int w(String tag, String msg, Throwable tr) {
    addEntryToBuffer("w", tag, msg, tr);
    return Log.w(tag, msg, tr);
  }
  
  public static int w(String tag, Throwable tr) {
    // The throwable goes only to logcat. The saved entry has an empty message and no error.
    addEntryToBuffer("w", tag, "", null);
    return Log.w(tag, tr);
  }  

  public static int e(String tag, String msg) {
    addEntryToBuffer("e", tag, msg, null);
    return Log.e(tag, msg);
  }

  public static int e(String tag, String msg, Throwable tr) {
    addEntryToBuffer("e", tag, msg, tr);
    return Log.e(tag, msg, tr);
  }

  public static int wtf(String tag, String msg) {
    return BTLog.wtf(tag, msg, null);
  }

  public static int wtf(String tag, Throwable tr) {
    // tr must be non-null. Its message becomes the log message.
    return BTLog.wtf(tag, tr.getMessage(), tr);
  }

  public static int wtf(String tag, String msg, Throwable tr) {
    addEntryToBuffer("wtf", tag, msg, tr);
    return Log.wtf(tag, msg, tr);
  }

 /**
  * Deprecated logging methods to handle commonality of interface with BTLogger
  */
  @Deprecated
  public static int v(Context appContext, String tag, String msg) {
    // Redirect BTLog.v(appContext, tag, msg) call to BTLog.v(tag, msg)
    return BTLog.v(tag, msg);
  }

  @Deprecated
  public static int v(Context appContext, String tag, String msg, Throwable tr) {
    // Redirect BTLog.v(appContext, tag, msg, tr) call to BTLog.v(tag, msg, tr)
    return BTLog.v(tag, msg, tr);
  }

  @Deprecated
  public static int d(Context appContext, String tag, String msg) {
    // Redirect BTLog.d(appContext, tag, msg) call to BTLog.d(tag, msg)
    return BTLog.d(tag, msg);
  }

  @Deprecated
  public static int d(Context appContext, String tag, String msg, Throwable tr) {
    // Redirect BTLog.d(appContext, tag, msg, tr) call to BTLog.d(tag, msg, tr)
    return BTLog.d(tag, msg, tr);
  }

  @Deprecated
  public static int i(Context appContext, String tag, String msg) {
    // Redirect BTLog.i(appContext, tag, msg) call to BTLog.i(tag, msg)
    return BTLog.i(tag, msg);
  }

  @Deprecated
  public static int w(Context appContext, String tag, String msg) {
    // Redirect BTLog.w(appContext, tag, msg) call to BTLog.w(tag, msg)
    return BTLog.w(tag, msg);
  }

  @Deprecated
  public static int w(Context appContext, String tag, String msg, Throwable tr) {
    // Redirect BTLog.w(appContext, tag, msg, tr) call to BTLog.w(tag, msg, tr)
    return BTLog.w(tag, msg, tr);
  }

  @Deprecated
  public static int e(Context appContext, String tag, String msg) {
    // Redirect BTLog.e(appContext, tag, msg) call to BTLog.e(tag, msg)
    return BTLog.e(tag, msg);
  }

  @Deprecated
  public static int e(Context appContext, String tag, String msg, Throwable tr) {
    // Redirect BTLog.e(appContext, tag, msg, tr) call to BTLog.e(tag, msg, tr)
    return BTLog.e(tag, msg, tr);
  }


  /**
   * Timestamp (UTC), pid and tid are captured on the logging thread at creation, not when the
   * entry is saved.
   */
  private static class LogEntry {
    final DateTime timestamp = DateTime.now(DateTimeZone.UTC);
    final String message;
    final String tag;
    final Throwable error;
    final String level;
    final int pid;
    final int tid;

    LogEntry(String logLevel, String tag, String message, Throwable error) {
      this.error = error;
      this.level = logLevel;
      this.message = message;
      this.tag = tag;
      this.pid = android.os.Process.myPid();
      this.tid = android.os.Process.myTid();
    }
  }
}

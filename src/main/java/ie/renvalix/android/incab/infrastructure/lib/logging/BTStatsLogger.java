/*
 * Periodically writes device and app statistics through BTLog under the DEVICE_STATS tag, on a
 * handler thread owned by a lazily created singleton. init stores the application context and
 * schedules the first run 15 seconds later. Each run logs app storage, then memory figures on API
 * 23 and above, then calls logStats on each registered LogItem, and reschedules itself with a
 * period read from configuration. addLogItem works before or after init and keeps one item per
 * class.
 */
package ie.renvalix.android.incab.infrastructure.lib.logging;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StatFs;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;

import ie.renvalix.android.core.utils.Utils;
import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BTStatsLogger {

  public final static String STATS_TAG = "DEVICE_STATS";

  private static BTStatsLogger instance;
  /**
   * Read in seconds at each run, so a changed setting applies from the next scheduling.
   */
  private static final String TIMER_PERIOD_CONFIG_KEY = "MARVIN_STATS_LOGGING_PERIOD_SECONDS";

  /**
   * Copy-on-write, so the handler thread can iterate while other threads add items.
   */
  private List<LogItem> logItems;
  private HandlerThread mHandlerThread = new HandlerThread("StatsLogger");
  private Handler mHandler;
  private Context mContext;

  /**
   * The thread and handler exist from construction, but nothing is posted until start.
   */
  private BTStatsLogger() {

    mHandlerThread.start();
    mHandler = new Handler(mHandlerThread.getLooper());
    logItems = new CopyOnWriteArrayList<>();
  }

  public static void init(Context context) {
    // Only the first call has an effect, since start ignores later contexts.
    getInstance().start(context.getApplicationContext());
  }

  public static void addLogItem(LogItem item) {
    BTStatsLogger logger = getInstance();

    // Locked so that contains, remove and add act as one step. Because LogItem equality compares
    // class names, a second item of the same class replaces the first and moves to the end.
    synchronized (BTStatsLogger.class) {

      if (logger.logItems.contains(item))
        logger.logItems.remove(item);

      logger.logItems.add(item);
    }
  }

  public static BTStatsLogger getInstance() {

    if (instance == null) {

      synchronized (BTStatsLogger.class) {
        if (instance == null) {
          instance = new BTStatsLogger();
        }
      }
    }

    return instance;
  }

  private void start(Context context) {

    if (mContext == null) {
      mContext = context;

      // Start the logger after 15 sec.
      mHandler.postDelayed(mLoggingTask, 15000);
    }
  }

  /**
   * A setting of 60 gives 60000 ms; an unset key reads as 0 and falls to the default.
   */
  private long getLoggingPeriod() {

    ConfigurationTools tools = new ConfigurationTools(mContext);
    int period = tools.getInteger(TIMER_PERIOD_CONFIG_KEY, 0);

    // Use the default period of 5 min if the configuration is not set
    if (period < 1 )
      return 300000;

    // Return the period in milliseconds
    return (period * 1000);
  }

  /**
   * mContext is set before the first post, and the next run is posted only after all logging
   * completes.
   */
  private Runnable mLoggingTask = new Runnable() {

    @Override
    public void run() {
      logAppStorageUsage();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        logMemoryStats(mContext);

      for (LogItem item : logItems) {
        item.logStats();
      }

      mHandler.postDelayed(this, getLoggingPeriod());
    }
  };

  /**
   * Log basic memory counters info for all applications.
   * @param context The Application context used to retrieve
   *                memory info.
   */
  public static void logMemoryStats(final Context context) {

    final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    final ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
    final List<ActivityManager.RunningAppProcessInfo> runningProcessInfos = activityManager.getRunningAppProcesses();

    // getProcessMemoryInfo returns results in the order of the pids array, so index i pairs each
    // pid with its figures.
    final Map<Integer, String> pidToProcName = new TreeMap<>();
    final int[] pids = new int[runningProcessInfos.size()];
    int counter = 0;

    for (ActivityManager.RunningAppProcessInfo runningProcessInfo : runningProcessInfos) {
      pidToProcName.put(runningProcessInfo.pid, runningProcessInfo.processName);
      pids[counter++] = runningProcessInfo.pid;
    }

    activityManager.getMemoryInfo(memoryInfo);

    // Bytes are shown as KB; the percent is available over total, so 1 GiB of 4 GiB prints 25.00%.
    BTLog.i(STATS_TAG, String.format("MEMINFO: TOTAL - %dK, avail - %dK %s(%.2f%%), threshold - %dK",
  		memoryInfo.totalMem / 1024L, memoryInfo.availMem / 1024L,
  		memoryInfo.lowMemory ? " [LOW]" : "",
  		((float)memoryInfo.availMem / (float)memoryInfo.totalMem) * 100f,
  		memoryInfo.threshold / 1024L));

    final Debug.MemoryInfo[] pidMemoryInfos = activityManager.getProcessMemoryInfo(pids);

    // Each process gets four lines, one each for totals, Dalvik, native and other memory, and each
    // line rereads /proc.
    for (int i = 0; i < pids.length; i++) {
        BTLog.i(STATS_TAG, String.format("PROCESS INFO (TOTALS) [pid %5d]: %s, MEM: TPss: %5d, PrivDirty: %5d, SharedDirty: %5d [%s]",
         pids[i], getProcessRunStats(pids[i]), pidMemoryInfos[i].getTotalPss(), pidMemoryInfos[i].getTotalPrivateDirty(), pidMemoryInfos[i].getTotalSharedDirty(), pidToProcName.get(pids[i])));

        BTLog.i(STATS_TAG, String.format("PROCESS INFO (Dalvik) [pid %5d]: %s, MEM: TPss: %5d, PrivDirty: %5d, SharedDirty: %5d [%s]",
          pids[i], getProcessRunStats(pids[i]), pidMemoryInfos[i].dalvikPss, pidMemoryInfos[i].dalvikPrivateDirty, pidMemoryInfos[i].dalvikSharedDirty, pidToProcName.get(pids[i])));

        BTLog.i(STATS_TAG, String.format("PROCESS INFO (Native) [pid %5d]: %s, MEM: TPss: %5d, PrivDirty: %5d, SharedDirty: %5d [%s]",
          pids[i], getProcessRunStats(pids[i]), pidMemoryInfos[i].nativePss, pidMemoryInfos[i].nativePrivateDirty, pidMemoryInfos[i].nativeSharedDirty, pidToProcName.get(pids[i])));

        BTLog.i(STATS_TAG, String.format("PROCESS INFO (Other) [pid %5d]: %s, MEM: TPss: %5d, PrivDirty: %5d, SharedDirty: %5d [%s]",
          pids[i], getProcessRunStats(pids[i]), pidMemoryInfos[i].otherPss, pidMemoryInfos[i].otherPrivateDirty, pidMemoryInfos[i].otherSharedDirty, pidToProcName.get(pids[i])));
    }
  }

  /**
   * Reads /proc/[pid]/stat and formats the process running time and consumed cpu time.
   */
  private static String getProcessRunStats(int pid) {

    // Any failure, such as an exited process, yields an empty string.
    try {

      long jiffiesPerSecond;

      // Clock ticks per second, the unit of /proc stat times; before API 21 this comes by
      // reflection from libcore, else falls back to 100.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        jiffiesPerSecond = Os.sysconf(OsConstants._SC_CLK_TCK);
      }
      else {
        try {
          Class<?> libcoreClass = Class.forName("libcore.io.OsConstants");
          Field scField = libcoreClass.getField("_SC_CLK_TCK");
          int sc = scField.getInt(null);

          Class<?> libcoreClass_Libcore = Class.forName("libcore.io.Libcore");
          Field osField = libcoreClass_Libcore.getField("os");
          Object os = osField.get(null);
          Method sysconfMethod = os.getClass().getMethod("sysconf", int.class);
          Object sysconfObj = sysconfMethod.invoke(os, sc);
          jiffiesPerSecond = (Long)sysconfObj;
        }
        catch (Exception e) {
          jiffiesPerSecond = 100;
        }
      }

      String path = "/proc/" + pid + "/stat";
      BufferedReader reader = new BufferedReader(new FileReader(path));
      String procStats;

      try {
        procStats = reader.readLine();
      }
      finally {
        reader.close();
      }

      // The command name in parentheses may hold spaces, so fields are taken after the last ") ".
      // Index i is then stat field i+3: 19 is the start time in ticks since boot, and 11 to 14 are
      // user, system and waited-for children's times. With uptime 500 s and start 20000 ticks at
      // 100 per second, running time is 300 s.
      String[] procStatsSplit = procStats.substring(procStats.lastIndexOf(") ") + 2).split(" ");

      // Process run time - time since process started.
      long processRunningTimeSinceStart = (SystemClock.elapsedRealtime() / 1000L) - (Long.parseLong(procStatsSplit[19]) / jiffiesPerSecond);

      // What the process has actually consumed.
      long cpuTimeConsumed = (Long.parseLong(procStatsSplit[11]) + Long.parseLong(procStatsSplit[12]) +
                    Long.parseLong(procStatsSplit[13]) + Long.parseLong(procStatsSplit[14])) / jiffiesPerSecond;

      // Print process run stats
      return String.format("TIME: running: %8s, cpu time: %8s",
        Utils.formatElapsedTime(processRunningTimeSinceStart),
        Utils.formatElapsedTime(cpuTimeConsumed));

    }
    catch (Exception e) { return ""; }
  }

  private void logAppStorageUsage() {

    // Locale.UK keeps the digit format fixed; a missing external cache directory counts as 0.
    BTLog.i(STATS_TAG, String.format(Locale.UK, "APP STORAGE: Data: %5dKB + ExtCache: %5dKB [%s]",
        getDirectorySize(new File(mContext.getApplicationInfo().dataDir)) / 1024,
        getDirectorySize(mContext.getExternalCacheDir()) / 1024,
        mContext.getApplicationInfo().packageName));
  }

  private static long getDirectorySize(File dir) {

    if (dir == null) return 0;

    // The block size of the filesystem holding dir is applied to every file beneath it.
    StatFs statFs = new StatFs(dir.getAbsolutePath());
    long blockSize = statFs.getBlockSize();

    return getDirectorySize(dir, blockSize);
  }

  private static long getDirectorySize(File dir, long blockSize) {

    // A null listing, for a non-directory or unreadable path, adds 0. The directory's own length
    // is counted first.
    File[] files = dir.listFiles();

    if (files != null) {
      long size = dir.length();

      for (File file : files){
        // A file adds its length rounded up to whole blocks, even when it is already a multiple.
        // With 4096-byte blocks, 5000 adds 8192. A directory adds its length plus its contents.
        size += (file.isDirectory() ? getDirectorySize(file, blockSize) : ((file.length() / blockSize) + 1) * blockSize);
      }
      return size;
    }

    return 0;
  }

  /**
   * Subclasses supply logStats, which runs on the StatsLogger thread each cycle; two instances of
   * one subclass are equal.
   */
  public static abstract class LogItem {

    protected abstract void logStats();

    @Override
    public boolean equals(Object item) {

      return item != null && (item.getClass().getCanonicalName().equals(this.getClass().getCanonicalName()));
    }
  }
}

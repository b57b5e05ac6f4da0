/*
 * Static helpers for the performance module. One formats the device locale as a hyphenated tag.
 * One picks between demo data and cached database data, and the last wipes the app's private data
 * directory.
 */
package ie.renvalix.android.incab.performance.Utils;

import android.content.Context;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.performance.Database.PerformanceDataDBAccess;
import ie.renvalix.android.incab.performance.Model.PerformanceDataSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PerformanceUtil {

    private static final String LOGTAG = PerformanceUtil.class.getSimpleName();

    /**
     * Turns the device locale into a hyphenated tag, so en_IE becomes "en-IE". If reading the
     * locale throws, the error is logged and an empty string is returned.
     */
    public static String getMantleLocale(Context context) {

        Locale loc = null;
        try {
            loc = context.getResources().getConfiguration().locale;
        } catch (Exception e) {
            BTLog.e(LOGTAG, "Unable to retrieve locale from device");
        }

        String locale = loc != null ? loc.toString() : "";
        return locale.replace("_", "-");
    }

    /**
     * Demo mode takes precedence: it returns a one-element immutable list built from the device
     * language. Otherwise the database is queried only when the cache flag says data is present,
     * and the driver id selects the rows. In any other case the result is an empty mutable list.
     * Exceptions from the database call propagate to the caller.
     */
    public static List<PerformanceDataSet> getCachedPerformanceDataset(Context context,
                                                                       boolean inDemoMode, PerformanceCache performanceCache,
                                                                       PerformanceDataDBAccess dbAccess, int driverID) throws Exception {
        if (inDemoMode) {
            DemoUtil demoUtil = new DemoUtil(context.getResources().getConfiguration().locale.getLanguage());
            return Collections.singletonList(demoUtil.getPerformanceDataset());
        } else {
            if (performanceCache.performanceDataPresent()) {
                return dbAccess.getDriverPerformanceDataset(driverID);
            }
        }
        return new ArrayList<PerformanceDataSet>();
    }

    // Deletes everything in the app data directory except the native libraries
    public static void clearApplicationData(Context context) {
        File cache = context.getCacheDir();
        // The parent of the cache directory is used as the app's private data root.
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals(Constants.LIB)) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Deletes depth first, because File.delete cannot remove a non-empty directory. It returns
     * false at the first child that fails and leaves the remaining entries in place. A plain file
     * skips the loop and is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}

/*
 * Handles requests to clear the performance data: it turns the Android intent into a
 * clear-database broadcast and, when the request is addressed to this app, wipes the app's data
 * through PerformanceUtil.
 */
package ie.renvalix.android.incab.performance.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastUtils;
import ie.renvalix.android.incab.infrastructure.exports.dbupdatebroadcasts.BroadcastClearDB;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.performance.Utils.PerformanceUtil;

public class PerformanceBroadcastReceiver extends BroadcastReceiver {

    private static final String LOGTAG = PerformanceBroadcastReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // If the intent holds some other broadcast type, this cast throws and the catch below
            // logs it instead of letting the receiver crash.
            BroadcastClearDB clearDB = (BroadcastClearDB) InCabBroadcastUtils.getInCabBroadcastFromAndroidIntent(intent);
            // Clears data only when the request names this package or the "ie.renvalix.all" value.
            // A null broadcast or another package's name is ignored.
            if (clearDB != null && (clearDB.getAppPackageName().equals(context.getPackageName()) || clearDB.getAppPackageName().equals("ie.renvalix.all"))) {
                // Logged before clearing, so the entry appears even when the clear then fails.
                BTLog.e(LOGTAG, "Cleared Performance Database");
                PerformanceUtil.clearApplicationData(context);
            }
        } catch (Exception ex) {
            // Any failure, including a null package name in the request, ends here as a logged
            // error.
            BTLog.e(LOGTAG,"Error processing clear db broadcast",ex);
        }
    }
}

/*
 * Decides whether to launch the app with package com.orbcomm.driverflow. It reads the connection
 * status from RCOM5 data, checks that the package is installed, and launches the app only when
 * both hold. If the app is installed but there is no connection, it shows a toast; if the app is
 * not installed, it only logs. All members are static, and the private constructor blocks
 * instances.
 */
package ie.renvalix.android.incab.infrastructure.lib.eleos;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import ie.renvalix.android.incab.infrastructure.lib.R;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

public class EleosAppManager
{
    private static final String LOGTAG = "EleosAppManager";

    // prevent instantiating utility class
    private EleosAppManager()
    {
    }
    
    public static void openEleosApplicationIfInstalledAndConnectionAvailable(Context context)
    {
        BTLog.d(LOGTAG, "ORBCOMM-Eleos: Checking if Eleos app can be opened and confirm connection available");

        // ConnectedStatus falls back to "false" when absent. Boolean.parseBoolean gives true only
        // for "true" in any letter case, so null or any other text means no connection.
        String connectedStatus = new InfrastructureQueryHelper()
                .getRCOM5DataValue(context, InfrastructureQueryHelper.RCOM5DataFields.ConnectedStatus.name(), "false");
        boolean connectionAvailable = Boolean.parseBoolean(connectedStatus);
        boolean eleosApkInstalled = isEleosApkInstalled(context);
        if (eleosApkInstalled && connectionAvailable)
        {
            BTLog.d(LOGTAG, "ORBCOMM-Eleos: Eleos app is installed, with connection available: Showing Eleos login screen");
            openEleosApplication(context);
        }
        else
        {
            String logMsg = String.format("ORBCOMM-Eleos: Eleos not being opened : eleosApkInstalled %s : connectionAvailable %s",
                    eleosApkInstalled, connectionAvailable);
            BTLog.d(LOGTAG, logMsg);

            // The toast appears only when the app is installed but offline; a missing app gives
            // the user no message.
            if (eleosApkInstalled)
            {
                Toast.makeText(context, R.string.toast_eleos_no_connection, Toast.LENGTH_LONG).show();
            }
        }
    }

    public static boolean isEleosApkInstalled(Context context)
    {
        boolean installed;
        try
        {
            // Installation is judged only by whether this call throws NameNotFoundException; the
            // returned package info is not used.
            context.getPackageManager().getPackageInfo("com.orbcomm.driverflow", 0);
            installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            installed = false;
        }
        return installed;
    }

    public static void openEleosApplication(Context context)
    {
        BTLog.d(LOGTAG, "ORBCOMM-Eleos: Opening Eleos Application");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.orbcomm.driverflow");
        // NEW_TASK is needed because context may not be an Activity. Together with CLEAR_TASK, it
        // clears the target's existing task, so the app starts again from its launch activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addCategory("android.intent.category.LAUNCHER");
        context.startActivity(intent);
    }
}

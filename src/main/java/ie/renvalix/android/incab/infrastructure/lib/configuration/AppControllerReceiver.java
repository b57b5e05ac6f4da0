/*
 * On a broadcast, asks AppController whether this package should run and sets every activity,
 * receiver, provider and service of the package to match. The one exception is this receiver,
 * which stays able to receive later broadcasts. Enabling puts components back to their manifest
 * default state. Afterwards, only when the app is enabled, the two DB viewer components are
 * switched on or off according to DB_VIEWER_ENABLED. Failures are logged and never thrown out of
 * onReceive.
 */
package ie.renvalix.android.incab.infrastructure.lib.configuration;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import ie.renvalix.android.incab.infrastructure.lib.dbviewer.AndroidDatabaseViewer;
import ie.renvalix.android.incab.infrastructure.lib.dbviewer.DatabasePickerActivity;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.util.ArrayList;
import java.util.List;

public class AppControllerReceiver extends BroadcastReceiver {

    private static final String LOGTAG = AppControllerReceiver.class.getCanonicalName();

    public static final String RUN_ENABLE_CHECK = "ie.renvalix.android.incab.infrastructure.lib.action.RUN_APP_CONTROLLER";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new controller is built on every broadcast, so the configuration is read fresh each
        // time.
        AppController apCont = new AppController(context);

        boolean enabled = apCont.RunThisApp();

        // Using DEFAULT instead of ENABLED restores each component's manifest setting, so
        // components that the manifest disables stay disabled.
        int newState = enabled ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        List<ComponentName> components = new ArrayList<ComponentName>();
        PackageManager pm = context.getPackageManager();
        try {
            // GET_DISABLED_COMPONENTS is needed so that components disabled by an earlier run are
            // listed and can be re-enabled.
            PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES| PackageManager.GET_RECEIVERS| PackageManager.GET_PROVIDERS| PackageManager.GET_SERVICES| PackageManager.GET_DISABLED_COMPONENTS);
            if (pkgInfo != null) {
                if (pkgInfo.activities != null) {
                    for(ActivityInfo activityInfo : pkgInfo.activities) {
                        components.add(new ComponentName(context, activityInfo.name));
                    }
                }
                if (pkgInfo.receivers != null) {
                    for(ActivityInfo activityInfo : pkgInfo.receivers) {
                        // This receiver itself is never toggled

                        if(!activityInfo.name.equalsIgnoreCase(AppControllerReceiver.class.getCanonicalName())) {
                            components.add(new ComponentName(context, activityInfo.name));
                        }
                    }
                }
                if (pkgInfo.providers != null) {
                    for(ProviderInfo providerInfo : pkgInfo.providers) {
                        components.add(new ComponentName(context, providerInfo.name));
                    }
                }
                if (pkgInfo.services != null) {
                    for(ServiceInfo serviceInfo : pkgInfo.services) {
                        components.add(new ComponentName(context, serviceInfo.name));
                    }
                }
            }

            for (int i = 0; i < components.size(); i++) {
                // Example: when disabling 5 components, indices 0–3 get DONT_KILL_APP and index 4
                // gets 0, so the process may be killed only after all of them are disabled; when
                // enabling, every component gets DONT_KILL_APP.
                int flags = !enabled & (i == components.size()-1) ? 0 : PackageManager.DONT_KILL_APP;// When disabling, only the final component is set without DONT_KILL_APP
                BTLog.d(context, LOGTAG, "Setting component: " + components.get(i).flattenToShortString() + ", enabled: " + enabled + ", flags: " + flags);
                pm.setComponentEnabledSetting(components.get(i), newState, flags);
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // If the package lookup fails, no component is changed, but the DB viewer step below
            // still runs when the app is enabled.
            BTLog.e(LOGTAG, "Error in the AppControllerReceiver", ex);
        }

        // This runs after the loop, so it overrides whatever state the loop gave the two DB viewer
        // components.
        if (enabled) {
            try {
                ConfigurationTools configurationTools = new ConfigurationTools(context);
                // When DB_VIEWER_ENABLED is missing, it counts as false and both viewer components
                // are disabled.
                boolean dbViewerEnabled = configurationTools.getBoolean("DB_VIEWER_ENABLED", false);

                BTLog.i(LOGTAG, "Enabling DBViewer component: " + dbViewerEnabled);

                pm.setComponentEnabledSetting(new ComponentName(context, DatabasePickerActivity.class),
                        dbViewerEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(new ComponentName(context, AndroidDatabaseViewer.class),
                        dbViewerEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            } catch (Exception ex) {
                BTLog.e(LOGTAG, "Error enabling DBViewer", ex);
            }
        }
    }
}

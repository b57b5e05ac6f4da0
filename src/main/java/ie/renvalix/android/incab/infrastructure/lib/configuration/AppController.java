/*
 * Decides whether an in-cab app package should run, and turns that decision into update codes for
 * a list of packages. The status is resolved in this order: a debug-build metadata flag, a
 * built-in always-run rule for the Infra and BtDroid keys, the JSON list stored under
 * MARVIN_APP_SET, the built-in defaults, and finally Disabled. Package names become short keys
 * through the static shortKeys table, and config entries are matched against them ignoring case.
 * The constructor builds the defaults once and calls Refresh; call Refresh again to pick up
 * changed configuration.
 */
package ie.renvalix.android.incab.infrastructure.lib.configuration;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppController {

// region apps
    private static final String InfrastructurePkg = "ie.renvalix.android.incab.infrastructure";

    private static final String InfrastructureKey = "Infra";

    private static final String HoSPkg = "ie.renvalix.android.incab.hos";

    private static final String HoSKey = "HoS";

    private static final String SecureWebBrowserPkg = "ie.renvalix.android.incab.browser";

    private static final String SecureWebBrowserKey = "Swb";

    private static final String MessagingPkg = "ie.renvalix.android.incab.messaging";

    private static final String MessagingKey = "Mess";

    private static final String TemperaturePkg = "ie.renvalix.android.incab.temperature";

    private static final String TemperatureKey = "Temp";

    private static final String InspectionPkg = "ie.renvalix.incab.vehicleinspection";

    private static final String InspectionKey = "Insp";

    private static final String PerformancePkg = "ie.renvalix.android.incab.performance";

    private static final String PerformanceKey = "Perf";

    private static final String PopulatedPalcesPkg = "ie.renvalix.android.incab.populateplaces";

    private static final String PopulatedPalcesKey = "PopPl";

    private static final String PopulatedPlacesScriptPkg = "ie.renvalix.android.incab.populateplacesscript";

    private static final String PopulatedPlacesScriptKey = "PPScr";

    private static final String LauncherPkg = "ie.renvalix.android.incab.incablauncher";

    private static final String LauncherKey = "Launch";

    private static final String TestToolPkg = "ie.renvalix.android.testtool";

    private static final String TestToolKey = "Test";

    private static final String BTDroidPkg = "ie.renvalix.btdroid";

    private static final String BTDroidKey = "BtDroid";

    private static final String TomTomAddOnPkg = "ie.renvalix.android.incab.tomtomaddon";

    private static final String TomTomAddOnkey = "TomTomAddOn";

    private static final String EUHoursPkg = "ie.renvalix.android.incab.euworkinghours";

    private static final String EUWorkingHourskey = "EUHours";

// endregion

    private static final String LOGTAG = AppController.class.getCanonicalName();

    /**
     * Filled by the static block at the end of the class; packages not listed here use their full
     * package name as their key.
     */
    private static Map<String, String> shortKeys = new HashMap<>();

    /**
     * Keyed by short key and built only once, in the constructor, from the installed packages'
     * metadata at that moment.
     */
    private final Map<String, AppConfig> defaultAppCfg;

    private final ObjectMapper mObjMapper;

    private final Context mCtx;

    /**
     * Replaced on every Refresh and never left null, since every branch assigns a list.
     */
    private List<AppConfig> appCfgs;

    public AppController(Context ctx){

        mCtx = ctx;
        mObjMapper = new ObjectMapper();
        defaultAppCfg = new HashMap<String, AppConfig>();
        // Each default that depends on metadata queries the PackageManager once per package here.
        populateDefaultConfig(ctx);
        Refresh();
    }


    public void Refresh() {

        ConfigurationTools cfgTools = new ConfigurationTools(mCtx);
        try {

            // The expected value is a JSON array such as [{"AppName":"HoS","Status":"Run"}];
            // Jackson fills the public fields by their exact names, and Status must match an enum
            // constant name.
            String strCfgs = cfgTools.getString("MARVIN_APP_SET");

            // A missing or empty value leaves an empty list, so only the built-in rules and
            // defaults apply.
            if (strCfgs != null && strCfgs.length() > 0) {
                appCfgs = mObjMapper.readValue(strCfgs, new TypeReference<List<AppConfig>>() {
                });
                BTLog.d(mCtx, LOGTAG, "MARVIN_APP_SET retrieved from config, contains " + appCfgs.size() + " values");
            }
            else
                appCfgs = new ArrayList<AppConfig>();

        } catch (IOException e) {
            BTLog.e(mCtx, LOGTAG, "Error deserialising...", e);
            appCfgs = new ArrayList<AppConfig>();
        }
    }

    /**
     * Only Run counts as running; Update, Disabled and Remove all return false.
     */
    public boolean RunThisApp() {

        String app = this.mCtx.getPackageName();
        AppConfig.AppStatus runSts = GetAppRunStatus(app);
        BTLog.i(mCtx, LOGTAG, String.format("RunThisApp:: app: %s runStatus: %s", app, runSts.name()));
        return runSts.equals(AppConfig.AppStatus.Run);
    }
    
    private AppConfig.AppStatus GetAppRunStatus(String app) {

        AppConfig.AppStatus status;

        // A debug build of the package runs no matter what the config says, even when the config
        // says Remove.
        if (appIsDebug(mCtx, app))
            return AppConfig.AppStatus.Run;

        String appKey = getShortKey(app);

        BTLog.v(mCtx, LOGTAG, String.format("GetAppRunStatus:: packageName: %s, appKey: %s", app, appKey));

        // Infra and BtDroid always run, and the config list cannot disable them.
        if (appKey.equalsIgnoreCase(InfrastructureKey) || appKey.equalsIgnoreCase(BTDroidKey))
            return AppConfig.AppStatus.Run;

        // The first matching entry wins, so any later duplicate for the same key is ignored.
        for (AppConfig appCfg :
                appCfgs) {

            if (appCfg.AppName.equalsIgnoreCase(appKey)) {
                return appCfg.Status;
            }
        }

        // The built-in defaults apply only when the config list has no entry for the key.
        if (defaultAppCfg.containsKey(appKey))
            return defaultAppCfg.get(appKey).Status;

        // Example: an unlisted package "a.b.c" keeps "a.b.c" as its key, matches no config or
        // default entry, and ends here as Disabled.
        status = AppConfig.AppStatus.Disabled;
        BTLog.i(mCtx, LOGTAG, String.format("GetAppRunStatus:: Package: %s run config unknown, disabling by default", app));
        return status;
    }

    /**
     * Return apps update status based on current external status of those apps
     * known to the Update manager
     *
     * @param knownPackages
     *   Known package names
     *
     * @return
     *   Map of required update status for the given packages. Apps which are missing
     *   are downloaded, 1 apps which should be present but up to date, -1 apps which should be uninstalled
     */
    public Map<String, Integer> GetPackageUpdateStatus(List<String> knownPackages) {

        // Example: for Run or Update the code is 1, for Remove it is -1, and for Disabled it is 0;
        // a null input gives an empty map.
        Map<String, Integer> appSts = new HashMap<String, Integer>();
        if (knownPackages == null)
            return appSts;

        for (String app :
                knownPackages) {

            AppConfig.AppStatus appRunSts = GetAppRunStatus(app);
            // The cases cover all four enum constants, so every known package gets an entry in the
            // map.
            switch (appRunSts) {
                case Disabled:
                    appSts.put(app, 0);
                    break;
                case Remove:
                    appSts.put(app, -1);
                    break;
                case Run:
                case Update:
                    appSts.put(app, 1);
                    break;
            }
        }

        return appSts;
    }

    /**
     * This populates the default configurations for the statuses of all of the InCab applications
     *
     * @param context The app context
     */
    private void populateDefaultConfig(Context context) {
        // Not enabled by default, except in debug builds
        defaultAppCfg.put("HoS", new AppConfig("HoS", appIsDebug(context, HoSPkg) ? AppConfig.AppStatus.Run : AppConfig.AppStatus.Disabled));
        defaultAppCfg.put("Mess", new AppConfig("Mess", AppConfig.AppStatus.Run));
        defaultAppCfg.put("Temp", new AppConfig("Temp", appIsDebug(context, TemperaturePkg) ? AppConfig.AppStatus.Run : AppConfig.AppStatus.Disabled));
        defaultAppCfg.put("Insp", new AppConfig("Insp", AppConfig.AppStatus.Run));
        // Perf and EUHours default to Run only if the installed build is marked as Play Store or
        // debug; if the package is not installed, both checks are false and the default is
        // Disabled.
        defaultAppCfg.put("Perf", new AppConfig("Perf", (appIsPlaystore(context, PerformancePkg) || appIsDebug(context, PerformancePkg)) ? AppConfig.AppStatus.Run : AppConfig.AppStatus.Disabled));
        defaultAppCfg.put("PopPl", new AppConfig("PopPl", AppConfig.AppStatus.Run));
        defaultAppCfg.put("PPScr", new AppConfig("PPScr", AppConfig.AppStatus.Run));
        defaultAppCfg.put("Launch", new AppConfig("Launch", AppConfig.AppStatus.Run));
        defaultAppCfg.put("Infra", new AppConfig("Insp", AppConfig.AppStatus.Run));
        defaultAppCfg.put("Test", new AppConfig("Test", appIsDebug(context, TestToolPkg) ? AppConfig.AppStatus.Run : AppConfig.AppStatus.Disabled));
        defaultAppCfg.put("BtDroid", new AppConfig("BtDroid", AppConfig.AppStatus.Run));
        defaultAppCfg.put("TomTomAddOn", new AppConfig("TomTomAddOn", AppConfig.AppStatus.Run));
        defaultAppCfg.put("EUHours", new AppConfig("EUHours", (appIsPlaystore(context, EUHoursPkg) || appIsDebug(context, EUHoursPkg)) ? AppConfig.AppStatus.Run : AppConfig.AppStatus.Disabled));
        // Swb is off by default, but a MARVIN_APP_SET entry can still turn it on.
        defaultAppCfg.put("Swb", new AppConfig("Swb", AppConfig.AppStatus.Disabled));
    }

    public static class AppConfig {

        /**
         * Jackson matches these constant names exactly when reading MARVIN_APP_SET.
         */
        static enum AppStatus {
            Run,
            Update,
            Disabled,
            Remove,
        }

        public String AppName;

        public AppStatus Status;

        /**
         * Jackson needs this no-argument constructor to build entries from the JSON list.
         */
        public AppConfig() {
        }

        public AppConfig(String appName, AppStatus appStatus) {
            AppName = appName;
            Status = appStatus;
        }
    }

    static {
        // The static field initializer for shortKeys appears above this block, so the map already
        // exists when these puts run.
        shortKeys.put(HoSPkg, HoSKey);
        shortKeys.put(MessagingPkg, MessagingKey);
        shortKeys.put(TemperaturePkg, TemperatureKey);
        shortKeys.put(InspectionPkg, InspectionKey);
        shortKeys.put(PerformancePkg, PerformanceKey);
        shortKeys.put(PopulatedPalcesPkg, PopulatedPalcesKey);
        shortKeys.put(PopulatedPlacesScriptPkg, PopulatedPlacesScriptKey);
        shortKeys.put(LauncherPkg, LauncherKey);
        shortKeys.put(InfrastructurePkg, InfrastructureKey);
        shortKeys.put(TestToolPkg, TestToolKey);
        shortKeys.put(BTDroidPkg, BTDroidKey);
        shortKeys.put(TomTomAddOnPkg, TomTomAddOnkey);
        shortKeys.put(EUHoursPkg, EUWorkingHourskey);
        shortKeys.put(SecureWebBrowserPkg, SecureWebBrowserKey);
    }

    /**
     * An unknown package name is returned as is, so config entries can name such a package in
     * full.
     */
    private String getShortKey(String packageName) {
        if (shortKeys.containsKey(packageName))
            return shortKeys.get(packageName);
        else
            return packageName;
    }

    /**
     * Returns true only if the package is installed, has metadata with APP_BUILD_IS_PLAYSTORE, and
     * that value read as a string parses to true, ignoring case.
     */
    private boolean appIsPlaystore(Context context, String packageName) {
        Bundle metaData;

        try {
            metaData = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException exc) {
            // A package that is not installed has no metadata and therefore counts as not Play
            // Store.
            metaData = null; // It'll stay disabled
        }

        boolean isPlaystore = (metaData != null && metaData.containsKey("APP_BUILD_IS_PLAYSTORE")
                && Boolean.parseBoolean(metaData.getString("APP_BUILD_IS_PLAYSTORE")));

        BTLog.d(mCtx, LOGTAG, String.format("App %s is playstore: %s", packageName, isPlaystore));

        return isPlaystore;
    }

    /**
     * Uses the same rule as appIsPlaystore, but for the APP_BUILD_IS_DEBUG metadata key; a package
     * that is not installed counts as not debug.
     */
    private boolean appIsDebug(Context context, String packageName) {
        Bundle metaData;

        try {
            metaData = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException exc) {
            metaData = null; // It'll stay disabled
        }

        boolean isDebug = (metaData != null && metaData.containsKey("APP_BUILD_IS_DEBUG")
                && Boolean.parseBoolean(metaData.getString("APP_BUILD_IS_DEBUG")));

        BTLog.d(mCtx, LOGTAG, String.format("App %s is debug: %s", packageName, isDebug));

        return isDebug;
    }
}

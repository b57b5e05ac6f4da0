package ie.renvalix.android.incab.infrastructure.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.mantle.PopulateVehicleSessionInterceptor;
import ie.renvalix.android.incab.mantleclient.lib.MantleException;
import ie.renvalix.android.incab.mantleclient.lib.VehicleAuthClientApplication;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPCallBacks;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPRequestTemplate;

import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

/**
 * ALK CoPilot compatibility class. It is a utility that contains helper functionality for interacting with
 * ALK CoPilot version.
 */

public class CoPilotManager {


    /**
     * Configuration key for the company id passed to the auto-login launch URI; a missing value
     * makes AMS-capable versions return no map intent.
     */
    public final static String KEY_COMPANY_ID = "ALK_COMPANY_ID";

    /**
     * Package names are tried in this order, so when both are installed the Pro build wins.
     */
    public final static String APK_SIGNATURE_PRO_BUILD = "com.alk.copilot";
    public final static String APK_SIGNATURE_PLAY_STORE = "com.alk.copilot.mapviewer";

    private static final String LOGTAG = CoPilotManager.class.getSimpleName();

    /**
     * Placeholders in order are company id, asset id (the vehicle name reduced to ASCII letters
     * and digits) and this app's package name.
     */
    private static final String OPEN_MAP_URI_WITH_AUTO_LOGIN =
            "copilot://options?type=CONFIG&CompanyID=%s&AssetID=%s&EnableCustomButton=1&AppLaunchBundleID=%s";
    /**
     * Takes strings already built by formatLatLon (sign plus millionths of a degree), not raw
     * doubles.
     */
    private static final String LOCATION_URI = "copilot://mydestination?type=LOCATION&action=GOTO&lat=%s&long=%s";
    /**
     * Used only for versions before 10.19; %f writes six decimal places with a dot.
     */
    private static final String LOCATION_URI_V9 = "copilotv9://mydestination?type=LOCATION&action=GOTO&lat=%f&long=%f";


    /**
     * Handle the logged in event, device will retry once.
     * This will attempt sync after the vehicle auth credentials have been updated
     *
     * @param context the context
     */
    public static void handleLoggedInEvent(Context context) {
       // Defaults to allowing the single retry on an HTTP 500.
       handleLoggedInEvent(context,true);
    }

    /**
     * This will attempt sync after the vehicle auth credentials have been updated
     *
     * @param context the context
     * @param retryOnError if true device will retry once if status code 500 received
     */
    public static void handleLoggedInEvent(Context context, boolean retryOnError) {

        // Nothing is sent when CoPilot is missing, its version cannot be parsed, or it is older
        // than 10.19.
        CoPilotVersionInfo versionInfo = getVersionInfo(context);
        if (!isAMSSupported(versionInfo)) {
            BTLog.i(LOGTAG, "Copilot not installed or needs to be upgraded to support AMS");
            return;
        } else {
            BTLog.d(LOGTAG, String.format("Copilot version found: %s", versionInfo.getFullVersion()));
        }

        // The application object must implement VehicleAuthClientApplication or this cast throws
        // ClassCastException.
        VehicleAuthClientApplication application = (VehicleAuthClientApplication) context.getApplicationContext();
        MantleHTTPClient mantleHTTPClient = application.getVehicleService();

        if (mantleHTTPClient != null) {
            CoPilotHttpCallback httpCallback = new CoPilotHttpCallback(context,retryOnError);

            try {
                // The client's own three retries with a 1.5 backoff multiplier are separate from
                // the single 500 retry and the no-connection retry in CoPilotHttpCallback.
                mantleHTTPClient.sendRequest(mantleHTTPClient.buildBasicRequest()
                        .httpMethod(MantleHTTPRequestTemplate.Method.POST)
                        .interceptors(new PopulateVehicleSessionInterceptor(context))
                        .pathPattern("/auth/alk")
                        .maxNumRetries(3)
                        .retryBackoffMultiplier(1.5f)
                        .callbacks(httpCallback));
            } catch (MalformedURLException | Serializer.Exception e) {
                // A request that cannot be built is only logged; no retry is scheduled from here.
                BTLog.e(LOGTAG, "Error sending sync", e);
            }

        } else {
            BTLog.i(LOGTAG, "HTTP Client is null, unable to sync");
        }
    }

    /**
     * Get the open map intent.
     * This method will determine the currently installed version of ALK CoPilot and build the correct intent.
     *
     * @param context the context
     * @param vehicleName the vehicle name
     * @param companyId the company id
     * @return the intent
     */
    public static Intent getOpenMapIntent(Context context, String vehicleName, String companyId) {
        CoPilotVersionInfo versionInfo = getVersionInfo(context);
        return getOpenMapIntent(versionInfo, context, vehicleName, companyId);
    }

    /**
     * Get the open map intent.
     * This method will determine the currently installed version of ALK CoPilot and build the correct intent.
     *
     * @param versionInfo the version info
     * @param context the context
     * @param vehicleName the vehicle name
     * @param companyId the company id
     * @return the intent
     */
    public static Intent getOpenMapIntent(CoPilotVersionInfo versionInfo, Context context, String vehicleName, String companyId) {
        // Null when neither CoPilot package is installed or its version name cannot be parsed.
        if (versionInfo == null) {
            return null;
        }
        // Handle the case where version should support AMS
        if (isAMSSupported(versionInfo)) {
            // Null when the company id or the vehicle name is missing.
            Uri uri = getLaunchUri(context, vehicleName, companyId);
            if (uri == null) {
                // no copilot V10 app licensed
                BTLog.d(LOGTAG, "Copilot V10 app not licensed on device");
                return null;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            return intent;
        } else {
            // Copilot version should NOT support AMS, use the original method
            BTLog.d(LOGTAG, "Launching old version of copilot map due for " + versionInfo.getPackageName()
                    + ": " + versionInfo.getFullVersion());
            // Versions before 10.19 are only launched by package, with no auto-login data. This
            // can be null if the package has no launcher activity.
            return context.getPackageManager().getLaunchIntentForPackage(versionInfo.getPackageName());
        }
    }

    /**
     * Get the open map intent
     *
     * @param context the context
     * @return the intent, or null if properties or values are not found
     */
    public static Intent getOpenMapIntent(Context context) {
        // Returns null instead of throwing for a missing context or vehicle name. Any failure of
        // the vehicle name query is logged and treated as a missing name.
        if (context == null) {
            return null;
        }

        // Load the RCOM vehicle name
        String vehicleName = null;
        try {
            vehicleName = new InfrastructureQueryHelper().getRCOM5DataValue(context, "RCOMVehicleName");
        } catch (Exception e) {
            BTLog.d(LOGTAG, "Unable to query vehicle name", e);
        }
        if (vehicleName == null) {
            return null;
        }

        // Load the company id
        ConfigurationTools configTools = new ConfigurationTools(context);
        // May be null. AMS-capable versions then get no intent, but older versions still launch
        // because they ignore it.
        String companyId = configTools.getString(KEY_COMPANY_ID);

        // Get the open map intent
        return getOpenMapIntent(context, vehicleName, companyId);
    }

    /**
     * Get the launch navigation intent. This method will determine the currently installed version
     * of ALK CoPilot and build the correct intent.
     *
     * @param context the context
     * @param latitude the destination latitude
     * @param longitude the destination longitude
     * @param address the destination address
     * @return the intent
     */
    public static Intent getLaunchNavigationIntent(Context context, double latitude, double longitude, String address) {
        // Get the version info
        CoPilotVersionInfo versionInfo = getVersionInfo(context);
        // Null when CoPilot is not installed or its version cannot be parsed.
        if (versionInfo == null) {
            return null;
        }

        // Check if AMS is supported
        if (isAMSSupported(versionInfo)) {
            // The version supports AMS use the new navigate method
            Uri uri = getLaunchNavigationUri(latitude, longitude, address);
            // Only this branch passes the address on; the pre-10.19 URI carries coordinates only.
            return new Intent(Intent.ACTION_VIEW, uri);
        } else {
            // The app is not the latest version of the app, use the old method
            return new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(String.format(Locale.US, LOCATION_URI_V9, latitude, longitude)));
        }
    }

    /**
     * Check if ALK CoPilot is installed, regardless of the version
     *
     * @param context the context
     * @return true, if the package is installed
     */
    public static boolean isCoPilotPackageInstalled(Context context) {
        // Either package name counts, whatever its version.
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null;
    }

    /**
     * Check if a CoPilot app that supports AMS is installed
     *
     * @param context the context
     * @return true if a CoPilot app supporting AMS is installed
     */
    public static boolean isCoPilotV10Installed(Context context) {
        // True only for 10.19 or later.
        CoPilotVersionInfo copilotVersionInfo = getVersionInfo(context);
        return copilotVersionInfo != null && isAMSSupported(copilotVersionInfo);
    }

    /**
     * Gets the opening map uri
     *
     * @param context the context
     * @return the launch uri
     */
    private static Uri getLaunchUri(Context context, String vehicleName, String companyId) {
        if (context == null) {
            BTLog.e(LOGTAG, "Null context passed");
            return null;
        }

        if (companyId != null && vehicleName != null) {
            // Only ASCII letters and digits of the vehicle name are kept, so "Truck 12-A" becomes
            // "Truck12A". The company id is inserted unchanged.
            return Uri.parse(String.format(OPEN_MAP_URI_WITH_AUTO_LOGIN, companyId, vehicleName.replaceAll("[^A-Za-z0-9]",""),
                    context.getApplicationContext().getPackageName()));
        } else {
            BTLog.w(LOGTAG, String.format("Must contain [CompanyID/vehicleName] values: [%s/%s]", companyId, vehicleName));
            return null;
        }
    }

    /**
     * Get the launch navigation uri.
     *
     * @param latitude the destination latitude
     * @param longitude the destination longitude
     * @param address the destination address (Optional)
     * @return the navigation uri
     */
    private static Uri getLaunchNavigationUri(double latitude, double longitude, String address) {
        // For example 53.5, -6.25 gives lat=+53500000&long=-6250000. The address is added only
        // when it is non-empty.
        String uriString = String.format(LOCATION_URI, formatLatLon(latitude), formatLatLon(longitude));
        
        if (address != null && address.length() > 0) {
            uriString += String.format("&address=%s", Uri.encode(address));
        }
        
        return Uri.parse(uriString);
    }

    /**
     * Formats a coordinate as a sign (+ or -) followed by the value in millionths of a degree.
     * Values between -1 and 1 are written as exactly 6 digits.
     * Positioning (+/-) dictates hemisphere as follows.
     * Positive – north/east.
     * Negative – south/west.
     *
     * @param value the value to format
     * @return the string representation
     */
    private static String formatLatLon(double value) {
        StringBuilder formattedValue = new StringBuilder();
        String rightSideString = null;

        // For |value| >= 1 the value is scaled to millionths and truncated toward zero, and the
        // sign is added later. For example -6.25 becomes 6250000 and then "-6250000".
        if (!(value < 1 && value > -1)) {
            rightSideString = String.valueOf(Math.abs((int) (value * 1000000)));
        } else {
            // Number is less than one, and we must pad to 6 decimal places, so round and strip '.'
            DecimalFormat df = new DecimalFormat("0.0000000", new DecimalFormatSymbols(Locale.US));
            // Seven fraction digits are produced and the seventh is cut off below, so 0.5 becomes
            // "0.5000000", then "500000", then "+500000".
            String pre = df.format(value);
            if (pre.contains(".")) {
                rightSideString = pre.substring(pre.indexOf('.') + 1);
            } else {
                rightSideString = "0";
            }

            // Strip based on rounding, if necessary
            if (rightSideString.length() > 6) {
                rightSideString = rightSideString.substring(0, 6);
            } else if (rightSideString.length() < 6) {
                rightSideString = String.format("%-6s", rightSideString).replace(' ', '0');
            }
        }

        // Build
        formattedValue.append(value >= 0 ? '+' : '-');
        // The sign comes from the original value, so 0 is written as "+000000" and -0.5 as
        // "-500000".
        formattedValue.append(rightSideString);
        
        return formattedValue.toString();
    }

    /**
     * Determine whether the version info represents a version that supports AMS
     *
     * @param versionInfo the version info
     * @return true if this version supports AMS
     */
    private static boolean isAMSSupported(CoPilotVersionInfo versionInfo) {
        if (versionInfo == null) {
            return false;
        }
        // 10.19 and later qualify, as does any major above 10. For example 10.18 and 9.99 do not,
        // while 10.19 and 11.0 do.
        return versionInfo.getMajor() > 10 || (versionInfo.getMajor() >= 10 && versionInfo.getMinor() >= 19) ;
    }

    /**
     * Gets the major and minor versions from the version string. Names are expected to follow the
     * scheme: major.minor[...].
     *
     * @param context the context
     * @return the version info, or null if it could not be determined
     */
    private static CoPilotVersionInfo getVersionInfo(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);

        if (packageInfo == null || packageInfo.versionName == null) {
            return null;
        }

        // The dot is escaped because split takes a regex. "10.19.2" gives major 10 and minor 19.
        String[] splits = packageInfo.versionName.split("\\.");

        if (splits == null || splits.length == 0) {
            return null;
        }

        try {
            // A version name with no dot, or a non-numeric part, throws here. It is caught below
            // and yields null.
            return new CoPilotVersionInfo(Integer.valueOf(splits[0].trim()),
                    Integer.valueOf(splits[1].trim()),
                    packageInfo.versionName,
                    packageInfo.packageName);

        } catch (Exception e) {
            BTLog.e(LOGTAG, "Unable to parse value as version code: " + splits[0]);
        }
        return null;
    }

    /**
     * Gets the CoPilot package information
     *
     * @param context the context
     * @return The package info for CoPilot, or null if not detected on device
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo copilotPackageInfo = null;

        // A missing package surfaces as NameNotFoundException, which is swallowed so the next name
        // can be tried.
        try {
            // Try the Pro build application signature first
            copilotPackageInfo = context.getPackageManager().getPackageInfo(APK_SIGNATURE_PRO_BUILD, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // copilotPackageInfo remains null
        }

        if (copilotPackageInfo != null) {
            return copilotPackageInfo;
        }

        try {
            // Try the Play Store application signature
            copilotPackageInfo = context.getPackageManager().getPackageInfo(APK_SIGNATURE_PLAY_STORE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // copilotPackageInfo remains null
        }

        // Null when neither package is installed.
        return copilotPackageInfo;
    }

    /**
     * Parsed CoPilot version. fullVersion keeps the raw versionName, and packageName records which
     * of the two packages was found.
     */
    public static class CoPilotVersionInfo {
        
        private int major;
        private int minor;
        private String fullVersion;
        private String packageName;

        public CoPilotVersionInfo(int major, int minor, String fullVersion, String packageName) {
            this.major = major;
            this.minor = minor;
            this.fullVersion = fullVersion;
            this.packageName = packageName;
        }

        public int getMajor() {
            return major;
        }
        public int getMinor() { return minor; }
        public String getFullVersion() {
            return fullVersion;
        }
        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * Callback class to handle responses to the CoPilot license request.
     */
    public static class CoPilotHttpCallback implements MantleHTTPCallBacks {

        /**
         * Kept so a delayed retry can rerun handleLoggedInEvent; the scheduled Runnable holds it
         * until it runs.
         */
        private Context context;
        private boolean retryOnError;

        public CoPilotHttpCallback(Context context, boolean retryOnError) {
            this.context = context;
            this.retryOnError = retryOnError;
        }

        @Override
        public void onSuccess(Object pojo, Map headers) {
            BTLog.d(LOGTAG, "ALK CoPilot license verified and successful");
        }

        @Override
        public void onPendingResult(Map responseHeaders, int httpStatusCode) {
            BTLog.d(LOGTAG, "ALK CoPilot license request pending...");
        }

        @Override
        public void onError(MantleException e) {
            BTLog.w(LOGTAG, "ALK CoPilot license failed to verify", e);
            // Only a 500 retries, and only once. The retry passes false, so a second 500 stops the
            // chain.
            if(e.getHttpStatus()==500 && retryOnError) {
                BTLog.w(LOGTAG, "Retrying once...");
                retryLoginAfterDelay(5,false);
            }
        }

        @Override
        public void onNoConnection() {
            BTLog.e(LOGTAG, "ALK CoPilot license unable to verify, no connection. Retrying in one minute...");
            // Retries with retryOnError true, so each no-connection result schedules another
            // attempt a minute later, with no cap here.
            retryLoginAfterDelay(60,true);
        }

        private void retryLoginAfterDelay(int delay, boolean retryOnError) {
            // Posted to the main looper, so the retry runs on the main thread whatever thread
            // delivered the callback. The delay is given in seconds and converted to milliseconds.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override public void run() {
                    handleLoggedInEvent(context,retryOnError);
                }

            }, delay*1000);
        }

    }

}

/*
 * Holds the settings for the driver-not-logged-in alert in static fields shared across the
 * process. setDriverAlertConfigurationSettings fills them from configuration. Until it has run
 * once, the getters return 0, false and 0.0.
 */
package ie.renvalix.android.incab.infrastructure.lib.utils;

import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;

public class DriverAlerterSettingsHelper {
    private static int interval;
    private static boolean isAlertEnabled;
    private static double speedThreshold;

    public static void setDriverAlertConfigurationSettings(ConfigurationTools configurationTools) {
        interval = configurationTools.getInteger("DRIVER_NOT_LOGGED_IN_ALERT_INTERVAL_SECONDS", 300);
        isAlertEnabled = configurationTools.getBoolean("DRIVER_NOT_LOGGED_IN_ALERT_ENABLED", true);

        // Unlike the two settings above, no default argument is passed for the speed threshold.
        speedThreshold = configurationTools.getDouble("DRIVER_NOT_LOGGED_IN_ALERT_SPEED_THRESHOLD");
    }

    public static int getInterval() {
        return interval;
    }

    public static boolean isIsAlertEnabled() {
        return isAlertEnabled;
    }

    public static double getSpeedThreshold() {
        return speedThreshold;
    }
}

package ie.renvalix.android.incab.infrastructure.exports;

/**
 *
 * Broadcast actions for managing the device itself, such as disabling the quick buttons,
 * getting/setting the volume, shutting down or rebooting the device and enabling the dashcam.
 *
 */
public class DeviceManager {

    // DISABLE/ENABLE QUICK BUTTONS
    public static final String ACTION_DISABLE_QUICK_BTNS = "ie.renvalix.android.incab.infrastructure.garmin.ACTION_DISABLE_QUICK_BUTTONS";
    /**
     * Intent actions match by exact string, so sender and receiver must share these constants
     * unchanged.
     */
    public static final String ACTION_ENABLE_QUICK_BTNS = "ie.renvalix.android.incab.infrastructure.garmin.ACTION_ENABLE_QUICK_BUTTONS";

    // SHUTDOWN/REBOOT DEVICE
    public static final String ACTION_SHUTDOWN_DEVICE = "ie.renvalix.android.incab.infrastructure.garmin.ACTION_SHUTDOWN_DEVICE";
    public static final String ACTION_REBOOT_DEVICE = "ie.renvalix.android.incab.infrastructure.garmin.ACTION_REBOOT_DEVICE";

    // DEVICE VOLUME CONTROL
    public static final String ACTION_SET_VOLUME = "ie.renvalix.android.incab.infrastructure.garmin.ACTION_SET_VOLUME";
    /**
     * Volume actions: set, read current, and reinstate.
     */
    public static final String ACTION_GET_CURRENT_VOLUME = "ie.renvalix.android.incab.infrastructure.garmin.ACTION_GET_CURRENT_VOLUME";
    public static final String ACTION_REINSTATE_VOLUME = "ie.renvalix.android.incab.infrastructure.garmin.ACTION_REINSTATE_VOLUME";

    /**
     * Sent with EXTRA_ENABLED as the key of the on/off value. Unlike the actions above, it uses
     * the services.device prefix.
     */
    public static final String ACTION_SET_DASHCAM_ENABLED = "ie.renvalix.android.incab.infrastructure.services.device.ACTION_SET_DASHCAM_ENABLED";
    public static final String EXTRA_ENABLED = "ie.renvalix.android.incab.infrastructure.services.device.EXTRA_ENABLED";

}

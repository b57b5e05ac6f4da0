/*
 * Holds fixed values for the guest and suguest drivers: a negative numeric ID for each, their
 * RCNET login names, and the configuration keys for their login passwords.
 */
package ie.renvalix.android.incab.infrastructure.lib.constants;

/**
 * Generic Driver Data
 *
 */
public class Drivers {

    public static final int GUEST_DRIVER_ID = -1;
    public static final int SU_GUEST_DRIVER_ID = -2;
    public static final String RCNET_GUEST_PW_CONFIG_KEY = "RCNET_GUEST_LOGIN_PW";
    public static final String RCNET_SU_GUEST_PW_CONFIG_KEY = "RCNET_SU_GUEST_LOGIN_PW";
    // this is an actual RCNET login name
    public static final String RCNET_GUEST_LOGIN = "guest";
    public static final String RCNET_SU_GUEST_LOGIN = "suguest";
}

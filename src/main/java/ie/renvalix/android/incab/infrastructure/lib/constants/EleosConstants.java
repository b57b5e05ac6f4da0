/*
 * Gathers Eleos integration constants (an app package name, a token variable name and a log tag),
 * and its private constructor prevents instantiation.
 */
package ie.renvalix.android.incab.infrastructure.lib.constants;

/**
 * Eleos Constants
 */
public class EleosConstants {

	// constants for Eleos Integration
	public static final String ORBCOMM_ELEOS_APK_PACKAGE = "com.orbcomm.driverflow";

	public static final String ORBCOMM_ELEOS_JWT_TEMP_TOKEN_VAR = "usk";
	public static final String ORBCOMM_ELEOS_LOG = "ORBCOMM-Eleos";

	private EleosConstants() {}

}

package ie.renvalix.android.incab.performance;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ie.renvalix.android.incab.performance";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "z_playstore";
  public static final int VERSION_CODE = 4071;
  public static final String VERSION_NAME = "4.38.2";
}

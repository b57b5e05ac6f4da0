/*
 * Holds the shared string keys, names and formats of the performance module. Several of them are
 * read elsewhere in this package: the preference file name and keys by PerformanceCache, the
 * demo-mode flags by PerformanceConfigUtil, the category keys by DemoUtil, and the library folder
 * name by clearApplicationData.
 */
package ie.renvalix.android.incab.performance.Utils;

public class Constants {

	public static final String AUTHORITY = "ie.renvalix.incab.performance.performancecontentprovider";
	/**
	 * If matched with Android's UriMatcher, # stands for a numeric path segment and * for any text
	 * segment.
	 */
	public static final String INCAB_DRIVER_PERFORMANCE = "Performance/all/#";
	public static final String INCAB_SAVED_DRIVER_PERFORMANCE = "Performance/saved/all/#";

	public static final String PERF_GET_MAIN_DRIVER_SERVICE = "PerformanceGetMainDriverService";

	public static final String TABLE_NAME = "performanceData";
	public static final String COL_ID = "performanceData_id";
	public static final String COL_DRIVER_ID = "DriverID";
	public static final String COL_TIMESTAMP_MILLIS = "TimestampMillis";
	public static final String COL_PERFORMANCE_DATA = "PerformanceObj";

	public static final String DB_NAME = "PerformanceDataDB";
	
	public static final String PERFORMANCE_DATA_DRIVER = "/performance/driver/#";
	
	/**
	 * Global demo flag; PerformanceConfigUtil.inDemoMode also treats the next, app-specific flag
	 * as enabling demo mode.
	 */
	public static final String APP_IN_DEMO_MODE="APPS_IN_DEMO_MODE";
	public static final String PERFORMANCE_APP_DEMO_MODE="PERF_APP_DEMO_MODE";
	public static final String ALLOW_APPS_TO_OPEN_WHILE_MOVING = "ALLOW_APPS_TO_OPEN_WHILE_MOVING_FOR_TEAM_DRIVERS";

	/**
	 * Name of the storage PerformanceCache opens; the cache keys below live inside it.
	 */
	public static final String SHARED_PREFS_PERFORMANCE = "ie.renvalix.android.incab.performance.utils";

	/**
	 * Hex RGB colour string.
	 */
	public static final String COLOUR_CODE = "#1F1F1F";
	public final static String MYDRIVER_PATH = "/auth/mydriver";
	public final static String CURRENT_DRIVERS = "CurrentDrivers";
	
	//Cache Strings
	public final static String PERFORMANCE = "performance";
	public final static String CURRENT_DRIVER_NAME = "current_driver";
	public final static String CURRENT_DRIVER_MANTLE_ORG = "current_driver_org";
	public final static String CURRENT_DRIVER_ID = "current_driver_id";
	
	/**
	 * DemoUtil prefixes one advisor detail text with this value followed by "::".
	 */
	public static final String DRIVER_METRIC="DRIVER_METRIC";
	public static final String DRIVER_NAME="driverName";

	public static final String LOG_QUERY_ANSWER = "LogQueryAnswer/*";
	public static final String LOG_QUERY_ANSWERS = "LogQueryAnswers";
	public static final String ANSWER_URI="answerUri";
	public static final String ADVICE_FULL_TITLE="adviceFullTitle";
	public static final String ADVICE_USER_TEXT="adviceUserText";
	public static final String ADVICE_DETAILED_TEXT="adviceDetailedText";
	
	/**
	 * Day/month plus 24-hour time, since HH is the 0-23 hour field.
	 */
	public static final String DATE_FORMAT = "dd/MM HH:mm";

	/**
	 * These values match the colour strings DemoUtil attaches to score grades.
	 */
	public static final String AMBER="amber";
	public static final String GREEN="green";
	public static final String RED="red";
	
	/**
	 * DemoUtil passes these as the keys of its compliance, safety and performance categories.
	 */
	public static final String PERFORMANCE_SCORING_CATEGORY_PERFORMANCE="PERFORMANCE_SCORING_CATEGORY_PERFORMANCE";
	public static final String PERFORMANCE_SCORING_CATEGORY_COMPLIANCE="PERFORMANCE_SCORING_CATEGORY_COMPLIANCE";
	public static final String PERFORMANCE_SCORING_CATEGORY_SAFETY="PERFORMANCE_SCORING_CATEGORY_SAFETY";
	/**
	 * clearApplicationData keeps the app-data entry with this name and deletes everything else.
	 */
	public static final String LIB = "lib";

	public static final String FILESHARE_AUTHORITY = "ie.renvalix.android.incab.performance.fileshare.provider";
	/**
	 * Standard MIME type for arbitrary binary data.
	 */
	public static final String APP_OCTET_STREAM = "application/octet-stream";

	public static final String RENVALIX_ALL = "ie.renvalix.all";
}

/*
 * String constants for the converged ELD switchover, named as broadcast, action and permission
 * names, key names for login and logout event data, fully qualified class and package names, and
 * progress labels. Nothing here computes a value, so each constant matters only as exact text.
 * Renaming a constant keeps its text, but editing a value changes what every user of it sends or
 * matches.
 */
package ie.renvalix.android.incab.infrastructure.exports.convergedeld;

public class Constants {

    public static final String SWITCHOVER_BROADCAST = "ie.renvalix.android.incab.integration.sessionevents";
    public static final String SWITCHOVER_BROADCAST_ACTION = "ie.renvalix.android.incab.integration.sync";
    public static final String SWITCHOVER_BROADCAST_PERMISSION = "ie.renvalix.android.incab.integration.SESSIONSTATUS";

    public static final String SWITCHOVER_BROADCAST_EVENT_TYPE_LOGIN = "LOGIN";
    public static final String SWITCHOVER_BROADCAST_EVENT_TYPE_LOGOUT = "LOGOUT";

    /**
     * The key text is SUCCESS although the constant is named RESULT; matching must go by the text,
     * not the name.
     */
    public static final String SWITCHOVER_BROADCAST_RESULT = "SUCCESS";
    public static final String SWITCHOVER_BROADCAST_RESULT_REASON = "REASON";

    /**
     * The key strings from here down to SESSION_ACTION_SWITCH_DRIVERS_TS are all distinct values,
     * so none of them shadows another.
     */
    public static final String SWITCHOVER_BROADCAST_EVENT_TYPE = "EVENT_TYPE";
    public static final String SWITCHOVER_BROADCAST_USERNAME = "USERNAME";
    public static final String SWITCHOVER_BROADCAST_ORGANISATION = "ORGANISATION";
    public static final String SWITCHOVER_BROADCAST_IS_MAIN_DRIVER = "IS_MAIN_DRIVER";
    public static final String SWITCHOVER_BROADCAST_SILENT_LOGIN = "SILENT_LOGIN";
    public static final String SWITCHOVER_BROADCAST_ELD_CODE = "ELD_CODE";
    public static final String SWITCHOVER_BROADCAST_ELD_TYPE = "ELD_TYPE";
    public static final String SWITCHOVER_BROADCAST_ELD_ORIGIN = "ELD_ORIGIN";
    public static final String SWITCHOVER_BROADCAST_ELD_SEQ_NUM = "ELD_SEQ_NUM";
    public static final String SWITCHOVER_BROADCAST_ELD_STATUS = "ELD_STATUS";
    public static final String SWITCHOVER_BROADCAST_ELD_LOGTIME_TS = "ELD_LOGTIME_TS";
    public static final String SWITCHOVER_BROADCAST_DRIVER_ID = "DRIVER_ID";
    public static final String ELD_CONVERGENCE_ENABLED = "ELD_CONVERGENCE_ENABLED";
    public static final String CONVERGED_ELD_SWITCHOVER_DATE = "CONVERGED_ELD_SWITCHOVER_DATE";
    public static final String SESSION_ACTION_SWITCH_DRIVERS_TS = "SESSION_ACTION_SWITCH_DRIVERS_TS";

    /**
     * The constant name and its value differ; the text in use is EVENT_RECORDING_ENABLED.
     */
    public static final String HOS_INTEGRATED_APP_SHOULD_RECORD_DRIVING = "EVENT_RECORDING_ENABLED";
    public static final String HOS_INTEGRATED_APP_TRIGGER_IV_EVENT_RECORDING = "ie.renvalix.android.incab.integration.eventrecording";
    public static final String HOS_INTEGRATED_APP_TRIGGER_IV_EVENT_MANIFEST_PERMISSION = "ie.renvalix.android.incab.integration.EVENT_RECORDING";
    public static final String HOS_INTEGRATED_APP_TRIGGER_IV_EVENT_RECORDING_RECEIVER = "com.inthinc.connect.platform.login.receiver.EventRecordingReceiver";

    /**
     * Four fully qualified class names, in the order small, medium, large, dynamic.
     */
    public static final String[] HOS_WIDGETS = new String[] {"ie.renvalix.android.incab.hos.widget.HosWidgetSmall", "ie.renvalix.android.incab.hos.widget.HosWidgetMedium", "ie.renvalix.android.incab.hos.widget.HosWidgetLarge", "ie.renvalix.android.incab.hos.widget.HosWidgetDynamic" };

    public static final String DRIVER_APP_NAME = "com.inthinc.connectApplication";
    public static final String DRIVER_APP_LOGIN_ACTIVITY = "com.inthinc.connect.platform.login.ui.LoginActivity";

    public static final String SWITCHOVER_PROGRESS_UPDATE = "SWITCHOVER_PROGRESS_UPDATE";
    public static final String SWITCHOVER_ELD_EVENT_SYNC = "SWITCHOVER_ELD_EVENT_SYNC";
    /**
     * Holds the same text as the name of SwitchoverEvents.SwitchoverEventType.SWITCHOVER_COMPLETE,
     * so either gives the same string when compared.
     */
    public static final String SWITCHOVER_COMPLETE = "SWITCHOVER_COMPLETE";

}

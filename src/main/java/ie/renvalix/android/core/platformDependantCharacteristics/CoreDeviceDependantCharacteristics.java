package ie.renvalix.android.core.platformDependantCharacteristics;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.DatePicker;

import org.joda.time.DateTime;

/**
 * Platform-specific behaviour. DeviceDependentServicesFactory returns the TomTom, Garmin or Play
 * Store implementation, depending on the detected DeviceType.
 */
public interface CoreDeviceDependantCharacteristics extends DeviceDependantCharacteristics {

    /**
     * The user kinds that executeIfUser can be asked to run a task for.
     */
    enum USERTYPE {
        OWNER, DRIVER;
    }

    /*
     * Kill the app if it runs for the wrong user, or register receivers that will do so.
     */
    void killForWrongUserOrRegisterKillReceivers(Context context);

    /**
     * Unregister any receivers that could be keeping instances of the app in
     * memory.
     *
     * @param context the application context
     */
    void unregisterReceivers(Context context);

    /**
     * Kill this instance of the app if this user is not the owner
     *
     * @param context the application context
     */
    void killIfNotOwner(Context context);

    /**
     * Kill this instance of the app if this user is not the expected user
     *
     * @param context the application context
     */
    void killIfIncorrectUser(Context context);


    /**
     * Execute the {@link AsyncTask} for various user types
     *
     * @param context  the application context
     * @param task     The task to be executed
     * @param userType the type of user being asked.
     */
    void executeIfUser(Context context, AsyncTask<String, Integer, String> task, USERTYPE userType);

    /**
     * Get the Id of the foreground notification on this platform
     *
     * @param defaultID The default id
     * @return the notification id for this platform
     */
    int getForgroundNotificationID(int defaultID);

    /**
     * set the min date for the given calendar picker
     *
     * @param datePicker the picker to set
     * @param minimumDate the min time to set
     */
    void setMinimumDateForCalendarPicker(DatePicker datePicker, DateTime minimumDate);

    /**
     * Declared to throw Exception, so every caller has to handle a failed lookup.
     */
    String getMuid(Context context) throws Exception;
}

/*
 * Supplies the Garmin build's answers to the device-dependent contract. The user-kill and receiver
 * hooks do nothing, and executeIfUser always throws. The notification ID passes through unchanged.
 * The device identifier is read by reflection from a hidden system property, and the date picker's
 * minimum is set from a Joda DateTime.
 */
package ie.renvalix.android.core.platformDependantCharacteristics.garmin;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.DatePicker;

import ie.renvalix.android.core.platformDependantCharacteristics.CoreDeviceDependantCharacteristics;

import java.lang.reflect.Method;

import org.joda.time.DateTime;

public class GarminDependantCharacteristicsCore implements CoreDeviceDependantCharacteristics
{
    @Override
    public void killIfNotOwner(Context context)
    {

    }

    @Override public void killForWrongUserOrRegisterKillReceivers(Context context)
    {

    }

    @Override
    public void unregisterReceivers(Context context)
    {

    }

    @Override
    public void killIfIncorrectUser(Context context)
    {

    }

    @Override
    public void executeIfUser(Context context, AsyncTask task, USERTYPE user)
    {
        // Any call fails with an unchecked exception, so the task is never run here.
        throw new RuntimeException();
    }

    @Override
    public int getForgroundNotificationID(int original)
    {
        return original;
    }

    @Override
    public String getMuid(Context context) throws Exception
    {
        // SystemProperties is not public API, so it is reached by reflection; a missing class or
        // method surfaces as the exception the method declares.
        Class<?> c = Class.forName("android.os.SystemProperties");

        Method get = c.getMethod("get", String.class, String.class);

        // get is static, so the receiver argument is ignored; the second argument is the fallback
        // returned when the property is unset.
        return (String) (get.invoke(c, "sys.device.esn", ""));
    }

    @Override
    public void setMinimumDateForCalendarPicker(DatePicker picker, DateTime time)
    {
        // getMillis gives epoch milliseconds, the unit setMinDate expects.
        picker.setMinDate(time.getMillis());
    }

}

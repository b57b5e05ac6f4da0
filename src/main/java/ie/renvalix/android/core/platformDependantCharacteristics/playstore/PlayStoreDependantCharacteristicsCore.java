/*
 * Supplies the Play Store build's answers to the device-dependent contract. The user-kill and
 * receiver hooks do nothing, executeIfUser always throws, and the notification ID passes through
 * unchanged. The device identifier is chosen by Android version.
 */
package ie.renvalix.android.core.platformDependantCharacteristics.playstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.widget.DatePicker;

import ie.renvalix.android.core.platformDependantCharacteristics.CoreDeviceDependantCharacteristics;

import org.joda.time.DateTime;

public class PlayStoreDependantCharacteristicsCore implements CoreDeviceDependantCharacteristics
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
        // Any call fails with an unchecked exception, so the task is never executed.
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
        // From Android O (API 26) onward the identifier is ANDROID_ID from secure settings; older
        // versions return the hardware serial in Build.SERIAL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return Build.SERIAL;
    }

    @Override
    public void setMinimumDateForCalendarPicker(DatePicker picker, DateTime time)
    {
        // Sets the earliest selectable date from the DateTime's epoch milliseconds.
        picker.setMinDate(time.getMillis());
    }

}

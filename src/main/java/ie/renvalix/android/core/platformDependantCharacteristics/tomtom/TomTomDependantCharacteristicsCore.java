/*
 * Supplies the TomTom build's answers to the device-dependent contract, delegating the user checks
 * to UserTypeActions. When the process runs for an accepted user,
 * killForWrongUserOrRegisterKillReceivers registers a receiver for ACTION_USER_BACKGROUND and
 * keeps it in a set, so a later switch away from that user kills the process. unregisterReceivers
 * releases each stored receiver and empties the set. The identifier is the hardware serial, the
 * notification ID is always 0, and the date picker minimum is left unchanged.
 */
package ie.renvalix.android.core.platformDependantCharacteristics.tomtom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.DatePicker;

import ie.renvalix.android.core.platformDependantCharacteristics.CoreDeviceDependantCharacteristics;

import java.util.HashSet;
import java.util.Iterator;

import org.joda.time.DateTime;

public class TomTomDependantCharacteristicsCore implements CoreDeviceDependantCharacteristics
{
    private static final String TAG = TomTomDependantCharacteristicsCore.class.getSimpleName();
    /**
     * Holds only the receivers registered by this instance, which are the ones unregisterReceivers
     * releases.
     */
    private final HashSet<BroadcastReceiver> broadcastReceivers = new HashSet<>();

    @Override
    public void killIfNotOwner(Context context)
    {
        UserTypeActions.killIfNotOwner(context);
    }

    @Override public void killForWrongUserOrRegisterKillReceivers(Context context)
    {
        // A false result means a kill is already scheduled, so no receiver is registered.
        if (!UserTypeActions.checkAndKillIncorrectUser(context)) return;
        UserTypeActions receiver = new UserTypeActions();
        context.registerReceiver(receiver,
            new IntentFilter(Intent.ACTION_USER_BACKGROUND));
        broadcastReceivers.add(receiver);
    }

    @Override
    public void unregisterReceivers(Context context)
    {
        // Removing through the iterator empties the set while walking it, so a second call
        // unregisters nothing.
        Iterator<BroadcastReceiver> itr = broadcastReceivers.iterator();
        while (itr.hasNext())
        {
            context.unregisterReceiver(itr.next());
            itr.remove();
        }
    }

    @Override
    public void killIfIncorrectUser(Context context)
    {
        UserTypeActions.checkAndKillIncorrectUser(context);
    }

    @Override
    public void executeIfUser(Context context,
        AsyncTask<String, Integer, String> asyncTask, USERTYPE driver)
    {
        UserTypeActions.executeIfUser(context, asyncTask, driver);
    }

    @Override
    public String getMuid(Context context) throws Exception
    {
        return Build.SERIAL;
    }

    @Override
    public int getForgroundNotificationID(int defaultID)
    {
        // The passed default is ignored; every caller gets 0.
        return 0;
    }

    /**
     * Does nothing; the picker keeps whatever minimum it already has.
     */
    @Override
    public void setMinimumDateForCalendarPicker(DatePicker picker, DateTime time)
    {
    }
}

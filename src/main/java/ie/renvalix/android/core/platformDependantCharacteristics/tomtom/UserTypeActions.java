/*
 * Decides, per Android user, whether this process may keep running or run a task, treating a user
 * serial number of 0 as the owner. checkAndKillIncorrectUser kills the process when it runs as the
 * owner, after taking a service out of the foreground and disabling the calling component. As a
 * receiver, the class kills the process when the user it runs for is moved to the background.
 * Kills are posted to a Handler rather than done inline, so the current call returns first. The
 * remaining members run an AsyncTask or kill only for the owner or only for other users.
 */
package ie.renvalix.android.core.platformDependantCharacteristics.tomtom;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.util.Log;

import ie.renvalix.android.core.platformDependantCharacteristics.CoreDeviceDependantCharacteristics;
import ie.renvalix.android.core.platformDependantCharacteristics.DeviceDependentServicesFactory;

public class UserTypeActions extends BroadcastReceiver
{
    private static final String TAG = UserTypeActions.class.getSimpleName();
    /**
     * Serial number treated as the owner; also the value used when no UserManager is available.
     */
    private static final int OWNER_ID = 0;

    /**
     * Looks up the characteristics through DeviceDependentServicesFactory and calls their
     * killIfIncorrectUser, so the outcome depends on what the factory returns.
     */
    public static void killIfTomTomOwnerUser(Context context)
    {
        DeviceDependentServicesFactory deviceDependentServicesFactory = new DeviceDependentServicesFactory();
        deviceDependentServicesFactory.getDeviceDependentCharacteristics()
            .killIfIncorrectUser(context);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Null intents and other actions are ignored; only ACTION_USER_BACKGROUND schedules the
        // kill.
        if (intent != null && Intent.ACTION_USER_BACKGROUND.equals(intent.getAction()))
        {
            Log.i(TAG, "USERTEST:"
                + getCurrentUserId(context)
                + " Switch User scenario.. Killing Wrong user started service.");
            killSelf();
        }
    }

    /**
     * Kills the process when it is running for the owner user.
     *  @return false if it kills, otherwise true
     */
    static boolean checkAndKillIncorrectUser(Context context)
    {
        // Below API 17 the multi-user calls are unavailable, so the check is skipped and the
        // method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            long currentUserId = getCurrentUserId(context);
            long lastUserId = getLastUserId(context);

            // Used only to tag the log lines.
            String instId = Installation.id(context);

            Log.i(TAG, "USERTEST:"
                + getCurrentUserId(context)
                + "_"
                + instId
                + " currentUser="
                + currentUserId
                + " lastUser="
                + lastUserId);

            // Only the current serial decides: current 0 with last 10 kills, while current 10 with
            // last 0 does not.
            if (wrongUser(currentUserId, lastUserId))
            {
                Log.w(TAG,
                    "USERTEST:"
                        + getCurrentUserId(context)
                        + "_"
                        + instId
                        + " App was started for the wrong user. Killing the process.");

                if (context instanceof Service)
                {
                    // Take Services out of the foreground before killing.
                    ((Service) context).stopForeground(true);
                }

                // Don't accept any intents from implicit calls from us.
                ComponentName name = new ComponentName(context, context.getClass());
                try
                {
                    // Flag 0 does not request DONT_KILL_APP; any failure is only logged, and the
                    // kill below still runs.
                    context.getPackageManager()
                        .setComponentEnabledSetting(name,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                }
                catch (Exception e)
                {
                    Log.e(TAG, "USERTEST:"
                        + getCurrentUserId(context)
                        + "_"
                        + instId
                        + " currentUser="
                        + currentUserId
                        + " lastUser="
                        + lastUserId, e);
                }

                // Kill the process, shutting down any potential Services.
                killSelf();

                // False tells callers such as killForWrongUserOrRegisterKillReceivers not to go on
                // with their setup.
                return false;
            }
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static long getCurrentUserId(Context context)
    {
        UserHandle processUser = android.os.Process.myUserHandle();
        UserManager userManager =
            (UserManager) context.getSystemService(Context.USER_SERVICE);

        // getSerialNumberForUser yields the user's serial number, not its user id; a null
        // UserManager reads as the owner.
        return userManager != null ? userManager.getSerialNumberForUser(processUser)
            : OWNER_ID;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static long getLastUserId(Context context)
    {
        // Get the last user.
        ContentResolver contentResolver = context.getContentResolver();
        // Reads last_user_id from global settings, giving 0 when the setting is absent.
        return Settings.Global.getInt(contentResolver, "last_user_id", 0);
    }

    private static void killSelf()
    {
        // Delay the kill by posting it to the handler.
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    public static void killIfNotOwner(Context context)
    {
        long currentUserId = getCurrentUserId(context);
        // Any non-owner serial, for example 10, schedules the kill; 0 lets the process live.
        if (currentUserId != OWNER_ID) killSelf();
    }

    public static void executeIfUser(Context context,
        AsyncTask<String, Integer, String> asyncTask,
        CoreDeviceDependantCharacteristics.USERTYPE user)
    {
        // Matches by enum name: OWNER runs the task only for serial 0, DRIVER only for any other
        // serial, and any other value runs nothing.
        if (user.name().equals(CoreDeviceDependantCharacteristics.USERTYPE.OWNER.name()))
        {
            long currentUserId = getCurrentUserId(context);
            if (currentUserId == OWNER_ID)
            {
                // An AsyncTask instance can be executed only once, so passing the same task again
                // throws.
                asyncTask.execute("");
            }
        }
        else if (user.name()
            .equals(CoreDeviceDependantCharacteristics.USERTYPE.DRIVER.name()))
        {
            long currentUserId = getCurrentUserId(context);
            if (currentUserId != OWNER_ID)
            {
                asyncTask.execute("");
            }
        }
    }

    public static boolean isCurrentUserOwner(Context context)
    {
        long currentUserId = getCurrentUserId(context);
        return currentUserId == OWNER_ID;
    }

    /**
     * lastUserId is accepted but not consulted.
     */
    private static boolean wrongUser(long currentUserId, long lastUserId)
    {
        return currentUserId == OWNER_ID;
    }
}

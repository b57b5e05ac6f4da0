/*
 * Application-wide lifecycle hook that enforces a Mantle login on activities implementing
 * MantleAuthRequired, but only while the infrastructure service status is NOTINSTALLED. On
 * creation, each such activity gets a logout subscriber and starts LoginActivityMantle for a
 * result, pre-filled with the logged-on driver. On later resumes, once the activity reports its
 * login verified, it is finished if the Mantle session is gone. Subscribers live in a per-activity
 * map from creation until destruction.
 */
package ie.renvalix.android.incab.infrastructure.lib.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.DriverInfoProvider;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;
import ie.renvalix.android.incab.mantleclient.lib.authentication.BroadcastMantleLogoutSession;
import ie.renvalix.android.incab.mantleclient.lib.settings.MainDriverMantleSettings;
import ie.renvalix.android.incab.mantleclient.lib.settings.MantleSettings;

import java.util.HashMap;
import java.util.Map;

public class MantleAuthenticationActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * This is the intent extra used by InCab Apps when creating their intents to launch LoginActivityMantle
     */
    public static final String INTENT_EXTRA_DRIVER_USERNAME = "INTENT_EXTRA_DRIVER_NAME";
    /**
     * Same key value that LoginActivityMantle reads for the organisation.
     */
    public static final String INTENT_EXTRA_DRIVER_ORG = "INTENT_EXTRA_DRIVER_ORG";
    /**
     * MantleAuthActivity.onActivityResult matches this code to set its verified flag.
     */
    public static final int REQUEST_CODE_MANTLE_AUTH_LOGIN = 88;

    private final String LOGTAG = this.getClass().getCanonicalName();

    /**
     * Source of the logged-on drivers used to pre-fill the login screen.
     */
    private final DriverInfoProvider driverInfo;

    public MantleAuthenticationActivityLifecycleCallbacks(DriverInfoProvider driverInfo) {
        this.driverInfo = driverInfo;
    }

    private final InfrastructureQueryHelper iqh = new InfrastructureQueryHelper();

    /**
     * Keyed by activity instance; entries are added on creation and removed on destruction.
     */
    private final Map<Activity, InCabBroadcastsSubscriber> logoutSubscribers = new HashMap<>();

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // Activities failing either test get no subscriber and no login prompt.
        if(activity instanceof MantleAuthRequired && iqh.getInfrastructureServiceStatus(activity) == InfrastructureQueryHelper.InfrastructureServiceStatus.NOTINSTALLED) {
            // The subscriber is bound to the application context and cleaned up when the activity is
            // destroyed. A logout broadcast with the finish flag set closes this activity and the
            // ones below it in the task that share its affinity.
            InCabBroadcastsSubscriber logoutSubscriber = new ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastsSubscriber(activity.getApplicationContext());
            // Stored before subscribing so onActivityDestroyed can always release it.
            logoutSubscribers.put(activity, logoutSubscriber);
            logoutSubscriber.subscribe(BroadcastMantleLogoutSession.class, new InCabBroadcastsSubscriber.IntentHandler<BroadcastMantleLogoutSession>() {
                @Override
                public void handle(BroadcastMantleLogoutSession intent) {
                    // A logout broadcast without the finish flag is ignored.
                    if(intent.getFinishActivities()) {
                        BTLog.d(LOGTAG, "Mantle session logged out, finishing any prohibited activities");
                        activity.finishAffinity();
                    }
                }
            });
            DriverData mainDriver = getMainDriver(activity);
            BTLog.d(LOGTAG, "Activity created: opening login activity to check for MantleSession");
            Intent intent = new Intent(activity.getApplicationContext(), LoginActivityMantle.class);
            // With no logged-on driver, the intent carries no extras and LoginActivityMantle falls
            // back to empty strings; the organisation is added only when non-null.
            if (mainDriver != null) {
                intent.putExtra(INTENT_EXTRA_DRIVER_USERNAME, mainDriver.driverName);
                if (mainDriver.organisation != null) {
                    intent.putExtra(INTENT_EXTRA_DRIVER_ORG, mainDriver.organisation);
                }
            }
            // With SINGLE_TOP, a LoginActivityMantle already at the top of the task is reused
            // rather than stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, REQUEST_CODE_MANTLE_AUTH_LOGIN);
        }
    }

    /**
     * Prefers the main driver and falls back to the co-driver. Example: a map holding only a
     * CoDriver entry returns that co-driver, and an empty map returns null.
     */
    private DriverData getMainDriver(Activity activity){
        Map<DriverData.LogonType, DriverData> loggedInUsers = driverInfo.getLoggedOnDrivers(activity);
        DriverData driverData = null;
        if (loggedInUsers.containsKey(DriverData.LogonType.MainDriver)) {
            driverData = loggedInUsers.get(DriverData.LogonType.MainDriver);
        } else if (loggedInUsers.containsKey(DriverData.LogonType.CoDriver)) {
            driverData = loggedInUsers.get(DriverData.LogonType.CoDriver);
        }
        return driverData;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(activity instanceof MantleAuthRequired && iqh.getInfrastructureServiceStatus(activity) == InfrastructureQueryHelper.InfrastructureServiceStatus.NOTINSTALLED) {
            BTLog.d(LOGTAG, "Activity resumed: check for MantleSession");
            // A new settings object is built on each resume, so the session state read is current.
            MantleSettings settings = new MainDriverMantleSettings(activity, new BTLogger());

            // If the login has been verified
            if (((MantleAuthRequired) activity).isMantleAuthVerified()) {
                // If there is no Mantle Session.
                if(settings.getMantleSession() == null || settings.getMantleSession().isUILoggedOut()) {
                    BTLog.d(LOGTAG, "Activity resumed: no mantle session, finish activity");
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove returns null for activities that never passed the creation check, so those are
        // skipped.
        InCabBroadcastsSubscriber logoutSubscriber = logoutSubscribers.remove(activity);
        if (logoutSubscriber != null) {
            logoutSubscriber.cleanup();
        }
    }
}

/*
 * Acts only on NotWhileMoving activities. At creation it reads the current moving status from the
 * RCOM5 data. If the vehicle is moving and the activity closes, it finishes at once; otherwise a
 * subscriber for BroadcastEngineMovingStatus broadcasts is created and kept in subscribers until
 * the activity is destroyed. Each check calls closes, which asks driverInfo for the logged-on
 * drivers again, so a co-driver logging on or off changes later decisions.
 */
package ie.renvalix.android.incab.infrastructure.lib.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber.IntentHandler;
import ie.renvalix.android.incab.infrastructure.exports.rcom5.BroadcastEngineMovingStatus;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.DriverInfoProvider;
import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabBroadcastsSubscriber;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The close-on-movement rule of MantleAuthCloseOnMovementActivity for NotWhileMoving activities:
 * when the vehicle moves the activity finishes, unless a co-driver is logged on and the activity
 * does not close for the co-driver.
 */
public class CloseOnMovementActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final String LOGTAG = this.getClass().getCanonicalName();

    private final Context context;
    private final DriverInfoProvider driverInfo;
    /**
     * Holds one subscriber for each live activity that subscribed. Entries are removed in
     * onActivityDestroyed, so the map holds an activity no longer than that.
     */
    private final Map<Activity, InCabBroadcastsSubscriber> subscribers = new HashMap<>();

    public CloseOnMovementActivityLifecycleCallbacks(Context context, DriverInfoProvider driverInfo) {
        this.context = context;
        this.driverInfo = driverInfo;
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        if (!(activity instanceof NotWhileMoving)) {
            return;
        }
        // A missing status falls back to "false", so an unknown state counts as not moving.
        boolean moving = Boolean.parseBoolean(new InfrastructureQueryHelper().getRCOM5DataValue(context, InfrastructureQueryHelper.RCOM5DataFields.MovingStatus.name(), "false"));
        // An activity finished here gets no subscriber, so onActivityDestroyed finds nothing to
        // clean up.
        if (moving && closes(activity)) {
            BTLog.d(LOGTAG, "Vehicle Moving, finish activity (on create)");
            activity.finish();
        } else {
            InCabBroadcastsSubscriber subscriber = new InCabBroadcastsSubscriber(context);
            subscriber.subscribe(BroadcastEngineMovingStatus.class, new IntentHandler<BroadcastEngineMovingStatus>() {
                @Override
                public void handle(BroadcastEngineMovingStatus intent) {
                    // Broadcasts reporting the vehicle as stopped are ignored, and every moving
                    // broadcast checks the rule again.
                    if (intent.isVehicleMoving() && closes(activity)) {
                        BTLog.d(LOGTAG, "Vehicle Moving, finish activity (in Broadcast Subscriber)");
                        activity.finish();
                    }
                }
            });
            subscribers.put(activity, subscriber);
        }
    }

    private boolean closes(Activity activity) {
        // True when no co-driver is logged on. With a co-driver, true only if the activity's
        // CloseForCoDriver is true. For example, a co-driver present and CloseForCoDriver false
        // gives false, so the activity stays open while moving.
        return driverInfo.getLoggedOnDrivers(context).get(DriverData.LogonType.CoDriver) == null
                || ((NotWhileMoving) activity).CloseForCoDriver();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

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
        // Null for activities that never subscribed, such as other activities or ones finished at
        // creation.
        InCabBroadcastsSubscriber subscriber = subscribers.remove(activity);
        if (subscriber != null) {
            subscriber.cleanup();
        }
    }
}

/*
 * Must be registered on the Application to take effect, and only onActivityCreated does anything.
 * The infrastructure status and the logged-on drivers are queried afresh for each created activity
 * through one InfrastructureQueryHelper. A status other than INSTALLED or NOTINSTALLED leaves the
 * activity running without calling onAuthenticated.
 */
package ie.renvalix.android.incab.infrastructure.lib.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import ie.renvalix.android.incab.infrastructure.lib.contentproviderqueries.InfrastructureQueryHelper;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

/**
 * Acts only on BT500AuthRequired activities when they are created. With the infrastructure app
 * installed, the activity gets the logged-on main driver, or finishes when nobody is logged on.
 * Without it, the activity finishes unless it is accessible without infrastructure.
 */
public class BT500AuthenticationActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Tag for BTLog messages: the canonical name of the runtime class.
     */
    private final String LOGTAG = this.getClass().getCanonicalName();

    private final Context context;
    private final InfrastructureQueryHelper iqh = new InfrastructureQueryHelper();

    public BT500AuthenticationActivityLifecycleCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Other activities pass through untouched.
        if (!(activity instanceof BT500AuthRequired)) {
            return;
        }
        BT500AuthRequired authRequired = (BT500AuthRequired) activity;
        InfrastructureQueryHelper.InfrastructureServiceStatus status = iqh.getInfrastructureServiceStatus(context);
        // When the infrastructure is installed, a logged-on main driver is required; whether the
        // activity is accessible without infrastructure is not consulted in this branch.
        if (status == InfrastructureQueryHelper.InfrastructureServiceStatus.INSTALLED) {
            // Only the main driver counts, so with only a co-driver logged on the activity
            // finishes.
            DriverData mainDriver = iqh.getLoggedOnDrivers(context).get(DriverData.LogonType.MainDriver);
            if (mainDriver != null) {
                authRequired.onAuthenticated(mainDriver);
            } else {
                BTLog.d(LOGTAG, "No infrastructure driver logged on, finish activity");
                activity.finish();
            }
        } else if (status == InfrastructureQueryHelper.InfrastructureServiceStatus.NOTINSTALLED
                && !authRequired.isAccessibleWithoutInfrastructure()) {
            BTLog.d(LOGTAG, "Infrastructure not installed, finish activity");
            activity.finish();
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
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

    }
}

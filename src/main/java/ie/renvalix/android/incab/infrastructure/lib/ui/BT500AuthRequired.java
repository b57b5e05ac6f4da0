package ie.renvalix.android.incab.infrastructure.lib.ui;

import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;

/**
 * Activities implementing this are gated on the infrastructure (BT500) driver login by
 * BT500AuthenticationActivityLifecycleCallbacks.
 */
public interface BT500AuthRequired {

    boolean isAccessibleWithoutInfrastructure();

    boolean isGuestLoginAllowed();

    void onAuthenticated(DriverData driver);
}

/*
 * On a login-success broadcast, records the logged-in driver by inserting a DriverData row through
 * the current-drivers content route, using the username and organisation carried by the broadcast.
 */
package ie.renvalix.android.incab.performance.Receivers;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber;
import ie.renvalix.android.core.incabcontent.IncabContentClient;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLogger;
import ie.renvalix.android.incab.mantleclient.lib.authentication.BroadcastMantleLoginSuccess;
import ie.renvalix.android.incab.performance.Data.PerformanceContent;

public class LoginDetailsReceiver extends InCabBroadcastsSubscriber.InCabBroadcastReceiverInstance<BroadcastMantleLoginSuccess> {
    public LoginDetailsReceiver() {
        // The handler gets the typed broadcast and takes its context from it, because the client
        // needs a context before insert is called.
        super(new BTLogger(), (InCabBroadcastsSubscriber.IntentHandler<BroadcastMantleLoginSuccess>) success -> {
            IncabContentClient client = new IncabContentClient(PerformanceContent.Route.CurrentDrivers.getPattern(), DriverData.class);
            client.setContext(success.getContext());
            client.insert(new DriverData(-1, success.driverUsername, false, true, success.driverOrg, null, null));
        });
    }
}

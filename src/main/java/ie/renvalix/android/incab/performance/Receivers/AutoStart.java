/*
 * Hands every broadcast it receives to PerformanceWidgetProviderAutoStarter.run, ignoring the
 * intent's contents.
 */
package ie.renvalix.android.incab.performance.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ie.renvalix.android.incab.performance.Widget.PerformanceWidgetProviderAutoStarter;

public class AutoStart extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PerformanceWidgetProviderAutoStarter.run(context);
    }
}

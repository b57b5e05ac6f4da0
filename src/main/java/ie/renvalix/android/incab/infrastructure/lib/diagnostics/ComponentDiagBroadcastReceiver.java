/*
 * Broadcast receiver with no logic of its own: it hands ComponentDiagIntentService to its
 * ServiceStartBroadcastListener base.
 */
package ie.renvalix.android.incab.infrastructure.lib.diagnostics;

import ie.renvalix.android.incab.infrastructure.lib.corelib.ServiceStartBroadcastListener;

public class ComponentDiagBroadcastReceiver extends ServiceStartBroadcastListener {

    public ComponentDiagBroadcastReceiver() {
        super(ComponentDiagIntentService.class);
    }

}

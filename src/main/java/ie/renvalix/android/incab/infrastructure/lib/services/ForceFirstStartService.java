/*
 * An IntentService whose work handler does nothing but call stopSelf, so each start ends at once.
 */
package ie.renvalix.android.incab.infrastructure.lib.services;

import android.app.IntentService;
import android.content.Intent;

public class ForceFirstStartService extends IntentService {
    public ForceFirstStartService() {
        super("ForceFirstStartService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        stopSelf();
    }
}

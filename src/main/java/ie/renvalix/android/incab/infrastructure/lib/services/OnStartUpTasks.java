/*
 * Runs a one-off database backup at startup when the configuration holds a backup tag for this app
 * that differs from the last stored tag. It then records that tag so the same request is not
 * processed again.
 */
package ie.renvalix.android.incab.infrastructure.lib.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import ie.renvalix.android.incab.infrastructure.lib.configuration.ConfigurationTools;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.infrastructure.lib.utils.FileUtils;

public class OnStartUpTasks extends IntentService {
    private final static String LOGTAG = OnStartUpTasks.class.getCanonicalName();

    public OnStartUpTasks() {
        super("OnStartUpTasks");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String packageName = getPackageName();
            // Takes the last package segment: a.b.tracker gives tracker and the key
            // BACKUP_DBS_TRACKER, and a name without dots is used whole.
            String appName = packageName.substring(packageName.lastIndexOf('.') + 1, packageName.length());
            String tag = new ConfigurationTools(this).getString("BACKUP_DBS_" +
                    appName.toUpperCase());
            if (tag != null) {
                SharedPreferences sp = getSharedPreferences(packageName, MODE_PRIVATE);
                String existingTag = sp.getString("DB_BACKUP_REQUEST_KEY", null);
                // Tags match ignoring case. The tag is saved only after the backup returns, so a
                // backup that throws is retried on the next run; the exception is logged and
                // swallowed.
                if (existingTag == null || !tag.equalsIgnoreCase(existingTag)) {
                    BTLog.i(this, LOGTAG, String.format("Processing database backup request (%s) for app: %s", tag, packageName));
                    FileUtils.BackupAppDatabases(this);
                    // Save that we did this
                    sp.edit().putString("DB_BACKUP_REQUEST_KEY", tag).apply();
                }
            }
        } catch (Exception e) {
            BTLog.e(this, LOGTAG, "Error processing Startup tasks.", e);
        }
    }



}

/*
 * Fetches the fleet-wide configuration with an authenticated GET and copies each returned
 * key/value into the default SharedPreferences, together with a UTC timestamp of the sync.
 * syncConfig builds and sends the request; the result arrives later through configSyncCallback.
 * Errors and a missing connection are only logged or ignored, so stored preferences simply keep
 * their old values. The client comes from the application object, so the context's application
 * must be a MantleClientUIApplication.
 */
package ie.renvalix.android.incab.infrastructure.lib.configsync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;
import ie.renvalix.android.incab.mantleclient.lib.MantleClientUIApplication;
import ie.renvalix.android.incab.mantleclient.lib.MantleException;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPCallBacks;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPRequestTemplate;
import ie.renvalix.domainmodel.dmobjects.config.Config;

import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class MantleConfigSyncer {
    @SuppressWarnings("WeakerAccess")
    protected final String LOGTAG = getClass().getCanonicalName();

    /**
     * This key shares the namespace of the synced config keys, and configs are written after the
     * timestamp, so a server config with this key would replace the timestamp.
     */
    private static final String MANTLE_CONFIG_SYNC_TIMESTAMP = "mantle_config_sync";

    private Context context;
    private final MantleHTTPCallBacks<Config[]> configSyncCallback = new MantleHTTPCallBacks<Config[]>() {
        @Override
        public void onSuccess(Config[] result, Map<String, String> httpResponseHeaders) {
            List<Config> configs = Arrays.asList(result);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The timestamp is the UTC time in Joda's ISO-8601 text form; it is written before the
            // values and does not wait for them.
            String now = new DateTime(DateTimeZone.UTC).toString();
            prefs.edit()
                    .putString(MANTLE_CONFIG_SYNC_TIMESTAMP, now)
                    .apply();

            // Each key gets its own apply(), which writes in the background; existing keys are
            // overwritten and keys missing from the response are left in place.
            for (Config config : configs) {
                prefs.edit()
                    .putString(config.getConfigKey(), config.getConfigValue())
                    .apply();
            }
        }

        @Override
        public void onPendingResult(Map<String, String> httpResponseHeaders, int httpStatus) {
            BTLog.w(LOGTAG, "onPendingResult called!");
        }

        @Override
        public void onError(MantleException e) {
            BTLog.e(LOGTAG, "Error calling Mantle Fleet Config Service", e);
        }

        // When there is no connection, nothing is logged or retried here; the next syncConfig call
        // is the only retry.
        @Override
        public void onNoConnection() {
            return;
        }
    };

    public static final String FLEET_WIDE_CONFIGURATION = "/auth/fleetwideconfiguration";

    public MantleConfigSyncer(Context context) {
        this.context = context;
    }

    public void syncConfig() {
        // The response body is read as Config[] by MantleConfigSerializer, which turns each
        // element into a MantleConfigImpl.
        MantleHTTPRequestTemplate requestTemplate = getClient().<Object, Config[]>buildAuthenticatedRequest()
                .httpMethod(MantleHTTPRequestTemplate.Method.GET)
                .pathPattern(FLEET_WIDE_CONFIGURATION)
                .responseSerializer(new MantleConfigSerializer<>(Config[].class))
                .callbacks(configSyncCallback);
        try {
            getClient().sendRequest(requestTemplate);
        } catch (MalformedURLException|Serializer.Exception ex) {
            BTLog.e(LOGTAG, "Error requesting config", ex);
        }
    }

    /**
     * The method can be overridden to supply another client; the cast throws ClassCastException if
     * the application is a different type.
     */
    protected MantleHTTPClient getClient() {
        return ((MantleClientUIApplication)this.context.getApplicationContext()).getMainDriverService();
    }
}

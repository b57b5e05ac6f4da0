/*
 * Base for the session stores. It declares the operations each driver role must supply and the
 * storage helpers they share. A session is turned into JSON and put under a string key in
 * SharedAppSettings along with a timestamp. A read fetches the string and parses it, giving null
 * when the value is empty or unreadable. Per-driver keys are built from the driver ID, so any
 * subclass that stores a driver session also updates that driver's key.
 */
package ie.renvalix.android.incab.mantleclient.lib.settings;

import android.content.Context;
import android.text.TextUtils;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.serialization.Serializer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

abstract public class MantleSettings {

    final private Context ctx;
    final private LoggerInterface logger;
    private final static String LOGTAG = MantleSettings.class.getCanonicalName();

    /**
     * Example: driver ID 42 maps to the key "sessionObj_42".
     */
    protected String getDriverSessionKey(int driverId) { return "sessionObj_" + driverId; }

    public MantleSettings(Context context, LoggerInterface logger) {
        this.ctx = context;
        this.logger = logger;
    }

    abstract public String getAuthToken();
    abstract public void clearAuthToken();
    abstract public void logOutAndClearAuthToken();
    public boolean isLoggedIn() { return isAuthTokenValid(); }
    /**
     * The driver role relies on this token-only check; the co-driver and main-driver roles
     * override isLoggedIn with their own rules.
     */
    public boolean isAuthTokenValid() { return getAuthToken() != null; }
    abstract public MantleSession getMantleSession();
    abstract public void setMantleSession(MantleSession mantleSession);
    abstract public void uiLogout();
    abstract public void requestAuthTokenFromOtherApps(final SharedAppSettings.SettingRequestHandler handler);



    protected void storeMantleSession(String key, MantleSession mantleSession) {
        DateTime now = DateTime.now(DateTimeZone.UTC);
        storeMantleSession(key, mantleSession, now);
    }

    protected void storeMantleSession(String key, MantleSession mantleSession, DateTime timestamp) {
        String msJsonString = null;

        // A null session, or a serialization failure, leaves the string null, and that null is
        // still written along with the timestamp.
        if (mantleSession != null) {
            try {
                msJsonString = MantleSession.getSessionSerializer().serialize(mantleSession);
            } catch (Serializer.Exception e) {
                e.printStackTrace();
            }
        }
        new SharedAppSettings(ctx, logger).putStringWithTimestamp(key, msJsonString, timestamp);
    }

    protected void storeDriverMantleSession(MantleSession mantleSession) {
        DateTime now = DateTime.now(DateTimeZone.UTC);
        storeDriverMantleSession(mantleSession, now);
    }

    protected void storeDriverMantleSession(MantleSession mantleSession, DateTime timestamp) {
        if (mantleSession != null) {
            // The key comes from the session's own driver ID, not from the caller.
            storeMantleSession(getDriverSessionKey(mantleSession.getDriverID()), mantleSession, timestamp);
        } else {
            logger.e(LOGTAG, "Unable to store a null driver session");
        }
    }

    protected MantleSession getMantleSession(String key){
        MantleSession mantleSession = null;
        String value = new SharedAppSettings(ctx, logger).getString(key);

        // A missing or empty value returns null without any parsing.
        if (!TextUtils.isEmpty(value)) {
            try {
                mantleSession = MantleSession.getSessionSerializer().deserialize(value);
            } catch (Serializer.Exception e) {
                // A parse failure is logged with the key and gives null, the same result as no
                // stored value.
                logger.e(LOGTAG, "Failed to deserialise session - " + key, e);
            }
        }
        return mantleSession;
    }
}

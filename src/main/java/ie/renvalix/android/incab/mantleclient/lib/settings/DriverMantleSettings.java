/*
 * Reads and writes the session of one driver, identified by a numeric ID, under that driver's own
 * per-driver key only, with no separate UI session. A write is accepted only for a session whose
 * driver ID matches, so this object cannot overwrite another driver's entry. UI logout and the
 * combined logout-and-clear do nothing, and login falls back to the base check that a token
 * exists. Fetching from other apps logs the result and passes the raw value on without storing it.
 */
package ie.renvalix.android.incab.mantleclient.lib.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.mantleclient.lib.util.LoggingUtils;

public class DriverMantleSettings extends MantleSettings {

    private LoggingUtils loggingUtils;

    /**
     * ID whose per-driver key this object reads, and the ID a session must carry before it is
     * stored.
     */
    private final int driverId;
    final private Context ctx;
    private final LoggerInterface logger;
    private final static String LOGTAG = DriverMantleSettings.class.getCanonicalName();

    public DriverMantleSettings(Context ctx, LoggerInterface logger, int driverId){
        super(ctx, logger);
        this.ctx = ctx;
        this.logger = logger;
        this.driverId = driverId;
        this.loggingUtils = new LoggingUtils();

    }

    @Override
    public String getAuthToken() {
        MantleSession session = getMantleSession();
        if (session != null) {
            return session.getAuthToken();
        }
        return null;
    }

    @Override
    public void clearAuthToken() {
        MantleSession session = getMantleSession();
        logger.i(LOGTAG, String.format("Clearing session token: %s (%s)", session == null ? "" : session.getDriverID(), session == null ? "" : loggingUtils.obscurePassword(session.getAuthToken())));
        if (session != null) {
            session.setAuthToken(null);
            // The write goes through setMantleSession, so it is stored only while the session's
            // driver ID still equals driverId.
            setMantleSession(session);
        }
    }

    @Override
    public void logOutAndClearAuthToken() {
        // no-op
    }

    @Override
    public MantleSession getMantleSession() {
        return getMantleSession(getDriverSessionKey(driverId));
    }

    @Override
    public void setMantleSession(MantleSession mantleSession) {
        logger.d(LOGTAG, String.format("Setting driver session: %s (%s)", mantleSession == null ? "" : mantleSession.getDriverID(), mantleSession == null ? "" : loggingUtils.obscurePassword(mantleSession.getAuthToken())));
        // A null session is logged and then ignored; nothing is written.
        if (mantleSession != null) {
            // Example: with driverId 7, a session carrying driver ID 9 logs an error and leaves
            // the key for driver 7 unchanged.
            if (mantleSession.getDriverID() == driverId) {
                storeDriverMantleSession(mantleSession);
            } else {
                logger.e(LOGTAG, String.format("Tried to store incorrect mantle session against driverID (current %s/%s)", mantleSession.getDriverID(), driverId));
            }
        }
    }

    @Override
    public void uiLogout() {
        // no-op
    }

    @Override
    public void requestAuthTokenFromOtherApps(final SharedAppSettings.SettingRequestHandler handler) {
        SharedAppSettings sas = new SharedAppSettings(ctx, logger);
        sas.requestSettingFromOtherApps(getDriverSessionKey(driverId), new SharedAppSettings.SettingRequestHandler() {
            @Override
            public void call(String value) {
                Log.v(LOGTAG, "requestAuthTokenFromOtherApps:: received: " + (value == null ? "null" : value.length() + " chars"));
                // Unlike the co-driver and main-driver variants, the value is never deserialized
                // or stored here; the handler gets it as it arrived.
                if (TextUtils.isEmpty(value)) {
                    logger.i(LOGTAG, "Auth token not found on the system");
                }
                handler.call(value);
            }
        });
    }

}

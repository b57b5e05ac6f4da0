/*
 * Keeps the session of one co-driver, chosen by a fixed index, inside a JSON array of sessions
 * stored under one shared key, and also copies each written session under its own per-driver key
 * through the base class. Every read deserializes the whole array and takes this co-driver's slot.
 * Every write reads the array, replaces that one slot and stores the array again with a timestamp,
 * so instances with different indexes share one stored array. Clearing the token and logging out
 * each load the session, change one field and save it back through setMantleSession, which updates
 * both stores.
 */
package ie.renvalix.android.incab.mantleclient.lib.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.incab.mantleclient.lib.util.LoggingUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.Arrays;

public class CoDriverMantleSettings extends MantleSettings {

    /**
     * Slot of this co-driver in the stored array; it indexes the array directly, so it must be
     * zero or greater.
     */
    final private int coDriverIdx;

    final private Context ctx;
    final private LoggerInterface logger;
    final private LoggingUtils loggingUtils = new LoggingUtils();
    private static final String LOGTAG = CoDriverMantleSettings.class.getCanonicalName();

    /**
     * Shared-settings key whose value is the JSON array of all co-driver sessions, one slot per
     * index.
     */
    protected static final String CO_DRIVERS_KEY = "coDriverObjs";

    public CoDriverMantleSettings(Context context, LoggerInterface logger, int coDriverIdx) {
        super(context, logger);
        this.ctx = context;
        this.logger = logger;
        this.coDriverIdx = coDriverIdx;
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
        // The token is obscured before logging; with no session, both the ID and the token log as
        // empty strings.
        logger.i(LOGTAG, String.format("Clearing session token: %s (%s)", session == null ? "" : session.getDriverID(), session == null ? "" : loggingUtils.obscurePassword(session.getAuthToken())));
        // Only an existing session is changed. Setting the token to null also moves its timestamp
        // to now, and writing it back updates both the array slot and the per-driver key.
        if (session != null) {
            session.setAuthToken(null);
            setMantleSession(session);
        }
    }

    @Override
    public void logOutAndClearAuthToken() {
        clearAuthToken();
        // The token is cleared and written first; uiLogout then reads the tokenless session back
        // and writes it again with the logged-out flag set.
        uiLogout();
    }

    @Override
    public boolean isLoggedIn() {
        MantleSession ms = getMantleSession();
        // Unlike the main-driver check, a session whose token is null still counts as logged in
        // here, as long as its UI-logged-out flag is false.
        return ms != null && !ms.isUILoggedOut();
    }

    @Override
    public MantleSession getMantleSession() {
        // getCoDriverMantleSessions always returns at least coDriverIdx+1 slots, so this index
        // stays in range; an empty slot yields null.
        return getCoDriverMantleSessions()[coDriverIdx];
    }

    /**
     * Reads the stored co-driver sessions; if none can be read, returns an empty array
     * just large enough to hold this co-driver's index.
     * @return MantleSession[] of stored co-driver sessions
     */
    private MantleSession[] getCoDriverMantleSessions() {
        String coDriverObjsString = new SharedAppSettings(ctx, logger).getString(CO_DRIVERS_KEY);

        if (!TextUtils.isEmpty(coDriverObjsString)) {
            try {
                logger.v(LOGTAG, "attempting to deserialize co Driver session json (" + coDriverObjsString.length() + " chars)");
                // Example: a stored array of one session with coDriverIdx 2 becomes a copy of
                // length 3, whose slots 1 and 2 are null.
                MantleSession[] sessions = MantleSession.getSessionsSerializer().deserialize(coDriverObjsString);
                // A shorter stored array is padded with empty slots up to this co-driver's index.
                return sessions.length > coDriverIdx ? sessions : Arrays.copyOf(sessions, coDriverIdx + 1);
            } catch (Serializer.Exception e) {
                // After a parse failure, control falls through to the empty array below, so a
                // corrupt value reads as no session. A later write then replaces it with an array
                // that holds only this slot.
                logger.e(LOGTAG,"getCoDriverMantleSessions:: failed to deserialise driver session", e);
            }
        }
        // Also reached when nothing is stored; the array has length coDriverIdx+1 and every slot
        // is null.
        return new MantleSession[coDriverIdx+1];
    }

    @Override
    public void setMantleSession(MantleSession mantleSession) {
        logger.d(LOGTAG, String.format("Setting co-driver (ui) and driver sessions: %s (%s)", mantleSession == null ? "" : mantleSession.getDriverID(), mantleSession == null ? "" : loggingUtils.obscurePassword(mantleSession.getAuthToken())));
        // One timestamp is shared so the per-driver copy and the co-driver array record the same
        // write time.
        DateTime now = DateTime.now(DateTimeZone.UTC);
        // For a null session the base class only logs an error, while the array slot below is
        // still set to null.
        super.storeDriverMantleSession(mantleSession, now);
        storeCoDriverMantleSession(mantleSession, now);
    }

    @Override
    public void uiLogout() {
        MantleSession session = getCoDriverMantleSessions()[coDriverIdx];
        if (session != null) {
            session.setIsUILoggedOut(true);
            setMantleSession(session);
        }
    }

    private void storeCoDriverMantleSession(MantleSession session, DateTime timestamp) {
        MantleSession[] coDriverSessions = getCoDriverMantleSessions();
        // All other slots keep the values just read, so only this index changes; a null session
        // empties the slot.
        coDriverSessions[coDriverIdx] = session;

        String coDriverJsonString = null;
        try {
            // If serialization fails, the string stays null, and that null is still passed on to
            // be stored with the timestamp.
            coDriverJsonString = MantleSession.getSessionsSerializer().serialize(coDriverSessions);
        } catch (Serializer.Exception e) {
            logger.e(LOGTAG, "Failed to serialize coDriverSessions", e);
        }

        new SharedAppSettings(ctx, logger).putStringWithTimestamp(CO_DRIVERS_KEY, coDriverJsonString, timestamp);
    }

    @Override
    public void requestAuthTokenFromOtherApps(final SharedAppSettings.SettingRequestHandler handler) {
        SharedAppSettings sas = new SharedAppSettings(ctx, logger);
        sas.requestSettingFromOtherApps(CO_DRIVERS_KEY, new SharedAppSettings.SettingRequestHandler() {
            @Override
            public void call(String value) {
                // Logs through android.util.Log rather than the injected logger, and records only
                // the length of the value.
                Log.v(LOGTAG, "requestAuthTokenFromOtherApps:: received: " + (value == null ? "null" : value.length() + " chars"));
                if (!TextUtils.isEmpty(value)) {
                    try {
                        MantleSession[] mantleSessions = MantleSession.getSessionsSerializer().deserialize(value);
                        // Each session is stored under its own per-driver key; the shared
                        // co-driver array key is not written here. The base class logs and skips
                        // null entries.
                        for(MantleSession session : mantleSessions) {
                            storeDriverMantleSession(session);
                        }
                    } catch (Serializer.Exception e) {
                        logger.e(LOGTAG, "Error deserialising co-driver driver sessions token", e);
                    }
                } else {
                    logger.i(LOGTAG, "Auth token not found on the system");
                }
                // The caller's handler receives the raw value on every path, including empty input
                // and a parse failure.
                handler.call(value);
            }
        });
    }

}

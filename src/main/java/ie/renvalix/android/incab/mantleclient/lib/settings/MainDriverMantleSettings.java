/*
 * Manages the main driver's session under one fixed shared key and mirrors each write under that
 * driver's per-driver key, with both copies stamped at the same time. Clearing the token and UI
 * logout each load the stored session, change one field and save it back through setMantleSession.
 * Being logged in requires a stored session that has a non-null token and is not marked
 * UI-logged-out. A session fetched from other apps that lacks an org or display name sets off an
 * asynchronous backend pipeline before the caller is notified. A complete session is stored under
 * its driver key and the caller is notified at once.
 */
package ie.renvalix.android.incab.mantleclient.lib.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.common.base.Strings;

import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.serialization.Serializer;
import ie.renvalix.android.core.utils.AsyncPipeline;
import ie.renvalix.android.incab.mantleclient.lib.MantleClientUIApplication;
import ie.renvalix.android.incab.mantleclient.lib.http.MantleHTTPClient;
import ie.renvalix.android.incab.mantleclient.lib.http.RePopulateSessionInterceptor;
import ie.renvalix.android.incab.mantleclient.lib.util.LoggingUtils;

import java.net.MalformedURLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class MainDriverMantleSettings extends MantleSettings {

    final private Context ctx;
    final private LoggerInterface logger;
    final private LoggingUtils loggingUtils = new LoggingUtils();
    /**
     * Shared-settings key for the main driver's single serialized session, kept apart from the
     * per-driver keys.
     */
    protected static final String MAIN_DRIVER_KEY = "mainDriverObj";
    private final static String LOGTAG = MainDriverMantleSettings.class.getCanonicalName();

    public MainDriverMantleSettings(Context context, LoggerInterface logger) {
        super(context, logger);
        this.ctx = context;
        this.logger = logger;
    }

    @Override
    public String getAuthToken() {
        MantleSession session = getMantleSession(MAIN_DRIVER_KEY);
        if (session != null) {
            return session.getAuthToken();
        }
        return null;
    }

    @Override
    public void clearAuthToken() {
        MantleSession session = getMantleSession(MAIN_DRIVER_KEY);
        logger.i(LOGTAG, String.format("Clearing session token: %s (%s)", session == null ? "" : session.getDriverID(), session == null ? "" : loggingUtils.obscurePassword(session.getAuthToken())));
        if (session != null) {
            session.setAuthToken(null);
            setMantleSession(session);
        }
    }

    @Override
    public void logOutAndClearAuthToken() {
        clearAuthToken();
        // Two writes happen: one with the token cleared, then one with the UI-logged-out flag set
        // on the reloaded session.
        uiLogout();
    }

    @Override
    public boolean isLoggedIn() {
        MantleSession ms = getMantleSession();
        // Stricter than the co-driver check: once the token is cleared, the session counts as
        // logged out even if its UI flag is still false.
        return ms != null && ms.getAuthToken() != null && !ms.isUILoggedOut();
    }

    @Override
    public MantleSession getMantleSession() {
        return getMantleSession(MAIN_DRIVER_KEY);
    }

    @Override
    public void setMantleSession(MantleSession mantleSession) {
        logger.d(LOGTAG, String.format("Setting main (ui) and driver sessions: %s (%s)", mantleSession == null ? "" : mantleSession.getDriverID(), mantleSession == null ? "" : loggingUtils.obscurePassword(mantleSession.getAuthToken())));
        DateTime now = DateTime.now(DateTimeZone.UTC);
        // For a null session, null is written under the main key, while the driver-key store below
        // only logs an error.
        super.storeMantleSession(MAIN_DRIVER_KEY, mantleSession, now);
        super.storeDriverMantleSession(mantleSession, now);
    }

    @Override
    public void uiLogout() {
        // With no stored main session there is nothing to log out.
        MantleSession ms = getMantleSession();
        if (ms == null) {
            return;
        }
        logger.d(LOGTAG, String.format("Logging out main driver from UI: %s (%s)", ms.getDriverID(), loggingUtils.obscurePassword(ms.getAuthToken())));
        // Setting the flag also moves the session timestamp to now before both keys are rewritten.
        ms.setIsUILoggedOut(true);
        setMantleSession(ms);
    }

    @Override
    public void requestAuthTokenFromOtherApps(final SharedAppSettings.SettingRequestHandler handler) {
        SharedAppSettings sas = new SharedAppSettings(ctx, logger);
        sas.requestSettingFromOtherApps(MAIN_DRIVER_KEY, new SharedAppSettings.SettingRequestHandler() {
            @Override
            public void call(String value) {
                Log.v(LOGTAG, "MainDriverMantleSettings:: setting received: " + (value == null ? "null" : value.length() + " chars"));
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // Uses the single-session serializer, because the main key holds one
                        // object rather than an array.
                        final MantleSession mantleSession = MantleSession.getSessionSerializer().deserialize(value);
                        // an incomplete session (missing org or display name) is re-populated from the backend first
                        if (((Strings.isNullOrEmpty(mantleSession.getOrg()) || Strings.isNullOrEmpty(mantleSession.getDriverDisplayName())))) {
                            logger.d(LOGTAG, String.format("we don't have enough data in the mantle session, make a call to RePopulateSessionInterceptor: org: %s, displayName: %s", mantleSession.getOrg(), mantleSession.getDriverDisplayName()));
                            // The application context must be a MantleClientUIApplication; any
                            // other application class makes this cast throw ClassCastException.
                            MantleHTTPClient backendService = ((MantleClientUIApplication) ctx.getApplicationContext()).getMainDriverService();
                            // This branch does not call storeDriverMantleSession itself; the
                            // handler is called from success or fail once the pipeline finishes.
                            backendService.runAsyncTask(null,
                                    new RePopulateSessionInterceptor(backendService, logger, ctx.getApplicationContext()),
                                    new AsyncPipeline.Handler<Request<? extends Object>>() {
                                        @Override
                                        public void success(Request<? extends Object> request) {
                                            logger.d(LOGTAG, " mantle session updated");
                                            // On this path the caller is notified once the backend
                                            // pipeline has finished.
                                            handler.call(value);
                                        }

                                        @Override
                                        public void fail(Request<? extends Object> request, Exception e) {
                                            logger.e(LOGTAG, " error in pipeline while attempting re-populate mantle session:" + e);
                                            // The error is delivered to the request, if any, and the
                                            // caller's handler is still called.
                                            if (request != null) {
                                                request.deliverError(new VolleyError(e));
                                            }
                                            handler.call(value);
                                        }
                                    });

                        } else {
                            // A complete session is stored only under its per-driver key; the main
                            // key is not rewritten here.
                            storeDriverMantleSession(mantleSession);
                            handler.call(value);
                        }
                    } catch (Serializer.Exception e) {
                        // On a parse failure the handler still receives the raw value.
                        logger.e(LOGTAG, "Error deserialising main driver session", e);
                        handler.call(value);
                    } catch (MalformedURLException e) {
                        // The caller's handler is still called on this path.
                        e.printStackTrace();
                        handler.call(value);
                    }
                } else {
                    logger.i(LOGTAG, "Auth token not found on the system");
                    // An empty or null value skips parsing, and the handler is told right away.
                    handler.call(value);
                }
            }
        });

    }

}

/*
 * Logs out both the co-driver and the main driver through the infrastructure main service. It
 * binds a connector, then sends two logout requests over that same connector, co-driver first and
 * then main driver, and finally unbinds. Replies come back through callbacks that only log a
 * service error, so the caller gets no result and no confirmation that either logout took effect.
 */
package ie.renvalix.android.incab.infrastructure.lib.utils;

import android.content.Context;

import ie.renvalix.android.incab.infrastructure.exports.InfrastructureServices;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLogoutDriverReq;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLogoutDriverResp;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabServiceConnector;
import ie.renvalix.android.incab.infrastructure.lib.logging.BTLog;

/**
 * clear the main and co-driver logins
 */
public class LogoutAllDrivers {

    private final String LOGTAG = this.getClass().getCanonicalName();

    /**
     * Kept so the log calls inside the Runnable and the reply callbacks have a context.
     */
    private Context mCtx = null;

    //The InCabService Connector
    private final InCabServiceConnector inCabServiceConnector;


    public LogoutAllDrivers(Context context) {
        mCtx = context;
        // One connector per instance, aimed at the main service in the infrastructure package; the
        // bind, both sends and the unbind in logoutDrivers all go through it.
        this.inCabServiceConnector = new InCabServiceConnector(context, InfrastructureServices.MainService, InfrastructureServices.InfrastructurePackageName);
    }

    /**
     * ask the main service to log out the co-driver and the main driver.
     */
    public void logoutDrivers() {
        /*
         * bind to the InCABService,
         *  then the code in the anoynimous Runnable will call each method
         *  then unbind from the inCabService.
         */
        try {
            inCabServiceConnector.bindService(new Runnable() {
                @Override
                public void run() {
                    final MsgLogoutDriverReq msgLogoutCoDriver = new MsgLogoutDriverReq(false);
                    // The flag is false for the request logged as the co-driver logout and true
                    // for the one logged as the main driver logout.
                    final MsgLogoutDriverReq msgLogoutDriver = new MsgLogoutDriverReq(true);
                    // Each send has its own try block, so an exception on the co-driver request is
                    // logged and the main driver request is still sent. The Reply type is written
                    // in full because the simple name InCabServiceConnector already refers to the
                    // imported connector class.
                    try {
                        BTLog.d(mCtx, LOGTAG, "Requesting logout of co-driver");
                        //Send a log out message and handle the response.
                        inCabServiceConnector.sendMsg(msgLogoutCoDriver, new ie.renvalix.android.core.incabservice.InCabServiceConnector.Reply<MsgLogoutDriverResp>() {
                            @Override
                            protected void call(MsgLogoutDriverResp resp) {
                                if (resp.mInCabServiceError != null) {
                                    BTLog.d(mCtx, LOGTAG, "Error logging out co-driver", resp.mInCabServiceError);
                                }
                            }
                        });
                    } catch (Exception e2) {
                        BTLog.e(mCtx, LOGTAG, "Error requesting co-driver logout", e2);
                    }
                    // Once this send returns, the service is unbound straight away; neither reply
                    // callback is waited on first.
                    try {
                        BTLog.d(mCtx, LOGTAG, "Requesting logout of Main driver");
                        //Send a log out message and handle the response.
                        inCabServiceConnector.sendMsg(msgLogoutDriver, new ie.renvalix.android.core.incabservice.InCabServiceConnector.Reply<MsgLogoutDriverResp>() {
                            @Override
                            protected void call(MsgLogoutDriverResp resp) {
                                if (resp.mInCabServiceError != null) {
                                    BTLog.d(mCtx, LOGTAG, "Error logging out main driver", resp.mInCabServiceError);
                                }
                            }
                        });
                    } catch (Exception e2) {
                        BTLog.e(mCtx, LOGTAG, "Error requesting main driver logout", e2);
                    }
                    //finally unbind the service
                    inCabServiceConnector.unbindService();
                }
            });
        } catch (Exception e) {
            BTLog.e(mCtx, LOGTAG, "error during logOutDriver called to clear driver/co-driver", e);
            // Any failure from binding is logged and rethrown unchecked, so callers of
            // logoutDrivers need not declare it.
            throw new RuntimeException(e);
        }
    }

}

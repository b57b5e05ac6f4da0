// Stand-in for the infrastructure app's MainService: logs drivers on and off for the apps that bind it.
package infrastructure;

import android.net.Uri;

import ie.renvalix.android.core.incabservice.InCabReq;
import ie.renvalix.android.core.incabservice.InCabResp;
import ie.renvalix.android.incab.infrastructure.exports.InfrastructureSyncedDBContent;
import ie.renvalix.android.incab.infrastructure.exports.authentication.BroadcastDriverLoggedIn;
import ie.renvalix.android.incab.infrastructure.exports.authentication.BroadcastDriverLoggedOut;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLoginDriverReq;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLoginDriverResp;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLogoutDriverReq;
import ie.renvalix.android.incab.infrastructure.lib.corelib.InCabServiceImpl;
import ie.renvalix.android.incab.infrastructure.lib.data.DriverData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainService extends InCabServiceImpl {

    /** Drivers who may log on; tag holds the password, as getMantleCredentials reads it. */
    public static final List<DriverData> KNOWN_DRIVERS = new CopyOnWriteArrayList<>();
    /** The logged-on drivers (at most a main driver and a co-driver), served as DriverData rows. */
    public static final List<DriverData> LOGGED_ON = new CopyOnWriteArrayList<>();

    @Override
    protected void handleRequest(InCabReq req, InCabResp resp) throws Exception {
        if (req instanceof MsgLoginDriverReq) {
            login((MsgLoginDriverReq) req, (MsgLoginDriverResp) resp);
        } else if (req instanceof MsgLogoutDriverReq) {
            logout(((MsgLogoutDriverReq) req).mMainDriver);
        } else {
            throw new UnsupportedOperationException(req.getClass().getName());
        }
        getContentResolver().notifyChange(Uri.parse(InfrastructureSyncedDBContent.Route.LoggedInDrivers.getPattern()), null);
    }

    private void login(MsgLoginDriverReq req, MsgLoginDriverResp resp) throws Exception {
        DriverData known = null;
        for (DriverData d : KNOWN_DRIVERS) {
            if (d.driverName.equals(req.mDriverName) && d.tag.equals(req.mPassword)) {
                known = d;
            }
        }
        if (known == null) {
            throw new Exception("Invalid user name or password");
        }
        final DriverData dd = new DriverData(known, req.mMainDriver);
        LOGGED_ON.removeIf(d -> d.isMainDriver == dd.isMainDriver || d.driverID == dd.driverID);
        LOGGED_ON.add(dd);

        resp.mDriverID = dd.driverID;
        resp.mDriverName = dd.driverName;
        resp.mMainDriver = dd.isMainDriver;
        resp.mIsSuperUser = dd.isSuperUser;
        resp.mIsGuestUser = dd.getIsGuestUser();
        resp.mSyncDBUsn = dd.syncDBUsn;
        resp.mSyncDBPwd = dd.syncDBPwd;

        BroadcastDriverLoggedIn b = new BroadcastDriverLoggedIn();
        b.mDriverId = dd.driverID;
        b.mDriverName = dd.driverName;
        b.mMainDriver = dd.isMainDriver;
        b.mIsSuperUser = dd.isSuperUser;
        b.mIsGuestUser = dd.getIsGuestUser();
        b.mSyncDBUsn = dd.syncDBUsn;
        b.mSyncDBPwd = dd.syncDBPwd;
        sendInCabBroadcast(b);
    }

    private void logout(boolean mainDriver) throws Exception {
        for (DriverData d : LOGGED_ON) {
            if (d.isMainDriver == mainDriver) {
                LOGGED_ON.remove(d);
                BroadcastDriverLoggedOut b = new BroadcastDriverLoggedOut();
                b.mDriverID = d.driverID;
                b.mMainDriver = mainDriver;
                sendInCabBroadcast(b);
                return;
            }
        }
        throw new Exception("No " + (mainDriver ? "main driver" : "co-driver") + " is logged on");
    }
}

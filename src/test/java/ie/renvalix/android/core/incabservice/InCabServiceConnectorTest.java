package ie.renvalix.android.core.incabservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import ie.renvalix.android.core.logging.LogCatLogger;
import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLogoutDriverReq;
import ie.renvalix.android.incab.infrastructure.exports.authentication.MsgLogoutDriverResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InCabServiceConnectorTest {

    static final String ACTION = "test.MainService.ACTION_BIND";
    static final String PKG = "test.infrastructure";

    /** Logs out the main driver; a co-driver request fails. */
    public static class LogoutService extends InCabServiceImpl {
        final List<InCabReq> received = new ArrayList<>();

        @Override
        protected void handleRequest(InCabReq req, InCabResp resp) {
            received.add(req);
            if (!((MsgLogoutDriverReq) req).mMainDriver) {
                throw new IllegalStateException("no co-driver");
            }
        }

        @Override
        public LoggerInterface getLogger() {
            return new LogCatLogger();
        }
    }

    static class Connector extends InCabServiceConnector {
        Connector(Context ctx) {
            super(ctx, ACTION, PKG);
        }

        @Override
        public LoggerInterface getLogger() {
            return new LogCatLogger();
        }
    }

    @Test
    public void requestReachesServiceAndReplyOfItsResponseClassComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        LogoutService svc = Robolectric.setupService(LogoutService.class);
        Intent bind = new Intent(ACTION).setPackage(PKG);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(PKG, "MainService"), svc.onBind(bind));

        Connector c = new Connector(app);
        List<InCabResp> replies = new ArrayList<>();
        c.bindService(() -> {
            try {
                c.sendMsg(new MsgLogoutDriverReq(true), new InCabServiceConnector.Reply<MsgLogoutDriverResp>() {
                    protected void call(MsgLogoutDriverResp resp) { replies.add(resp); }
                });
                c.sendMsg(new MsgLogoutDriverReq(false), new InCabServiceConnector.Reply<MsgLogoutDriverResp>() {
                    protected void call(MsgLogoutDriverResp resp) { replies.add(resp); }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(replies.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, svc.received.size());
        assertEquals(2, replies.size());
        assertEquals(MsgLogoutDriverResp.class, replies.get(0).getClass());
        assertNull(replies.get(0).mInCabServiceError);
        assertEquals(MsgLogoutDriverResp.class, replies.get(1).getClass());
        assertEquals("no co-driver", replies.get(1).mInCabServiceError.getMessage());
        c.unbindService();
    }

    @Test
    public void missingServiceBindsFalseAndRefusesToSend() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable(ACTION);
        Connector c = new Connector(app);
        assertFalse(c.bindService());
        c.unbindService();
        try {
            c.sendMsg(new MsgLogoutDriverReq(true), null);
            throw new AssertionError("sendMsg while unbound must throw");
        } catch (android.os.RemoteException expected) {
        }
    }
}

/*
 * Answers requests from bound clients. Every bind returns the binder of one Messenger whose
 * Handler runs on the main looper, so requests are handled one at a time. For each message, the
 * request is deserialized and a response is created by reflection from the request's response
 * class. handleRequest fills the response, and it is sent to the message's replyTo. Broadcast
 * senders and subscribers are created on demand and log through the service's logger.
 */
package ie.renvalix.android.core.incabservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;
import ie.renvalix.android.core.incabbroadcast.InCabBroadcastSender;
import ie.renvalix.android.core.incabbroadcast.InCabBroadcastsSubscriber;
import ie.renvalix.android.core.logging.LibraryLogger;
import ie.renvalix.android.core.logging.LoggerInterface;

/**
 * The server end of InCabServiceConnector: each bound client sends an InCabReq, which is passed to
 * handleRequest on the main thread and answered with an instance of the request's response class.
 */
public abstract class InCabServiceImpl extends Service implements InCabService, LibraryLogger {

    /**
     * These Bundle keys are also read and written by InCabServiceConnector, so both ends must use
     * the same ones.
     */
    static final String REQ_KEY = "req";
    static final String RESP_KEY = "resp";

    final String LOGTAG = getClass().getCanonicalName();

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Set so that the app's request classes resolve during deserialization.
            data.setClassLoader(getClassLoader());
            InCabReq req = (InCabReq) data.getSerializable(REQ_KEY);
            InCabResp resp;
            try {
                // Needs an accessible no-argument constructor. If creation fails, the error is
                // logged and no reply is sent, so the client's Reply is not called.
                resp = req.getRespClass().newInstance();
            } catch (Exception e) {
                getLogger().e(LOGTAG, "Cannot create the response to " + req.getClass().getName(), e);
                return;
            }
            try {
                handleRequest(req, resp);
            } catch (Exception e) {
                getLogger().w(LOGTAG, "Handling " + req.getClass().getName() + " failed", e);
                // The failure travels back inside the response, and the reply is still sent.
                resp.mInCabServiceError = e;
            }
            Message reply = Message.obtain();
            reply.getData().putSerializable(RESP_KEY, resp);
            try {
                // The client may be gone by now, so a failed reply is only logged.
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                getLogger().w(LOGTAG, "Cannot reply to " + req.getClass().getName(), e);
            }
        }
    });

    /**
     * Handles one request, filling in resp (a new instance of the request's response class).
     * An exception thrown here is returned to the client in resp.mInCabServiceError.
     */
    protected abstract void handleRequest(InCabReq req, InCabResp resp) throws Exception;

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public void sendInCabBroadcast(InCabBroadcast b) {
        // A new sender is created for each broadcast.
        getBroadcastSender(this).send(b);
    }

    protected InCabBroadcastSender getBroadcastSender(Context serviceContext) {
        return new InCabBroadcastSender(serviceContext) {
            @Override
            public LoggerInterface getLogger() {
                return InCabServiceImpl.this.getLogger();
            }
        };
    }

    protected InCabBroadcastsSubscriber getBroadcastSubscriber(Context serviceContext) {
        return new InCabBroadcastsSubscriber(serviceContext) {
            @Override
            public LoggerInterface getLogger() {
                return InCabServiceImpl.this.getLogger();
            }
        };
    }
}

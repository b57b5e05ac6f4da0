/*
 * Binds a service through an Intent built by one of the public constructors and talks to it with
 * Messengers. Each InCabReq goes out serialized in a Message, and the serialized answer comes back
 * to a Handler made for that call. mBound, mService and mOnConnected are shared by the bind calls,
 * unbindService and the connection callbacks. sendMsg works only after onServiceConnected has set
 * mService; before that, or after a disconnect, it throws RemoteException.
 */
package ie.renvalix.android.core.incabservice;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import ie.renvalix.android.core.logging.LibraryLogger;

/**
 * The client end of InCabServiceImpl: binds the service and sends it InCabReqs; each answer is
 * delivered to its Reply on the main thread.
 */
public abstract class InCabServiceConnector implements LibraryLogger {

    final String LOGTAG = getClass().getCanonicalName();

    private final Context mCtx;
    private final Intent mBindIntent;
    private boolean mBound = false;
    private Messenger mService = null;
    private Runnable mOnConnected = null;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A null binder leaves mService null, so sendMsg keeps throwing.
            mService = binder == null ? null : new Messenger(binder);
            Runnable r = mOnConnected;
            // Cleared before running, so the callback runs once and a later reconnect does not
            // repeat it.
            mOnConnected = null;
            if (r != null) {
                r.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mBound stays true, so the binding is kept and the system may reconnect; sendMsg
            // throws until it does.
            mService = null;
        }
    };

    public InCabServiceConnector(Context appContext, Class<? extends Service> serviceType) {
        this(appContext, new Intent(appContext, serviceType));
    }

    /**
     * The service is found by its bind action alone.
     */
    @Deprecated
    public InCabServiceConnector(Context appContext, String serviceName) {
        this(appContext, new Intent(serviceName));
    }

    public InCabServiceConnector(Context appContext, String bindAction, String packageName) {
        this(appContext, new Intent(bindAction).setPackage(packageName));
    }

    private InCabServiceConnector(Context appContext, Intent bindIntent) {
        this.mCtx = appContext;
        this.mBindIntent = bindIntent;
    }

    /**
     * Starts binding and returns at once, before the connection is made.
     * @return true if the service exists and the bind was accepted
     */
    public boolean bindService() {
        mBound = mCtx.bindService(mBindIntent, mConnection, Context.BIND_AUTO_CREATE);
        if (!mBound) {
            getLogger().w(LOGTAG, "Unable to bind " + mBindIntent);
        }
        return mBound;
    }

    /**
     * Binds and runs onConnected (on the main thread) once connected.
     */
    public void bindService(Runnable onConnected) {
        // When already connected, the callback runs at once on the caller's thread.
        if (mBound && mService != null) {
            onConnected.run();
            return;
        }
        // A second call before the connection is made replaces the earlier callback, so only the
        // latest one runs.
        mOnConnected = onConnected;
        bindService();
    }

    public void unbindService() {
        if (mBound) {
            mBound = false;
            mService = null;
            mOnConnected = null;
            mCtx.unbindService(mConnection);
        }
    }

    public <R extends InCabResp> void sendMsg(InCabReq req, final Reply<R> reply) throws RemoteException {
        if (mService == null) {
            throw new RemoteException("Not connected to " + mBindIntent);
        }
        Message msg = Message.obtain();
        msg.getData().putSerializable(InCabServiceImpl.REQ_KEY, req);
        // Each call gets its own reply Messenger, so every answer reaches the Reply of its own
        // request, whatever order the answers arrive in.
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message answer) {
                // Without the app class loader, the response's classes could not be deserialized.
                answer.getData().setClassLoader(mCtx.getClassLoader());
                reply.call((R) answer.getData().getSerializable(InCabServiceImpl.RESP_KEY));
            }
        });
        mService.send(msg);
    }

    public static abstract class Reply<R extends InCabResp> {
        protected abstract void call(R resp);
    }
}

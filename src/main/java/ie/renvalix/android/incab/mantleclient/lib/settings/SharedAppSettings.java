/*
 * Stores settings in GlobalStorage, each value paired with a long entry under "<key>_timestamp",
 * and asks other apps for a setting through an ordered SettingRequest broadcast. When the
 * broadcast finishes, a null result or a result for another key falls back to the local value;
 * otherwise the returned value and timestamp are stored locally before the handler gets the value.
 * The handler runs on the sending thread's looper when one existed and a main-thread reply was
 * asked for, and on a shared static pool otherwise.
 */
package ie.renvalix.android.incab.mantleclient.lib.settings;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ie.renvalix.android.core.incabbroadcast.InCabBroadcast;
import ie.renvalix.android.core.incabbroadcast.InCabBroadcastSender;
import ie.renvalix.android.core.logging.LoggerInterface;
import ie.renvalix.android.core.storage.GlobalStorage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class SharedAppSettings extends GlobalStorage {

    /**
     * Uses a work-stealing pool on API 24 and later and a cached pool before that; one pool is
     * shared by every instance.
     */
    private static final ExecutorService THREAD_POOL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Executors.newWorkStealingPool() : Executors.newCachedThreadPool();

    private static final String LOGTAG = SharedAppSettings.class.getCanonicalName();

    private String appPackageName = "";
    private final InCabBroadcastSender requestSender;

    // TODO: add caching behaviour
    public SharedAppSettings(Context context, LoggerInterface logger) {
        super(context);
        appPackageName = context.getPackageName();
        // The sender is an anonymous subclass only so it can return the logger given to this
        // constructor.
        requestSender = new InCabBroadcastSender(_context) {
            @Override
            public LoggerInterface getLogger() {
                return logger;
            }
        };
    }

    /**
     * A null default lets getSetting tell an absent key from a stored value.
     */
    public String getString(String key){
        return getString(key, null);
    }

    /**
     * The value and its timestamp go into one editor and are committed together.
     */
    public boolean putStringWithTimestamp(String key, String value, DateTime dateTime) {
        return getEditor().putString(key, value)
                .putLong(getTimeStampKey(key), dateTime.getMillis()).commit();
    }

    public DateTime getLastUpdateTimestamp(String key) {
        return getAppSettingTimeStamp(key);
    }

    /**
     * This overload always asks for the reply on the sending thread's looper.
     */
    public void requestSettingFromOtherApps(String key, final SettingRequestHandler handler) {
        sendBroadcast(key, handler, true);
    }

    public void requestSettingFromOtherApps(String key, final SettingRequestHandler handler, boolean replyInMainThread) {
        sendBroadcast(key, handler, replyInMainThread);
    }

    /**
     * Returns null when no value is stored; otherwise the timestamp comes from the companion
     * entry.
     */
    public SettingRequest.Response getSetting(String k) {
        String val = getString(k);
        if (val != null) {
            return new SettingRequest.Response(getAppSettingTimeStamp(k), k, val);
        } else {
            return null;
        }
    }

    public void putSetting(String k, SettingRequest.Response pv) {
        getEditor().putString(k, pv.value)
                .putLong(getTimeStampKey(k), pv.timestamp.getMillis())
                .commit();

    }

    DateTime getAppSettingTimeStamp(String k) {
        // Reads the stored epoch milliseconds and returns them as a UTC DateTime.
        return new DateTime(getLong((getTimeStampKey(k))), DateTimeZone.UTC);
    }

    private String getTimeStampKey(String key) {
        // For example, key "a/b" keeps its timestamp under "a/b_timestamp".
        return key + "_timestamp";
    }

    private void sendBroadcast(String k, final SettingRequestHandler handler, boolean replyInMainThread) {

        // The Handler is bound to the calling thread's looper when the broadcast is sent; on a
        // thread with no looper it is null, so the reply goes to the pool even when
        // replyInMainThread is true.
        Handler replyHandler = Looper.myLooper() != null ? new Handler() : null;
        requestSender.sendOrdered(new SettingRequest(k), (InCabBroadcast.Ordered<SettingRequest.Response> ordered) -> {
            Runnable innerRunnable = getRecieverPayload(ordered, k, handler);
            if(replyHandler != null && replyInMainThread) {
                replyHandler.post(innerRunnable);
            } else {
                THREAD_POOL.submit(innerRunnable);
            }
        });
    }

    private Runnable getRecieverPayload(InCabBroadcast.Ordered<SettingRequest.Response> ordered, String k, SettingRequestHandler handler) {
        return () -> {
            if (ordered.getResult() == null) {
                Log.v(LOGTAG, "GlobalValue: result is null: key = " + k);
                String res = getString(k);
                handler.call(res);
            } else if(ordered.getResult().key!=null && !k.equals(ordered.getResult().key)) {
                Log.w(LOGTAG, String.format("Requested key [%s], returned key [%s]", k, ordered.getResult().key));
                String res = getString(k);
                handler.call(res);
            }
            else {
                String res = ordered.getResult().value;
                DateTime timestamp = ordered.getResult().timestamp;
                // The returned timestamp is stored unchanged, so later broadcast comparisons use
                // the time the replying app had.
                putStringWithTimestamp(k, res, timestamp);
                Log.v(LOGTAG, "GlobalValue: res = " + res + ", rs = " + timestamp);
                handler.call(res);
            }
        };
    }

    public interface SettingRequestHandler {
        void call(String s);

    }
}

/*
 * Implements LoggerInterface by forwarding each call to android.util.Log at the same-named method
 * and returning Log's int result unchanged. The Context overloads never read their context
 * argument, so they behave exactly like their context-free counterparts and write to the same
 * Logcat output. The class keeps no state, so one instance can be shared by many callers.
 */
package ie.renvalix.android.core.logging;

import android.content.Context;
import android.util.Log;

public class LogCatLogger implements LoggerInterface {

    public int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public int v(String tag, String msg, Throwable tr) {
        return Log.v(tag, msg, tr);
    }

    public int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    public int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public int i(String tag, String msg, Throwable tr) {
        return Log.i(tag, msg, tr);
    }

    public int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public int w(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    /**
     * Logs the throwable alone under the tag, with no separate message text.
     */
    public int w(String tag, Throwable tr) {
        return Log.w(tag, tr);
    }

    public int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public int wtf(String tag, String msg) {
        // Passes a null Throwable explicitly so that the three-argument Log.wtf is used, and the
        // message is logged without a stack trace.
        return Log.wtf(tag, msg, null);
    }

    public int wtf(String tag, Throwable tr) {
        // Uses the throwable's own message as the log text, so tr must be non-null: a null tr
        // throws NullPointerException from getMessage before anything is logged.
        return Log.wtf(tag, tr.getMessage(), tr);
    }

    public int wtf(String tag,String msg, Throwable tr) {
        return Log.wtf(tag, msg, tr);
    }

    @Deprecated
    public int v(Context context, String tag, String msg) {
        // The context parameter is ignored, so output is identical to v(tag, msg); the same holds
        // for every deprecated overload below.
        return Log.v(tag, msg);
    }

    @Deprecated
    public int v(Context context, String tag, String msg, Throwable tr) {
        return Log.v(tag, msg, tr);
    }

    @Deprecated
    public int d(Context context, String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Deprecated
    public int d(Context context, String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    @Deprecated
    public int i(Context context, String tag, String msg) {
        return Log.i(tag, msg);
    }

    @Deprecated
    public int i(Context context, String tag, String msg, Throwable tr) {
        return Log.i(tag, msg, tr);
    }

    @Deprecated
    public int w(Context context, String tag, String msg) {
        return Log.w(tag, msg);
    }

    @Deprecated
    public int w(Context context, String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    @Deprecated
    public int w(Context context, String tag, Throwable tr) {
        return Log.w(tag, tr);
    }

    @Deprecated
    public int e(Context context, String tag, String msg) {
        return Log.e(tag, msg);
    }

    @Deprecated
    public int e(Context context, String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    @Deprecated
    public int wtf(Context context, String tag, String msg) {
        return Log.wtf(tag, msg, null);
    }

    @Deprecated
    public int wtf(Context context, String tag, Throwable tr) {
        // As in wtf(String, Throwable), tr must be non-null because its message is read here.
        return Log.wtf(tag, tr.getMessage(), tr);
    }

    @Deprecated
    public int wtf(Context context, String tag,String msg, Throwable tr) {
        return Log.wtf(tag, msg, tr);
    }
}

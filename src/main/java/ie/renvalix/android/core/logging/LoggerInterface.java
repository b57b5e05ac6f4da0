/*
 * Declares the logging methods v, d, i, w, e and wtf, each taking a tag plus a message, a
 * Throwable or both, and returning an int. A deprecated second set repeats every signature with a
 * leading Context; LogCatLogger shows an implementation may ignore that argument. Instances are
 * obtained through LibraryLogger.getLogger.
 */
package ie.renvalix.android.core.logging;

import android.content.Context;

public interface LoggerInterface {
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int w(String tag, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int wtf(String tag, String msg);

    int wtf(String tag, Throwable tr);

    int wtf(String tag,String msg, Throwable tr);

    /**
     * Implementers must supply these deprecated Context overloads as well as the ones above, since
     * the interface gives them no default bodies.
     */
    @Deprecated
    int v(Context context, String tag, String msg);

    @Deprecated
    int v(Context context, String tag, String msg, Throwable tr);

    @Deprecated
    int d(Context context, String tag, String msg);

    @Deprecated
    int d(Context context, String tag, String msg, Throwable tr);

    @Deprecated
    int i(Context context, String tag, String msg);

    @Deprecated
    int i(Context context, String tag, String msg, Throwable tr);

    @Deprecated
    int w(Context context, String tag, String msg);

    @Deprecated
    int w(Context context, String tag, String msg, Throwable tr);

    @Deprecated
    int w(Context context, String tag, Throwable tr);

    @Deprecated
    int e(Context context, String tag, String msg);

    @Deprecated
    int e(Context context, String tag, String msg, Throwable tr);

    @Deprecated
    int wtf(Context context, String tag, String msg);

    @Deprecated
    int wtf(Context context, String tag, Throwable tr);

    @Deprecated
    int wtf(Context context, String tag,String msg, Throwable tr);
}

package ie.renvalix.android.incab.infrastructure.lib.logging;

import android.content.Context;

import ie.renvalix.android.core.logging.LoggerInterface;

/**
 * Implementation of LoggerInterface
 */

public class BTLogger implements LoggerInterface {

  /**
   * Each method delegates to the BTLog method of the same level, so buffering, saving and the
   * logcat return value match BTLog.
   */
  @Override
  public int v(String tag, String msg) {
    return BTLog.v(tag, msg);
  }

  @Override
  public int v(String tag, String msg, Throwable tr) {
    return BTLog.v(tag, msg, tr);
  }

  @Override
  public int d(String tag, String msg) {
    return BTLog.d(tag, msg);
  }

  @Override
  public int d(String tag, String msg, Throwable tr) {
    return BTLog.d(tag, msg, tr);
  }

  @Override
  public int i(String tag, String msg) {
    return BTLog.i(tag, msg);
  }

  @Override
  public int i(String tag, String msg, Throwable tr) {
    return BTLog.i(tag, msg, tr);
  }

  @Override
  public int w(String tag, String msg) {
    return BTLog.w(tag, msg);
  }

  @Override
  public int w(String tag, String msg, Throwable tr) {
    return BTLog.w(tag, msg, tr);
  }

  @Override
  public int w(String tag, Throwable tr) {
    // Only logcat receives the throwable. The saved entry has an empty message.
    return BTLog.w(tag, tr);
  }

  @Override
  public int e(String tag, String msg) {
    return BTLog.e(tag, msg);
  }

  @Override
  public int e(String tag, String msg, Throwable tr) {
    return BTLog.e(tag, msg, tr);
  }

  @Override
  public int wtf(String tag, String msg) {
    // Passes an explicit null throwable to pick the three-argument wtf.
    return BTLog.wtf(tag, msg, null);
  }

  @Override
  public int wtf(String tag, Throwable tr) {
    // tr must be non-null. Its message becomes the log message.
    return BTLog.wtf(tag, tr.getMessage(), tr);
  }

  @Override
  public int wtf(String tag, String msg, Throwable tr) {
    return BTLog.wtf(tag, msg, tr);
  }

 /**
  * Deprecated logging methods to handle commonality of interface with BTLog
  */
  @Deprecated
  @Override
  public int v(Context appContext, String tag, String msg) {
    // Redirect BTLog.v(appContext, tag, msg) call to BTLog.v(tag, msg)
    return BTLog.v(tag, msg);
  }

  /**
   * The deprecated overloads ignore appContext. Saving uses the context given to
   * BTLog.setLogCollectorContext.
   */
  @Deprecated
  @Override
  public int v(Context appContext, String tag, String msg, Throwable tr) {
    // Redirect BTLog.v(appContext, tag, msg, tr) call to BTLog.v(tag, msg, tr)
    return BTLog.v(tag, msg, tr);
  }

  @Deprecated
  @Override
  public int d(Context appContext, String tag, String msg) {
    // Redirect BTLog.d(appContext, tag, msg) call to BTLog.d(tag, msg)
    return BTLog.d(tag, msg);
  }

  @Deprecated
  @Override
  public int d(Context appContext, String tag, String msg, Throwable tr) {
    // Redirect BTLog.d(appContext, tag, msg, tr) call to BTLog.d(tag, msg, tr)
    return BTLog.d(tag, msg, tr);
  }

  @Deprecated
  @Override
  public int i(Context appContext, String tag, String msg) {
    // Redirect BTLog.i(appContext, tag, msg) call to BTLog.i(tag, msg)
    return BTLog.i(tag, msg);
  }

  /**
   * appContext is ignored, as in the other deprecated overloads.
   */
  @Deprecated
  @Override
  public int i(Context appContext, String tag, String msg, Throwable tr) {
    return BTLog.i(tag, msg, tr);
  }

  @Deprecated
  @Override
  public int w(Context appContext, String tag, String msg) {
    // Redirect BTLog.w(appContext, tag, msg) call to BTLog.w(tag, msg)
    return BTLog.w(tag, msg);
  }

  @Deprecated
  @Override
  public int w(Context appContext, String tag, String msg, Throwable tr) {
    // Redirect BTLog.w(appContext, tag, msg, tr) call to BTLog.w(tag, msg, tr)
    return BTLog.w(tag, msg, tr);
  }

  /**
   * appContext is ignored. Only logcat receives the throwable.
   */
  @Deprecated
  @Override
  public int w(Context appContext, String tag, Throwable tr) {
    return BTLog.w(tag, tr);
  }

  @Deprecated
  @Override
  public int e(Context appContext, String tag, String msg) {
    // Redirect BTLog.e(appContext, tag, msg) call to BTLog.e(tag, msg)
    return BTLog.e(tag, msg);
  }

  @Deprecated
  @Override
  public int e(Context appContext, String tag, String msg, Throwable tr) {
    // Redirect BTLog.e(appContext, tag, msg, tr) call to BTLog.e(tag, msg, tr)
    return BTLog.e(tag, msg, tr);
  }

  /**
   * appContext is ignored. The throwable is explicitly null.
   */
  @Deprecated
  @Override
  public int wtf(Context appContext, String tag, String msg) {
    return BTLog.wtf(tag, msg, null);
  }

  @Deprecated
  @Override
  public int wtf(Context appContext, String tag, Throwable tr) {
    // tr must be non-null. Its message becomes the log message.
    return BTLog.wtf(tag, tr.getMessage(), tr);
  }

  @Deprecated
  @Override
  public int wtf(Context appContext, String tag, String msg, Throwable tr) {
    return BTLog.wtf(tag, msg, tr);
  }
}

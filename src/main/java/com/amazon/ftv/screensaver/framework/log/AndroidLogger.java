/*
 * Adapts the Logger interface to android.util.Log, forwarding each call at the same level and
 * putting the prefix given at construction, plus an underscore, in front of every tag, so all
 * lines from one logger share a common tag stem.
 */
package com.amazon.ftv.screensaver.framework.log;

import android.util.Log;

public class AndroidLogger implements Logger {
  private final String prefix;

  public AndroidLogger(final String prefix) {
    // The underscore is added once here, so prefix "Photos" with tag "Cache" logs under
    // "Photos_Cache"; a null prefix becomes "null_" through string concatenation.
    this.prefix = prefix + "_";
  }

  public void d(final String tag, final String msg) {
    Log.d(prefix + tag, msg);
  }

  public void v(final String tag, final String msg) {
    Log.v(prefix + tag, msg);
  }

  public void i(final String tag, final String msg) {
    Log.i(prefix + tag, msg);
  }

  public void w(final String tag, final String msg) {
    Log.w(prefix + tag, msg);
  }

  public void e(final String tag, final String msg) {
    Log.e(prefix + tag, msg);
  }

  public void wtf(final String tag, final String msg) {
    Log.wtf(prefix + tag, msg);
  }

  public void d(final String tag, final String msg, final Throwable tr) {
    Log.d(prefix + tag, msg, tr);
  }

  public void v(final String tag, final String msg, final Throwable tr) {
    Log.v(prefix + tag, msg, tr);
  }

  public void i(final String tag, final String msg, final Throwable tr) {
    Log.i(prefix + tag, msg, tr);
  }

  public void w(final String tag, final String msg, final Throwable tr) {
    Log.w(prefix + tag, msg, tr);
  }

  public void e(final String tag, final String msg, final Throwable tr) {
    Log.e(prefix + tag, msg, tr);
  }

  public void wtf(final String tag, final String msg, final Throwable tr) {
    Log.wtf(prefix + tag, msg, tr);
  }
}

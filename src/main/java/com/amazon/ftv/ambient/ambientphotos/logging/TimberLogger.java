/*
 * Each method sets a tag with Timber.tag for the next log call only and logs at the same level.
 * Output goes to whatever Timber trees are planted; with none planted the call is dropped.
 */
package com.amazon.ftv.ambient.ambientphotos.logging;

import com.amazon.ftv.screensaver.framework.log.Logger;

import timber.log.Timber;

/**
 * {@link Logger} that hands every call to Timber, using the given tag for that one call.
 */
public class TimberLogger implements Logger {

  @Override
  public void d(final String tag, final String msg) {
    Timber.tag(tag).d(msg);
  }

  @Override
  public void v(final String tag, final String msg) {
    Timber.tag(tag).v(msg);
  }

  @Override
  public void i(final String tag, final String msg) {
    Timber.tag(tag).i(msg);
  }

  @Override
  public void w(final String tag, final String msg) {
    Timber.tag(tag).w(msg);
  }

  @Override
  public void e(final String tag, final String msg) {
    Timber.tag(tag).e(msg);
  }

  @Override
  public void wtf(final String tag, final String msg) {
    Timber.tag(tag).wtf(msg);
  }

  @Override
  public void d(final String tag, final String msg, final Throwable tr) {
    // Timber takes the Throwable first and the message second, the reverse of this interface's
    // order. The same swap holds for every three-argument method here.
    Timber.tag(tag).d(tr, msg);
  }

  @Override
  public void v(final String tag, final String msg, final Throwable tr) {
    Timber.tag(tag).v(tr, msg);
  }

  @Override
  public void i(final String tag, final String msg, final Throwable tr) {
    Timber.tag(tag).i(tr, msg);
  }

  @Override
  public void w(final String tag, final String msg, final Throwable tr) {
    Timber.tag(tag).w(tr, msg);
  }

  @Override
  public void e(final String tag, final String msg, final Throwable tr) {
    Timber.tag(tag).e(tr, msg);
  }

  @Override
  public void wtf(final String tag, final String msg, final Throwable tr) {
    Timber.tag(tag).wtf(tr, msg);
  }
}

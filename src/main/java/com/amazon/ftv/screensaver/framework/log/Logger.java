/*
 * Logging calls by level, each taking a tag and a message and, in the second group, a Throwable.
 * TimberLogger implements it by passing each call to Timber.
 */
package com.amazon.ftv.screensaver.framework.log;

/**
 * Logging used throughout the screensaver framework and its providers.
 */
public interface Logger {
    void d(String tag, String msg);

    void v(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void wtf(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void v(String tag, String msg, Throwable tr);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);

    void wtf(String tag, String msg, Throwable tr);
}

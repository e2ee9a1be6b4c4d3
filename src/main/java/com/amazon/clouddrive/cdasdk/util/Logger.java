/*
 * Log calls of the SDK, one method per level from verbose to wtf, each with and without a
 * Throwable. The tag names the source of the message, and each implementation decides where the
 * output goes.
 */
package com.amazon.clouddrive.cdasdk.util;

/**
 * The logging interface the SDK writes through.
 */
public interface Logger {
    void d(String tag, String string);

    void v(String tag, String string);

    void i(String tag, String string);

    void w(String tag, String string);

    void e(String tag, String string);

    void wtf(String tag, String string);

    void d(String tag, String string, Throwable throwable);

    void v(String tag, String string, Throwable throwable);

    void i(String tag, String string, Throwable throwable);

    void w(String tag, String string, Throwable throwable);

    void e(String tag, String string, Throwable throwable);

    void wtf(String tag, String string, Throwable throwable);
}

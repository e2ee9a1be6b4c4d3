/*
 * Each method takes a tag and a message; the warning and error levels also have overloads that
 * carry a Throwable.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.log;

/**
 * Logging of the sponsored content provider.
 */
public interface Logger {
    void d(String tag, String msg);

    void v(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}

package com.amazon.kso.log;

import android.os.Build;
import android.util.Log;

import com.amazon.kso.blackbird.service.utils.Utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Wrapper around Android's logging to simplify logging.
 * <p>
 * Messages are formatted using {@link LogFormattedMessage}. If the last format parameter is a
 * {@link Throwable}, it is passed on to android.util.Log.
 * <p>
 * Tag names longer than 23 chars get truncated.
 */
public class Logger {

    public static final String LOG_TAG = "KsoBlackbirdCommon";
    /**
     * 23 is the tag length limit of android.util.Log on older Android releases. Every constructor
     * passes its name through ensureSafeName to stay within it.
     */
    protected static final int MAX_TAG_SIZE = 23;
    protected final String mName;

    /**
     * Creating logger with name. The name will be trimmed if longer, than 23 chars (max tag length for ADB)
     *
     * @param name
     */
    public Logger(String name) {
        this.mName = ensureSafeName(name);
    }

    public Logger(String prefix, String sufix) {
        this.mName = ensureSafeName(prefix + sufix);
    }

    /**
     * Frame 0 of the new Throwable is this constructor, so frame 1 is the code that called it.
     * That caller's class name becomes the tag suffix.
     */
    public Logger() {
        this.mName = ensureSafeName(
                Logger.LOG_TAG + Utils.getSimpleNameFromClassName(new Throwable().getStackTrace()[1].getClassName()));
    }

    /**
     * LOG_TAG already takes 18 of the 23 characters, so only five characters of the class name
     * survive. For example, Utils gives "KsoBlackbirdCommonUtils" and MiniDetailReportEvent gives
     * "KsoBlackbirdCommonMiniD".
     */
    public Logger(Class<?> clazz) {
        this.mName = ensureSafeName(Logger.LOG_TAG + Utils.getSimpleNameFromClassName(clazz.getName()));
    }

    /**
     * A null name is reported under a fixed tag and replaced instead of throwing. Longer names
     * keep only their first 23 characters.
     */
    private String ensureSafeName(String tag) {
        if (tag == null) {
            Log.w("kso.Logger", "Got a null Logger name; using an empty string instead");
            return "";
        }

        return tag.length() > MAX_TAG_SIZE ? tag.substring(0, MAX_TAG_SIZE) : tag;
    }

    /**
     * Try to find a throwable in the list of arguments.
     * Returns null if no throwable is found
     */
    private static Throwable extractThrowable(Object... vParams) {
        //if we have at least one param and that param is a Throwable, use it
        if (vParams != null && vParams.length >= 1 && vParams[vParams.length - 1] instanceof Throwable) {
            // Only the last argument is checked. A Throwable earlier in the list is treated as an
            // ordinary format value, and a null or empty array gives null.
            return (Throwable) vParams[vParams.length - 1];
        } else {
            return null;
        }
    }

    /**
     * @return is it a user build
     */
    public static boolean isUserBuild() {
        // Build.TYPE must equal "user" exactly, so "userdebug" and "eng" builds return false.
        return android.os.Build.TYPE.equals("user");
    }

    /**
     * Something really bad has happened.
     * All format parameters are optional.
     * However if the last parameter is a {@link Throwable} then the parameter is considered to be the throwable
     *
     * @param messageId - Unique message id
     * @param message   - Log Message
     * @param vParams   - parameters that are used to format the message
     */
    public void fatal(String messageId, String message, Object... vParams) {
        // The full parameter list, trailing Throwable included, goes to the formatter. The
        // Throwable is then also handed to Log on its own.
        String formattedMessage = LogFormattedMessage.toDPFormat(messageId, message, vParams);
        Throwable throwable = extractThrowable(vParams);

        // Depending on system settings, Log.wtf can terminate the process.
        if (throwable == null) {
            Log.wtf(mName, formattedMessage);
        } else {
            Log.wtf(mName, formattedMessage, throwable);
        }
    }

    /**
     * An Unhandled Exception has occurred.
     *
     * @param messageId - Unique message id
     * @param message   - Log Message
     * @param vParams   - parameters that are used to format the message
     * @see #fatal for instructions on how to use {@code vParams}.
     */
    public void error(String messageId, String message, Object... vParams) {
        String formattedMessage = LogFormattedMessage.toDPFormat(messageId, message, vParams);
        Throwable throwable = extractThrowable(vParams);

        if (throwable == null) {
            Log.e(mName, formattedMessage);
        } else {
            Log.e(mName, formattedMessage, throwable);
        }
    }

    /**
     * Log at warning level.
     *
     * @param messageId - Unique message id
     * @param message   - Log Message
     * @param vParams   - parameters that are used to format the message
     *
     * @see #fatal for instructions on how to use {@code vParams}.
     */
    public void warn(String messageId, String message, Object... vParams) {
        String formattedMessage = LogFormattedMessage.toDPFormat(messageId, message, vParams);
        Throwable throwable = extractThrowable(vParams);

        if (throwable == null) {
            Log.w(mName, formattedMessage);
        } else {
            Log.w(mName, formattedMessage, throwable);
        }
    }


    /**
     * Log at info level.
     *
     * @param messageId - Unique message id
     * @param message   - Log Message
     * @param vParams   - parameters that are used to format the message
     *
     * @see #fatal for instructions on how to use {@code vParams}.
     */
    private void infoInternal(String messageId, String message, boolean shoudLogOnProduction, Object... vParams) {
        String formattedMessage = LogFormattedMessage.toDPFormat(messageId, message, vParams);
        Throwable throwable = extractThrowable(vParams);

        if (throwable == null) {
            Log.i(mName, formattedMessage);
        } else {
            Log.i(mName, formattedMessage, throwable);
        }
    }


    /**
     * Log at info level.
     *
     * @param messageId - Unique message id
     * @param message   - Log Message
     * @param vParams   - parameters that are used to format the message
     *
     * @see #fatal for instructions on how to use {@code vParams}.
     */
    public void infoForNonProd(String messageId, String message, Object... vParams) {
        infoInternal(messageId, message, true, vParams);
    }


    /**
     * Log at info level.
     *
     * @param messageId - Unique message id
     * @param message   - Log Message
     * @param vParams   - parameters that are used to format the message
     *
     * @see #fatal for instructions on how to use {@code vParams}.
     */
    public void info(String messageId, String message, Object... vParams) {
        infoInternal(messageId, message, false, vParams);
    }

    /**
     * Log at debug level with the exception's stack trace.
     */
    public void debug(String productId, String message, Exception e) {
        // A call with an Exception as the third argument picks this overload over the varargs one.
        // The stack trace is flattened to text, so Log receives no Throwable, and a null e throws
        // NullPointerException.
        StringWriter errorThrown = new StringWriter();
        PrintWriter pw = new PrintWriter(errorThrown);
        e.printStackTrace(pw);

        // A String third argument resolves to the varargs debug, so this does not recurse.
        debug(productId, message, errorThrown.toString());
    }

    /**
     * Log at error level with the exception's stack trace.
     */
    public void error(String productId, String message, Exception e) {
        // Same flattening as the debug overload: the trace becomes a plain format value and Log
        // gets no Throwable.
        StringWriter errorThrown = new StringWriter();
        PrintWriter pw = new PrintWriter(errorThrown);
        e.printStackTrace(pw);

        // Resolves to the varargs error, not back to this method.
        error(productId, message, errorThrown.toString());
    }

    /**
     * Log at debug level.
     *
     * @param messageId - Unique Message ID
     * @param message   - Log Message
     * @param vParams   - parameters that are used to format the message
     * @see #fatal for instructions on how to use {@code vParams}.
     */
    public void debug(String messageId, String message, Object... vParams) {
        String formattedMessage = LogFormattedMessage.toDPFormat(messageId, message, vParams);
        Throwable throwable = extractThrowable(vParams);

        if (throwable == null) {
            Log.d(mName, formattedMessage);
        } else {
            Log.d(mName, formattedMessage, throwable);
        }
    }

    /**
     * Log at verbose level.
     *
     * @param messageId - Unique Message ID
     * @param message   - Log Message
     * @param vParams   - parameters that are used to format the message
     * @see #fatal for instructions on how to use {@code vParams}.
     */
    public void trace(String messageId, String message, Object... vParams) {
        // trace and verbose behave the same way; both write through Log.v.
        String formattedMessage = LogFormattedMessage.toDPFormat(messageId, message, vParams);

        Throwable throwable = extractThrowable(vParams);

        if (throwable == null) {
            Log.v(mName, formattedMessage);
        } else {
            Log.v(mName, formattedMessage, throwable);
        }
    }

    /**
     * Log at verbose level.
     *
     * @param messageId - Unique Message ID
     * @param message   - Log Message
     * @param vParams   - parameters that are used to format the message
     *
     * @see #fatal for instructions on how to use {@code vParams}.
     */
    public void verbose(String messageId, String message, Object... vParams) {
        String formattedMessage = LogFormattedMessage.toDPFormat(messageId, message, vParams);

        Throwable throwable = extractThrowable(vParams);

        if (throwable == null) {
            Log.v(mName, formattedMessage);
        } else {
            Log.v(mName, formattedMessage, throwable);
        }
    }
}

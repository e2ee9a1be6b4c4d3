/*
 * Wraps android.util.Log so that every call for a level funnels into one (object, message,
 * Throwable) overload, which builds the tag with whoami and collapses whitespace in the text.
 * Varargs overloads format through makeMessage first. Verbose and debug output appear only when
 * BuildUtils.isDebug is true, while info, warn, error and wtf log on any build. The static sTag,
 * set by setApplicationTag, prefixes every tag built by whoami(Object). The getCaller helpers read
 * the current thread's stack to find a calling frame.
 */
package com.amazon.multimodal.sharedutils;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Logging helpers. Verbose and debug output, and unsuppressed PII values,
 * are only emitted on userdebug builds.
 */
public final class LogUtils {

    private static final String PII_MESSAGE = "******";
    private static final String RUNNABLE_MESSAGE = "runnable: run";
    private static final String TAG = "Multimodal";

    private static final Pattern SANITIZE_PATTERN = Pattern.compile("\\s+");
    /**
     * Starts as TAG and is replaced only through setApplicationTag; whoami(Object) reads it on
     * every log call.
     */
    private static String sTag = TAG;

    // Prevent construction of this utility class
    private LogUtils() {
    }

    public static void setApplicationTag(final String tag) {
        // A null tag is ignored and the previous tag stays; an empty tag makes whoami return the
        // bare name with no prefix or hash.
        if (tag != null) {
            sTag = sanitizeString(tag);
        }
    }

    public static String suppressPii(Object object) {
        // On userdebug, suppressPii(42) gives "[suppressed-in-user(42)]"; on other builds the
        // value is never turned into text and the fixed mask is returned.
        if (BuildUtils.isDebug()) {
            return "[suppressed-in-user(" + (object == null ? "null" : object.toString()) + ")]";
        }
        return PII_MESSAGE;
    }

    // verbose
    public static void verbose(Object object, String format, Object... args) {
        // The cast picks the String-plus-Throwable overload instead of calling this varargs method
        // again.
        verbose(object, makeMessage(format, args), (Throwable) null);
    }

    public static void verbose(Object object, String msg, Throwable tr) {
        if (BuildUtils.isDebug()) {
            Log.v(whoami(object), sanitizeString(msg), tr);
        }
    }

    /**
     * Checking isDebug here also skips the formatting work on non-debug builds.
     */
    public static void verbose(Object object, Throwable tr, String format, Object... args) {
        if (BuildUtils.isDebug()) {
            verbose(object, makeMessage(format, args), tr);
        }
    }

    // debug
    public static void debug(Object object, String format, Object... args) {
        // Unlike the Throwable-first verbose overload, this formats the message before the isDebug
        // check is reached.
        debug(object, makeMessage(format, args), (Throwable) null);
    }

    public static void debug(Object object, String msg, Throwable tr) {
        if (BuildUtils.isDebug()) {
            Log.d(whoami(object), sanitizeString(msg), tr);
        }
    }

    public static void debug(Object object, Throwable tr, String format, Object... args) {
        debug(object, makeMessage(format, args), tr);
    }

    // info
    public static void info(Object object, String format, Object... args) {
        info(object, makeMessage(format, args), (Throwable) null);
    }

    public static void info(Object object, String msg, Throwable tr) {
        Log.i(whoami(object), sanitizeString(msg), tr);
    }

    public static void info(Object object, Throwable tr, String format, Object... args) {
        info(object, makeMessage(format, args), tr);
    }

    // warn
    public static void warn(Object object, String format, Object... args) {
        warn(object, makeMessage(format, args), (Throwable) null);
    }

    public static void warn(Object object, String msg, Throwable tr) {
        Log.w(whoami(object), sanitizeString(msg), tr);
    }

    public static void warn(Object object, Throwable tr, String format, Object... args) {
        warn(object, makeMessage(format, args), tr);
    }

    // error
    public static void error(Object object, String format, Object... args) {
        error(object, makeMessage(format, args), (Throwable) null);
    }

    public static void error(Object object, String msg, Throwable tr) {
        Log.e(whoami(object), sanitizeString(msg), tr);
    }

    public static void error(Object object, Throwable tr, String format, Object... args) {
        error(object, makeMessage(format, args), tr);
    }

    // wtf
    public static void wtf(Object object, String format, Object... args) {
        wtf(object, makeMessage(format, args), (Throwable) null);
    }

    public static void wtf(Object object, String msg, Throwable tr) {
        Log.wtf(whoami(object), sanitizeString(msg), tr);
    }

    public static void wtf(Object object, Throwable tr, String format, Object... args) {
        wtf(object, makeMessage(format, args), tr);
    }

    // string helpers

    public static String whoami(Object object) {
        return whoami(sTag, object);
    }

    /**
     * Resolution order is a String used as given, then an IWhoAmI identifier, then the simple name
     * of the outermost enclosing class, so an Outer.Inner instance is named "Outer".
     */
    public static String whoami(String tag, Object object) {
        String mine = null;
        if (object != null) {
            if (object instanceof String) {
                mine = object.toString();
            } else if (object instanceof IWhoAmI) {
                mine = sanitizeString(((IWhoAmI) object).whoami());
            } else {
                final Class<?> klazz;

                if (object instanceof Class) {
                    klazz = (Class<?>) object;
                } else {
                    klazz = object.getClass();
                }
                Class<?> container = klazz;

                while (container.getEnclosingClass() != null) {
                    container = container.getEnclosingClass();
                }

                mine = container.getSimpleName();
            }
        }

        // An empty name, such as from an empty String, falls back to toString; a null object
        // becomes "Unknown".
        if (TextUtils.isEmpty(mine)) {
            mine = (object != null)
                    ? object.toString()
                    : "Unknown";
        }
        // Uses the identity hash, so an overridden hashCode cannot change it; a null object gets
        // "0x0", giving "Multimodal.Unknown:0x0" with the default tag.
        String hashStr = (object != null)
                ? Integer.toHexString(System.identityHashCode(object))
                : "0x0";
        return TextUtils.isEmpty(tag)
                ? mine
                : tag + "." + mine + ":" + hashStr;
    }

    public static void warnOrDie(Object object, String msg, Throwable tr) {
        // On userdebug the problem throws a RuntimeException instead of being logged.
        if (BuildUtils.isDebug()) {
            throw new RuntimeException(msg, tr);
        } else {
            warn(object, msg, tr);
        }
    }

    public static void warnOrDie(Object object, String msg) {
        warnOrDie(object, msg, null);
    }

    private static String sanitizeString(String str) {
        if (str != null) {
            // Collapse every run of whitespace, including line breaks, into a single space.
            final Matcher matcher = SANITIZE_PATTERN.matcher(str);
            return matcher.replaceAll(" ");
        } else {
            return null;
        }
    }

    /**
     * Get the caller
     *
     * @return StackTraceElement of caller
     */
    public static StackTraceElement getCaller() {
        // The fixed index counts frames from the top of the stack, so calling this through an
        // extra wrapper method returns a different frame.
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * Get the caller
     *
     * @param object a Java object
     * @return StackTraceElement of caller
     */
    public static StackTraceElement getCaller(Object object) {
        // Uses the runtime class, so frames of a superclass's methods do not match a subclass
        // instance.
        return getCaller(object.getClass());
    }

    /**
     * Get the caller
     *
     * @param clazz a java class
     * @return StackTraceElement of caller
     */
    public static StackTraceElement getCaller(Class<? extends Object> clazz) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        boolean sawClass = false;
        for (StackTraceElement elem : stack) {
            // Matches the exact class name, so frames of a nested class such as Outer$Inner do not
            // count as Outer.
            if (TextUtils.equals(elem.getClassName(), clazz.getName())) {
                sawClass = true;
            } else if (sawClass) {
                // Returns the first frame after a run of matching frames, which is the code that
                // called into clazz; null if clazz is absent or has no frame after it.
                return elem;
            }
        }
        return null;
    }

    private static String makeMessage(String str, Object... args) {
        String message = str;
        // Without arguments the text is not passed to String.format, so a literal '%' is logged as
        // written.
        if (message != null && args.length != 0) {
            message = String.format(message, args);
        }
        return message;
    }

    /**
     * This method should be called at the beginning of every Runnable's run() method.
     * It logs that this Runnable is starting, along with the current thread id.
     */
    public static void logRunnableStart(Object caller) {
        logRunnableStart(caller, "");
    }

    public static void logRunnableStart(Object caller, String msg) {
        // Logs at debug level, so it appears only on userdebug; msg "load" gives "runnable: run
        // [load] Thread ID: 1234".
        LogUtils.debug(caller, RUNNABLE_MESSAGE + (
                        !TextUtils.isEmpty(msg)
                        ? " [" + msg + "]"
                        : "") +
                " Thread ID: " + android.os.Process.myTid());
    }
}

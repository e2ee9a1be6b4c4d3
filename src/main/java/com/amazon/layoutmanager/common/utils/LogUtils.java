/*
 * Forwards messages to android.util.Log at five levels, deriving the tag from the caller. A String
 * caller is used as the tag directly. Any other caller gets a tag built from its class and cached
 * in LOG_MAP under its simple class name, so the package lookup runs once per class name.
 */
package com.amazon.layoutmanager.common.utils;

import android.util.Log;

import java.util.HashMap;

public final class LogUtils {
  public static final String DEFAULT_TAG = "[widgets]";

  /*public fields*/
  public static final String PII_MESSAGE = "******";

  // private fields
  private static final HashMap<String, String> LOG_MAP = new HashMap<>();

  private LogUtils() {
    /*no-op*/
  }

  public static void wtf(final Object caller, final String message) {
    Log.wtf(getTag(caller), message);
  }

  public static void wtf(final Object caller, final String message, final Throwable e) {
    Log.wtf(getTag(caller), message, e);
  }

  public static void error(final Object caller, final String message) {
    Log.e(getTag(caller), message);
  }

  public static void error(final Object caller, final String message, final Throwable throwable) {
    Log.e(getTag(caller), message, throwable);
  }

  public static void warning(final Object caller, final String message) {
    Log.w(getTag(caller), message);
  }

  public static void info(final Object caller, final String message) {
    Log.i(getTag(caller), message);
  }

  public static void debug(final Object caller, final String message) {
    Log.d(getTag(caller), message);
  }

  /**
   * For a caller of class a.b.ui.Foo the tag is "[widgets]ui/Foo". With no package, packName is
   * "", lastIndexOf gives -1 and the tag is "[widgets]/Foo". A null caller throws
   * NullPointerException at getClass().
   */
  private static String getTag(final Object caller) {
    if (caller instanceof String) {
      return (String) caller;
    }

    final String className = caller.getClass().getSimpleName();
    if (LOG_MAP.containsKey(className)) {
      return LOG_MAP.get(className);
    }

    final String packName = caller.getClass().getPackage() == null
        ? "" : caller.getClass().getPackage().getName();

    final String tag = DEFAULT_TAG
        + packName.substring(packName.lastIndexOf('.') + 1)
        + '/'
        + className;
    LOG_MAP.put(className, tag);
    return tag;
  }
}

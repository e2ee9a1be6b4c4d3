package com.amazon.layoutmanager.common.utils;

import android.os.Trace;

/**
 * An utility class for automatic setting and unsetting trace using Android Trace API. When used
 * with try-with-resource statement, the trace will be set at the beginning of the resource
 * allocation and will be properly unset at the end.
 */
public class AutoTrace implements AutoCloseable {

  private final String mSection;

  /**
   * An AutoTrace argument yields its own section name instead of its class name, so a section can
   * be named after another one. A null object throws NullPointerException.
   */
  private static String whoami(Object object) {
    return object instanceof AutoTrace
        ? ((AutoTrace) object).mSection
        : object.getClass().getSimpleName();
  }

  /**
   * Setup a trace section with the given name, before running the instructions inside the
   * try-with-resource statement.
   *
   * @param section Name used to indicate Trace section.
   */
  public AutoTrace(final String section) {
    mSection = section;
    Trace.beginSection(section);
  }

  /**
   * Setup a trace section with the given object's class name and the given section name, before
   * running the instructions inside the try-with-resource statement.
   *
   * @param classNamed An object from which its class name will be obtained.
   * @param sectionName A section name.
   */
  public AutoTrace(final Object classNamed, final String sectionName) {
    this(whoami(classNamed) + "." + sectionName);
  }

  /**
   * Close the trace section previously setup in the constructor, right after running the
   * instructions inside the try-with-resource statement.
   */
  @Override
  public void close() {
    // This ends the most recently begun section on the calling thread. So close must run on the
    // thread that constructed this, and nested instances must close innermost first, as
    // try-with-resources does.
    Trace.endSection();
  }
}

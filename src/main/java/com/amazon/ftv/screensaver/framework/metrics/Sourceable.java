/*
 * Single-method interface for objects that report a source string.
 */
package com.amazon.ftv.screensaver.framework.metrics;

public interface Sourceable {
  String getSource();
}

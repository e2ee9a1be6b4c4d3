/*
 * Names a metric event and derives suffixed variants for failures; each derived name is a lambda
 * that calls the original's getEventName again every time.
 */
package com.amazon.ftv.screensaver.framework.metrics;

/**
 * Base interface to represent errorable metric values.
 */
public interface MetricName {
  String METADATA_KEY_ERROR = "Error";
  String METADATA_KEY_ERROR_NAME = "ErrorName";
  String METADATA_KEY_SOURCE = "Source";

  default MetricName toErrorName(final Throwable err) {
    return () -> {
      final String errName = getErrorName(err);
      // An IOException on "ImageLoadFailed" gives "ImageLoadFailed_IOException"; a null throwable
      // leaves the name unchanged.
      return (errName == null) ? MetricName.this.getEventName()
          : MetricName.this.getEventName() + "_" + errName;
    };
  }

  default String getErrorName(final Throwable err) {
    return err == null ? null : err.getClass().getSimpleName();
  }

  default MetricName toErrorCodeName(final int errorCode) {
    // Error code 404 gives "<name>_404".
    return () -> MetricName.this.getEventName() + "_" + errorCode;
  }

  String getEventName();
}

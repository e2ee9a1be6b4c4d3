/*
 * Metric pivot keyed "CollectionType" that reports a collection type enum by its constant name;
 * Lombok equality is based on the stored type.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class CollectionTypeMetricPivot implements MetricPivot {
  private static final String PIVOT_VALUE_NULL = "NULL";
  private static final String PIVOT_KEY = "CollectionType";

  private final ScreensaverCollection.CollectionType pivotValue;

  public CollectionTypeMetricPivot(final ScreensaverCollection.CollectionType pivotValue) {
    this.pivotValue = pivotValue;
  }

  @Override
  public String getPivotValue() {
    // A null type is reported as the literal "NULL" rather than as null.
    return pivotValue != null ? pivotValue.name() : PIVOT_VALUE_NULL;
  }

  @Override
  public String getPivotKey() {
    return PIVOT_KEY;
  }
}

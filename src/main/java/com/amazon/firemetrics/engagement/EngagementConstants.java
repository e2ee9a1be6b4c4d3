package com.amazon.firemetrics.engagement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A collection of callout Constants for FireMetrics related to Engagement Metrics.
 */
public class EngagementConstants {
  /** If ItemPosition is the first element. */
  public static final String ITEM_POSITION_TOP = "top";
  /** If ItemPosition is the last element. */
  public static final String ITEM_POSITION_BOTTOM = "bottom";

  /** Metric Group values. */
  @Retention(RetentionPolicy.SOURCE)
  public @interface MetricGroup {}

  /** Values of "metricGroupName". Field of a metric. */
  public static final String METRIC_GROUP_NAVIGATION = "Navigation";
  /**
   * Group names are sent as these exact strings, so any change in text, including the space in
   * "Page Visit", changes the reported value.
   */
  public static final String METRIC_GROUP_PAGE_VISIT = "Page Visit";
  public static final String METRIC_GROUP_CARD_PABLO = "Card_Pablo";
  public static final String METRIC_GROUP_CARD = "Card";

  /**
   * Each Pablo group is the plain group name plus "_Pablo", e.g. "Navigation" becomes
   * "Navigation_Pablo"; rename both members of a pair together.
   */
  public static final String METRIC_GROUP_NAVIGATION_PABLO = "Navigation_Pablo";
  public static final String METRIC_GROUP_PAGE_VISIT_PABLO = "Page Visit_Pablo";

  /** Metric names. Value of "METRIC". Field of a metric. */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Metric {}

  /** Metric events on Navigation menu action. Values of "metricName". Field of a metric. */
  public static final String METRIC_NAVBAR_ENTRY = "Navbar Entry";
  public static final String METRIC_SECTION_EXPAND = "Section Expand";
  public static final String METRIC_SECTION_COLLAPSE = "Section Collapse";
  public static final String METRIC_CLICK_ON_LIBRARY_LINK = "Library Click";
  public static final String METRIC_CLICK_ON_STORE_LINK = "Store Click";

  /** Metric events on Page Visit action. Values of "metricName". Field of a metric. */
  public static final String METRIC_APP_LAUNCH = "App Launch";
  public static final String METRIC_FOREGROUND_ENTRY = "Foreground Entry";
  public static final String METRIC_SWIPE_ENTRY = "Swipe Entry";
  public static final String METRIC_UNKNOWN_ENTRY = "Unknown Entry";
  public static final String METRIC_PAGE_ENTRY = "Entry";
  public static final String METRIC_CAROUSEL_SCROLL_DEPTH = "Carousel Scroll Depth";
  public static final String METRIC_PAGE_SCROLL_TO_BOTTOM = "Page Scroll to Bottom";
  public static final String METRIC_HIDDEN_SECTION = "Hidden Section";

  /** Metric events on Card action. Values of "metricName". Field of a metric. */
  public static final String METRIC_CLICK = "Card Click";
  public static final String METRIC_IMPRESSION = "Card Impression";

  /** Orientation values. Field of a metric. */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Orientation {}

  /** Possible values for Orientation of a surface layout. */
  public static final String ORIENTATION_PORTRAIT = "p";
  public static final String ORIENTATION_LANDSCAPE = "l";
}

/*
 * Builds one engagement event as a string-keyed map and exposes it through the FireMetric
 * interface. The private constructor seeds a fixed set of keys, the public one reads the screen
 * orientation from a Context, and optional setters then add or overwrite page and card fields.
 * getDataMap hands out the map itself, getSchema returns one schema object shared by all
 * instances, and getMetricLoggingInSimpleFormat renders a subset of the fields into one line.
 * Equality and hashing follow the map's contents, so both change as setters run.
 */
package com.amazon.firemetrics.engagement;

import android.content.Context;

import com.amazon.firemetrics.EngagementSchemaProperties;
import com.amazon.firemetrics.FireMetric;
import com.amazon.firemetrics.MetricSchemaProperties;
import com.amazon.firemetrics.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Engagement metric class implementing {@link FireMetric}.
 */
public class EngagementMetric implements FireMetric {
  /**
   * Created once for the class; every instance returns this same object from getSchema, and equals
   * compares it against the other metric's schema.
   */
  private static final MetricSchemaProperties SCHEMA = new EngagementSchemaProperties();
  /**
   * Values are Strings, or boxed Longs from the long setters; each key holds one value, so a
   * repeated setter call replaces the earlier one.
   */
  private final Map<String, Object> keyValuePairs = new HashMap<>();

  /**
   * Construct an Engagement metric data FireMetric.
   * Fields which are set together for every metric are put in the constructor.
   */
  private EngagementMetric(String metric, String page, String orientation) {
    // These eight keys are put with empty-string values so they exist in the map from construction
    // on; no method of this class replaces them, and the simple log line leaves them out.
    keyValuePairs.put(EngagementSchemaProperties.Key.SOFTWARE_VERSION.toString(), "");
    keyValuePairs.put(EngagementSchemaProperties.Key.MODEL.toString(), "");
    keyValuePairs.put(EngagementSchemaProperties.Key.MARKETPLACE_ID.toString(), "");
    keyValuePairs.put(EngagementSchemaProperties.Key.COUNTRY_OF_RESIDENCE.toString(), "");
    keyValuePairs.put(EngagementSchemaProperties.Key.OTA_GROUP_NAME.toString(), "");
    keyValuePairs.put(EngagementSchemaProperties.Key.CUSTOMER_ID.toString(), "");
    keyValuePairs.put(EngagementSchemaProperties.Key.DEVICE_ID.toString(), "");
    keyValuePairs.put(EngagementSchemaProperties.Key.DEVICE_LANGUAGE.toString(), "");

    // Caller-supplied values go in as given; HashMap accepts null, so a null metric or page is
    // stored rather than rejected.
    keyValuePairs.put(EngagementSchemaProperties.Key.METRIC.toString(), metric);
    keyValuePairs.put(EngagementSchemaProperties.Key.PAGE.toString(), page);
    keyValuePairs.put(EngagementSchemaProperties.Key.ORIENTATION.toString(), orientation);
    keyValuePairs.put(EngagementSchemaProperties.Key.REMOTE_SETTINGS_GROUP.toString(), "");
  }

  /**
   * Orientation is sampled once here, so a later rotation does not change an existing metric.
   */
  public EngagementMetric(Context context, String metric, String page) {
    this(metric, page, EngagementUtils.getOrientation(context));
  }

  /**
   * This field, like every one set below, is absent from the map until its setter runs, so the log
   * line and equality see it only after the call.
   */
  public void setMetricGroup(String metricGroup) {
    keyValuePairs.put(EngagementSchemaProperties.Key.METRIC_GROUP.toString(), metricGroup);
  }

  /**
   * The long is autoboxed to a Long, so another metric's map must hold a Long here too, not an
   * Integer, for the two to compare equal.
   */
  public void setPageIndex(long pageIndex) {
    keyValuePairs.put(EngagementSchemaProperties.Key.PAGE_INDEX.toString(), pageIndex);
  }

  public void setItemPosition(String itemPosition) {
    keyValuePairs.put(EngagementSchemaProperties.Key.ITEM_POSITION.toString(), itemPosition);
  }

  public void setContentId(String contentId) {
    keyValuePairs.put(EngagementSchemaProperties.Key.CONTENT_ID.toString(), contentId);
  }

  public void setCardId(String cardId) {
    keyValuePairs.put(EngagementSchemaProperties.Key.CARD_ID.toString(), cardId);
  }

  public void setCardIndex(long cardIndex) {
    keyValuePairs.put(EngagementSchemaProperties.Key.CARD_INDEX.toString(), cardIndex);
  }

  public void setCardProducerId(String cardProducerId) {
    keyValuePairs.put(EngagementSchemaProperties.Key.CARD_PRODUCER_ID.toString(), cardProducerId);
  }

  public void setTemplateId(long templateId) {
    keyValuePairs.put(EngagementSchemaProperties.Key.TEMPLATE_ID.toString(), templateId);
  }

  public void setCardTitle(String cardTitle) {
    keyValuePairs.put(EngagementSchemaProperties.Key.CARD_TITLE.toString(), cardTitle);
  }

  public void setCardFamily(String cardFamily) {
    keyValuePairs.put(EngagementSchemaProperties.Key.CARD_FAMILY.toString(), cardFamily);
  }

  public void setAsinLinkParams(String asinLinkParams) {
    keyValuePairs.put(EngagementSchemaProperties.Key.ASIN_LINK_PARAMS.toString(), asinLinkParams);
  }

  /**
   * Returns the live map, not a copy; changes made through it alter this metric's log line,
   * equality and hash code.
   */
  @Override
  public Map<String, Object> getDataMap() {
    return keyValuePairs;
  }

  @Override
  public MetricSchemaProperties getSchema() {
    return SCHEMA;
  }

  /**
   * Appends each selected field in a fixed order: metric, page, orientation, remote settings
   * group, metric group, then the page and card fields; a key never set is looked up as null and
   * still passed to Utils.addMetricValue.
   */
  @Override
  public String getMetricLoggingInSimpleFormat() {
    String log = "report EngagementMetric";
    log += Utils.addMetricValue(keyValuePairs.get(EngagementSchemaProperties.Key.METRIC.toString()));
    log += Utils.addMetricValue(keyValuePairs.get(EngagementSchemaProperties.Key.PAGE.toString()));
    log +=
        Utils.addMetricValue(keyValuePairs.get(EngagementSchemaProperties.Key.ORIENTATION.toString()));
    log +=
        Utils.addMetricValue(
            keyValuePairs.get(EngagementSchemaProperties.Key.REMOTE_SETTINGS_GROUP.toString()));
    log +=
        Utils.addMetricValue(
            keyValuePairs.get(EngagementSchemaProperties.Key.METRIC_GROUP.toString()));

    // The other metrics
    log += Utils.addMetricValue(
        keyValuePairs.get(EngagementSchemaProperties.Key.PAGE_INDEX.toString()));
    log += Utils.addMetricValue(keyValuePairs.get(
        EngagementSchemaProperties.Key.ITEM_POSITION.toString()));
    log += Utils.addMetricValue(keyValuePairs.get(
        EngagementSchemaProperties.Key.CONTENT_ID.toString()));
    log += Utils.addMetricValue(keyValuePairs.get(EngagementSchemaProperties.Key.CARD_ID.toString()));
    log += Utils.addMetricValue(keyValuePairs.get(
        EngagementSchemaProperties.Key.CARD_INDEX.toString()));
    log += Utils.addMetricValue(keyValuePairs.get(
        EngagementSchemaProperties.Key.CARD_PRODUCER_ID.toString()));
    log += Utils.addMetricValue(keyValuePairs.get(
        EngagementSchemaProperties.Key.TEMPLATE_ID.toString()));
    log += Utils.addMetricValue(keyValuePairs.get(
        EngagementSchemaProperties.Key.CARD_TITLE.toString()));
    log += Utils.addMetricValue(
        keyValuePairs.get(EngagementSchemaProperties.Key.CARD_FAMILY.toString()));
    log += Utils.addMetricValue(
        keyValuePairs.get(EngagementSchemaProperties.Key.ASIN_LINK_PARAMS.toString()));

    return log;
  }

  /**
   * Accepts any FireMetric, not only this class, when its data map matches entry by entry and its
   * schema equals SCHEMA; two metrics built with the same metric, page and orientation and no
   * setters called compare equal.
   */
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof FireMetric)
        && Objects.equals(keyValuePairs, ((FireMetric) obj).getDataMap())
        && Objects.equals(SCHEMA, ((FireMetric) obj).getSchema());
  }

  @Override
  public int hashCode() {
    // Based on the data map only, so it agrees with equals; it changes when setters change the map.
    return keyValuePairs.hashCode();
  }
}

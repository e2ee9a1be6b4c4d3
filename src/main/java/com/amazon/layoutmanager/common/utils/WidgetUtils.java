package com.amazon.layoutmanager.common.utils;

import android.content.res.Resources;

import com.amazon.layoutmanager.common.model.Widget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities for processing information in the publishing information of a widget.
 */
public final class WidgetUtils {

  private static final String PUBLISHING_DATA_FAILURE_MESSAGE =
      "Failed to get widget publishing information data;";

  private static final String WIDGET_LOCALE_FAILURE_MESSAGE =
      "Failed to get matching widget locale from publishing information;";

  private static final String WIDGET_NAME_FAILURE_MESSAGE =
      "Failed to get widget display name from publishing information;";

  private static final String WIDGET_DATA_FAILURE_MESSAGE =
      "Failed to get widget data from publishing information;";

  private static final String WIDGET_GALLERY_FAILURE_MESSAGE =
      "Failed to get widget gallery icon from publishing information;";

  // fields names for data in publishing information
  private static final String LOCALE_FIELD_NAME = "locales";
  private static final String TARGET_VIEWPORT_FIELD_NAME = "targetViewport";
  private static final String METADATA_FIELD_NAME = "metadata";
  private static final String DISPLAY_NAME = "name";
  private static final String GALLERY_ICON = "iconUri";

  private WidgetUtils() {
    /*no-op*/
  }

  /**
   * Use the device's locale and a widget to get the display name of the widget.
   *
   * @param resources      the application's resource environment.
   * @param widget         the widget.
   * @return               the display name for use in widget gallery.
   */
  public static String getWidgetDisplayName(
      final Resources resources,
      final Widget widget) {
    // Any missing piece of the locale yields "" after logging. The widget must be non-null on
    // every path.
    if (resources == null || resources.getConfiguration() == null
        || resources.getConfiguration().locale == null) {
      LogUtils.error(widget, WIDGET_NAME_FAILURE_MESSAGE);
      return "";
    }

    // Locale.toString gives forms like "en_US". Matching treats "-" and "_" alike, so a key
    // "en-US" also matches.
    return getWidgetDataUsingLocale(
        resources.getConfiguration().locale.toString(),
        widget.getPublishingInformation(),
        widget.getSizeInDocument(),
        DISPLAY_NAME
    );
  }

  /**
   * Use the device's locale and a widget's {@code publishingInformation}
   * and targetViewPort {@code size} to get the display name of the widget.
   *
   * @param resources      the application's resource environment.
   * @param publishingInformation {@code String} containing information about the widget.
   * @param size           the viewport of the widget.
   * @return               the display name for use in widget gallery.
   */
  public static String getWidgetDisplayName(
      final Resources resources,
      final String publishingInformation,
      final String size) {
    if (resources == null || resources.getConfiguration() == null
        || resources.getConfiguration().locale == null) {
      LogUtils.error("getWidgetDisplayName", WIDGET_NAME_FAILURE_MESSAGE);
      return "";
    }

    return getWidgetDataUsingLocale(
        resources.getConfiguration().locale.toString(),
        publishingInformation,
        size,
        DISPLAY_NAME
    );
  }

  /**
   * Use the device's locale and a widget to get the path to the widget's gallery icon.
   *
   * @param resources      the application's resource environment.
   * @param widget         the widget.
   * @return               the icon's uri for use in widget gallery.
   */
  public static String getWidgetGalleryIcon(
      final Resources resources,
      final Widget widget) {
    if (resources == null || resources.getConfiguration() == null
        || resources.getConfiguration().locale == null) {
      LogUtils.error(widget, WIDGET_GALLERY_FAILURE_MESSAGE);
      return "";
    }

    return getWidgetDataUsingLocale(
        resources.getConfiguration().locale.toString(),
        widget.getPublishingInformation(),
        widget.getSizeInDocument(),
        GALLERY_ICON
    );
  }

  /*
   * Use the device's locale, a widget's publishing information and the targetViewport
   * {@code size} to get the metadata of the widget.
   *
   * Location of {@code metadata} depends on the structure of {@code locales}:
   *   1. If {@code locales} is of type JSONObject then the whole matching locale entry is
   *       returned
   *   2. If the {@code locales} is of type JSONArray then for the given {@code size} we search
   *       for the matching {@code metadata} field
   *
   * @param resources      the application's resource environment.
   * @param widgetPublishingInformation {@code String} containing information about the widget.
   * @param size           the viewport of the widget.
   * @return               the metadata of the widget.
   */
  public static String getWidgetMetadataUsingLocale(
      final Resources resources,
      final String widgetPublishingInformation,
      final String size) {
    // Returns "" when input is null, nothing matches or the JSON fails to parse. An object locale
    // entry is returned whole regardless of size. An array entry returns the metadata of the first
    // element whose targetViewport equals size exactly.
    String widgetData = "";
    try {
      if (widgetPublishingInformation == null) {
        LogUtils.error("getWidgetMetadataUsingLocale", PUBLISHING_DATA_FAILURE_MESSAGE);
        return widgetData;
      }
      if (resources == null || resources.getConfiguration() == null
          || resources.getConfiguration().locale == null) {
        LogUtils.error("getWidgetMetadataUsingLocale", WIDGET_LOCALE_FAILURE_MESSAGE);
        return widgetData;
      }

      final JSONObject publishingInformationObj = new JSONObject(widgetPublishingInformation);
      final JSONObject localeObj = publishingInformationObj.optJSONObject(LOCALE_FIELD_NAME);
      final Object widgetLocale = getMatchingLocale(
          resources.getConfiguration().locale.toString(),
          localeObj);

      if (widgetLocale == null) {
        LogUtils.error(
            "getWidgetDataUsingLocale",
            WIDGET_LOCALE_FAILURE_MESSAGE);
        return widgetData;
      }
      // The metadata field portion of the selected locale can possibly be JSONObject or JSONArray
      if (widgetLocale instanceof JSONObject) {
        widgetData = widgetLocale.toString();
      } else if (widgetLocale instanceof JSONArray) {
        final JSONArray widgetDataArray = ((JSONArray) widgetLocale);
        for (int i = 0; i < widgetDataArray.length(); i++) {
          // A non-object element, or a matching element without an object "metadata", throws
          // JSONException. That ends the search and returns "".
          final JSONObject widgetLocaleEntry = widgetDataArray.getJSONObject(i);
          // optString gives "" when targetViewport is absent, so such an entry matches only an
          // empty size.
          final String layoutSize = widgetLocaleEntry.optString(TARGET_VIEWPORT_FIELD_NAME);
          if (layoutSize.equals(size)) {
            return widgetLocaleEntry.getJSONObject(METADATA_FIELD_NAME).toString();
          }
        }
      }
    } catch (final JSONException e) {
      LogUtils.error("getWidgetMetadataUsingLocale", PUBLISHING_DATA_FAILURE_MESSAGE);
    }

    return widgetData;
  }

  /**
   * Use a {@code locale}, a widget's {@code publishingInformation}, the targetViewPort {@code size},
   * and the {@code targetInformation} to search for information specific to the {@code locale}.
   *
   * Location of the field depends on the structure of {@code locales}:
   *   1. If {@code locales} is of type JSONObject then the field is under the {@code size} entry
   *       of that {@code locale}
   *   2. If the {@code locales} is of type JSONArray then for the given {@code size} we search
   *       for the field in the matching {@code metadata}
   *
   * @param locale                 the locale of the device.
   * @param publishingInformation  {@code String} containing information about the widget.
   * @param size           the viewport of the widget.
   * @param targetInformation      the target information to search for.
   * @return                       the information specific to the given locale.
   */
  private static String getWidgetDataUsingLocale(
      final String locale,
      final String publishingInformation,
      final String size,
      final String targetInformation) {
    // Never returns null: every failure ends in "". In the object form,
    // {"locales":{"en-US":{"large":{"name":"X"}}}} with locale "en_US", size "large" and "name"
    // gives "X".
    String widgetData = "";
    try {
      if (publishingInformation == null) {
        LogUtils.error("getWidgetDataUsingLocale", PUBLISHING_DATA_FAILURE_MESSAGE);
        return widgetData;
      }

      final JSONObject publishingInformationObj = new JSONObject(publishingInformation);
      final JSONObject localeObj = publishingInformationObj.optJSONObject(LOCALE_FIELD_NAME);
      final Object widgetLocale = getMatchingLocale(locale, localeObj);

      if (widgetLocale == null) {
        LogUtils.error("getWidgetDataUsingLocale", WIDGET_LOCALE_FAILURE_MESSAGE);
        return widgetData;
      }
      // The metadata field portion of the selected locale can possibly be JSONObject or JSONArray
      if (widgetLocale instanceof JSONObject) {
        // A missing size entry sets null so the check below can log it. A present entry with a
        // missing field yields "" from optString without that log.
        final JSONObject widgetLocaleObj = ((JSONObject) widgetLocale)
            .optJSONObject(size);
        widgetData = widgetLocaleObj == null
            ? null : widgetLocaleObj.optString(targetInformation);
      } else if (widgetLocale instanceof JSONArray) {
        final JSONArray widgetDataArray = ((JSONArray) widgetLocale);
        // break keeps the first element whose targetViewport matches, and later duplicates are
        // ignored.
        for (int i = 0; i < widgetDataArray.length(); i++) {
          final JSONObject widgetLocaleEntry = widgetDataArray.getJSONObject(i);
          final String layoutSize = widgetLocaleEntry.optString(TARGET_VIEWPORT_FIELD_NAME);
          if (layoutSize.equals(size)) {
            widgetData = widgetLocaleEntry.getJSONObject(METADATA_FIELD_NAME)
                .optString(targetInformation);
            break;
          }
        }
      }
    } catch (final JSONException e) {
      LogUtils.error("getWidgetDataUsingLocale", PUBLISHING_DATA_FAILURE_MESSAGE);
    }
    // Data should only be set if valid data has been successfully extracted
    if (widgetData == null) {
      LogUtils.error("getWidgetDataUsingLocale", WIDGET_DATA_FAILURE_MESSAGE);
      return "";
    } else {
      return widgetData;
    }
  }

  /**
   * Search for a key in the locales json object that matches {@code deviceLocale}.
   * Keys and locale are compared with '-' replaced by '_'.
   *
   * @param deviceLocale        the locale of the device.
   * @param locales             a list of locales to match the device against.
   * @return                    The object of the matched locale key.
   */
  private static Object getMatchingLocale(
      final String deviceLocale,
      final JSONObject locales) {
    // Returns the value of the first key equal to deviceLocale once "-" becomes "_". It returns
    // null for null or empty locales or no match. Keys that collide after the replacement, such as
    // "en-US" and "en_US", resolve in whatever order names() returns. Values other than an object
    // or array end as "" in both callers.
    try {
      if (locales == null) {
        LogUtils.error("getMatchingLocale", PUBLISHING_DATA_FAILURE_MESSAGE);
        return null;
      }
      final String deviceLocalePattern = deviceLocale.replace("-", "_");
      final JSONArray localeKeys = locales.names();
      if (localeKeys == null) {
        return null;
      }

      for (int i = 0; i < localeKeys.length(); i++) {
        final String currentKey = localeKeys.get(i).toString();
        // The comparison is case-sensitive, so "en_us" does not match "en_US".
        if (currentKey.replace("-", "_").equals(deviceLocalePattern)) {
          return locales.get(currentKey);
        }
      }
    } catch (final JSONException e) {
      LogUtils.error("getMatchingLocale", PUBLISHING_DATA_FAILURE_MESSAGE);
    }
    return null;
  }
}

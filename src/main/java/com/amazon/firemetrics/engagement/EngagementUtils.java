/*
 * Maps the current screen configuration onto the one-letter orientation codes used in engagement
 * metrics.
 */
package com.amazon.firemetrics.engagement;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Utility class for Engagement metrics, packed with static methods.
 */
public class EngagementUtils {
  /**
   * Any value other than portrait, including an undefined orientation, yields the landscape code.
   */
  static String getOrientation(Context context) {
    final boolean isPortraitMode =
        context.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_PORTRAIT;
    return isPortraitMode
        ? EngagementConstants.ORIENTATION_PORTRAIT
        : EngagementConstants.ORIENTATION_LANDSCAPE;
  }
}

/*
 * Enumerates the MetricName constants for menu item clicks and appearances.
 */
package com.amazon.tv.ftvambient.metrics

enum class MenuMetric : MetricName {
    MENU_ITEM_CLICK,
    MENU_ITEM_APPEAR,
}

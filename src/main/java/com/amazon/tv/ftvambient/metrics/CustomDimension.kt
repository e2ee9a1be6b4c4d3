/*
 * Enumerates custom dimension keys, of which WIDGET_NAME is the only one.
 */
package com.amazon.tv.ftvambient.metrics

enum class CustomDimension {
    WIDGET_NAME,
}

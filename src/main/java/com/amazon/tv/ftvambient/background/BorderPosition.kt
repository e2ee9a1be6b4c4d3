/*
 * Lists the four sides a border can be placed on.
 */
package com.amazon.tv.ftvambient.background

internal enum class BorderPosition {
  TOP, LEFT, RIGHT, BOTTOM
}

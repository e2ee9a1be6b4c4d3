/*
 * Border choices for the border preference: none or one of three colors.
 */
package com.amazon.tv.ftvambient.preferences

enum class BorderStyles {
    NONE,
    BLACK,
    NAVY,
    GRAY,
}

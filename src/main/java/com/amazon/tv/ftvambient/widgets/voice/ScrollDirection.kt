/*
 * Scroll direction derived from an Alexa UI action, with NOOP standing for any action that is not
 * a scroll.
 */
package com.amazon.tv.ftvambient.widgets.voice

enum class ScrollDirection {
    LEFT,
    RIGHT,
    NOOP
}

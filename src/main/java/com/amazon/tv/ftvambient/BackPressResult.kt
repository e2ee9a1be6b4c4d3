/*
 * The two outcomes a back-press handler can report: restore focus or dismiss.
 */
package com.amazon.tv.ftvambient

enum class BackPressResult {
    RESTORE_FOCUS,
    DISMISS
}

/*
 * Names the mat border thicknesses and gives the dimension resource for each side's offset at each
 * thickness. Callers resolve these ids into sizes themselves, and NONE returns 0 in place of a
 * resource id.
 */
package com.amazon.tv.ftvambient.mat

import androidx.annotation.DimenRes
import com.amazon.tv.ftvambient.R

/**
 * Types of borders:
 * - Thin
 * - Medium
 * - Dynamically sized
 * - None (no offsets)
 */
enum class MatThickness {
    THIN,
    MEDIUM,
    DYNAMIC,
    NONE;

    /**
     * All four getters follow one pattern: THIN, MEDIUM and DYNAMIC map to their own dimen
     * resources, and NONE maps to 0. Because 0 is not a valid resource id, a caller that reads 0
     * has no dimension to resolve.
     */
    @get:DimenRes
    val topFromBottomOffset: Int get() {
        return when(this) {
            THIN -> R.dimen.border_top_from_bottom_offset_thin
            MEDIUM -> R.dimen.border_top_from_bottom_offset_medium
            DYNAMIC -> R.dimen.border_top_from_bottom_offset_dynamic
            NONE -> 0
        }
    }

    @get:DimenRes
    val bottomFromTopOffset: Int get() {
        return when(this) {
            THIN -> R.dimen.border_bottom_from_top_offset_thin
            MEDIUM -> R.dimen.border_bottom_from_top_offset_medium
            DYNAMIC -> R.dimen.border_bottom_from_top_offset_dynamic
            NONE -> 0
        }
    }

    @get:DimenRes
    val leftFromRightOffset: Int get() {
        return when(this) {
            THIN -> R.dimen.border_left_from_right_offset_thin
            MEDIUM -> R.dimen.border_left_from_right_offset_medium
            DYNAMIC -> R.dimen.border_left_from_right_offset_dynamic
            NONE -> 0
        }
    }

    @get:DimenRes
    val rightFromLeftOffset: Int get() {
        return when(this) {
            THIN -> R.dimen.border_right_from_left_offset_thin
            MEDIUM -> R.dimen.border_right_from_left_offset_medium
            DYNAMIC -> R.dimen.border_right_from_left_offset_dynamic
            NONE -> 0
        }
    }
}

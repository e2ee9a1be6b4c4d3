/*
 * Defines the twenty mat colors, maps each to a color resource and marks eight of them as light.
 * fromColorInt turns a drawn color int back into its constant, and isLightColor lets MatTexture
 * choose between its light and dark texture names.
 */
package com.amazon.tv.ftvambient.mat

import android.content.Context
import androidx.annotation.ColorRes
import com.amazon.tv.ftvambient.R

/**
 * Colors available for image matting.
 */
enum class MatColor {
    LIGHT_CREAM,
    DARK_CREAM,
    WHITE,
    LIGHT_GRAY,
    DARK_GRAY,
    BLACK,
    PINK,
    ORANGE,
    WINE,
    UMBER,
    OLIVE_BROWN,
    LIGHT_BLUE,
    LAVENDER,
    MINT_GREEN,
    SAGE,
    BLUE,
    GREY_TEAL,
    DARK_TEAL,
    NAVY,
    PURPLE;

    /**
     * The when covers every constant with no else branch, so a new constant will not compile until
     * it is given a resource here.
     */
    @get:ColorRes
    val colorResource: Int get() {
        return when(this) {
            LIGHT_CREAM -> R.color.border_light_cream
            DARK_CREAM -> R.color.border_dark_cream
            WHITE -> R.color.border_white
            LIGHT_GRAY -> R.color.border_light_gray
            DARK_GRAY -> R.color.border_dark_gray
            BLACK -> R.color.border_black
            PINK -> R.color.border_pink
            ORANGE -> R.color.border_orange
            WINE -> R.color.border_wine
            UMBER -> R.color.border_umber
            OLIVE_BROWN -> R.color.border_olive_brown
            LIGHT_BLUE -> R.color.border_light_blue
            LAVENDER -> R.color.border_lavender
            MINT_GREEN -> R.color.border_mint_green
            SAGE -> R.color.border_sage
            BLUE -> R.color.border_blue
            GREY_TEAL -> R.color.border_grey_teal
            DARK_TEAL -> R.color.border_dark_teal
            NAVY -> R.color.border_navy
            PURPLE -> R.color.border_purple
        }
    }

    /**
     * True only for the eight members of LIGHT_COLORS; for example LIGHT_CREAM is light but
     * DARK_CREAM, NAVY and both gray shades are not.
     */
    fun isLightColor(): Boolean {
        return LIGHT_COLORS.contains(this)
    }

    companion object {
        /**
         * Volatile, so a thread that reads it outside the lock sees either null or the finished
         * map.
         */
        @Volatile
        private var colorIntToMatColorMap: Map<Int, MatColor>? = null

        // Lookup a mat color for a given color Int, falling back to WHITE.  The lookup map
        // is built lazily once under a lock.
        fun fromColorInt(
            context: Context,
            color: Int
        ): MatColor {
            if (colorIntToMatColorMap == null) {
                synchronized(this) {
                    if (colorIntToMatColorMap == null) {
                        // Keys are colors resolved through the first caller's Context, and later
                        // calls reuse this map whatever Context they pass; if two resources
                        // resolve to the same int, associateBy keeps the later constant.
                        colorIntToMatColorMap = values().associateBy { context.getColor(it.colorResource) }
                    }
                }
            }
            // A color that matches no resolved mat color, such as a custom int, gives WHITE
            // instead of null.
            return colorIntToMatColorMap?.get(color) ?: WHITE
        }

        private val LIGHT_COLORS = setOf(
            LIGHT_CREAM,
            WHITE,
            PINK,
            ORANGE,
            LIGHT_BLUE,
            LAVENDER,
            MINT_GREEN,
            SAGE
        )
    }
}

package com.amazon.tv.ftvambient.utils

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.amazon.tv.ftvambient.R

/**
 * Utility functions for manipulating and formatting string content.
 */
object StringDisplayUtils {

    /**
     * Map of symbol tokens to their corresponding
     * Unicode characters for special formatting.
     * These symbols typically represent common instructions like menu, back, settings, etc.
     */
    private val symbolMap = mapOf(
        "{back}" to "\uf108",
        "{menu}" to "\uf109",
        "{home}" to "\uf104",
        "{power}" to "\uf819",
        "{left}" to "\uf123",
        "{right}" to "\uf111",
        "{up}" to "\uf110",
        "{down}" to "\uf112"
    )

    private const val BACK = "{back}"
    private const val MENU = "{menu}"
    private const val HOME = "{home}"
    private const val POWER = "{power}"
    private const val LEFT = "{left}"
    private const val RIGHT = "{right}"
    private const val UP = "{up}"
    private const val DOWN = "{down}"
    private const val ALEXABUTTON = "{alexabutton}"

    /**
     * Formats input string by making all sections with words italic, but symbols
     * associated with given tokens remain non-italic.
     *
     * This function processes the input string by:
     * 1. Finding all non-symbol text sections (words between symbols)
     * 2. Applying italic formatting to these word sections
     * 3. Leaving symbol characters unchanged to maintain their visual distinction
     *
     * @param string The input CharSequence to be formatted
     * @return SpannableString with italicized word sections and non-italic symbols
     */
    fun italicizeNonSymbols(string: CharSequence): CharSequence {
        // Split string at symbols to isolate word sections
        val italics = string.split(*symbolMap.values.toTypedArray())
        // The split is on the substituted symbol characters, not on the {token} strings. Text that
        // still holds raw tokens like "{back}" is italicized in full, so run substituteSymbols
        // first.
        val italicized = SpannableString(string)
        var searchIndex = 0

        for (segment in italics) {
            // Adjacent symbols, or a symbol at either end, produce empty segments. Skipping them
            // avoids zero-length spans.
            if (segment.isEmpty()) continue

            // Find the index of the current segment
            val italicIndex = string.indexOf(segment, searchIndex, false)
            // The search starts after the previous segment so repeated words map to their own
            // occurrence. In "hiShi" with S a symbol, the second "hi" is found at index 3, not 0.
            val endIndex = italicIndex + segment.length

            // Apply italic formatting to the segment
            italicized.setSpan(
                StyleSpan(Typeface.ITALIC),
                italicIndex,
                endIndex,
                0
            )

            // Continue searching from the end of current segment
            searchIndex = italicIndex + segment.length
        }

        return italicized
    }

    /**
     * Replaces any symbol token from the provided map with the associated Unicode.
     */
    fun substituteSymbols(chars: String): String {
        var result = chars.toString()
        // Replace each token with its Unicode character
        for ((token, unicode) in symbolMap) {
            // Tokens are replaced in map order. The result characters contain no braces, so a
            // replacement cannot form a new token. Tokens missing from the map, such as
            // "{alexabutton}", are left unchanged.
            result = result.replace(token, unicode)
        }
        return result
    }

    /**
     * Helper for inserting the Alexa logo into the search hint string.
     */
    fun insertAlexaButton(
        context: Context,
        hint: String,
        drawableSize: Int,
    ): SpannableStringBuilder {
        val ssBuilder = SpannableStringBuilder(hint)

        if (hint.contains(ALEXABUTTON)) {
            val alexaLogo: Drawable? = context.getDrawable(R.drawable.ic_search_alexa)
            val oval = ShapeDrawable()
            oval.paint.color = ContextCompat.getColor(context, R.color.ftv_gray_100)
            oval.setShape(OvalShape())
            val layerDrawable = LayerDrawable(arrayOf(oval, alexaLogo))
            // Only the first "{alexabutton}" gets a span; later ones stay as plain text. The span
            // covers the token's 13 characters.
            val start = hint.indexOf(ALEXABUTTON)
            layerDrawable.setBounds(0, 0, drawableSize, drawableSize)
            val end = start + ALEXABUTTON.length

            val logo: ImageSpan? = alexaLogo?.let {
                ImageSpan(layerDrawable, ImageSpan.ALIGN_BOTTOM)
            }
            // If the drawable cannot be loaded, no span is set and the token text is returned as
            // it is.
            logo?.let {
                // With INCLUSIVE_EXCLUSIVE, text inserted at the span start joins the span, but
                // text inserted at its end does not.
                ssBuilder.setSpan(
                    logo,
                    start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

        }

        return ssBuilder
    }
}

/*
 * Reports whether Alexa is available and whether the device supports far field, and rewrites hints
 * that carry the alexa placeholder into near-field or far-field wording.
 */
package com.amazon.tv.ftvambient.utils

import android.content.Context
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.karma.Contract
import com.amazon.tv.karma.Karma
import timber.log.Timber

object AlexaUtils {
    // Placeholders in hint strings
    private const val WAKE_WORD = "{wakeWord}"
    private const val ALEXA = "{alexa}"

    fun isAlexaDisabled(context: Context): Boolean {

        // Only SEARCH_ONLY sets this to true, and the value stays false when the Karma lookup
        // throws.
        var isAlexaDisabled = false
        try {
            val alexaExperience = Karma.getInstance(context).alexaExperience
            Timber.i("Karma AlexaExperience = $alexaExperience")
            if (alexaExperience == Contract.AlexaExperience.SEARCH_ONLY) {
                isAlexaDisabled = true
            }
        } catch (ex: Throwable) {
            // We'll assume Alexa is enabled.
            Timber.w(ex, "Unable to fetch AlexaExperience from Karma")
        }
        return isAlexaDisabled
    }

    fun hasFarField(context: Context): Boolean {
        return context.packageManager.hasSystemFeature("com.amazon.far_field.enabled")
    }

    fun formatNearFieldFarField(stringProvider: StringProvider, hint: String, farField:Boolean, wakeWord: String): String {
        // A hint without the alexa placeholder is returned unchanged; otherwise the placeholder is
        // removed, the rest is trimmed and put into the matching template, and for far field the
        // wake-word placeholder is then replaced, so "{alexa} play music" fills the template with
        // "play music".
        return if(!hint.contains(ALEXA)) {
            hint
        } else {
            val cleanHint = hint.replace(ALEXA, "").trim()
            if (farField) {
                stringProvider.getString(R.string.hint_far_field, cleanHint)
                .replace(WAKE_WORD, wakeWord)
            } else {
                stringProvider.getString(R.string.hint_near_field, cleanHint)
            }
        }
    }
}

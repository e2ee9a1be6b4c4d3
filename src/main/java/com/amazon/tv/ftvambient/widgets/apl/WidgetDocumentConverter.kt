/*
 * Produces a fallback document for a widget by reading a template string from a JsonStringProvider
 * and putting the widget's display name, gallery icon and skill id in place of fixed placeholder
 * tokens. When the template comes back empty, the widget's own document is returned instead.
 * RawJsonStringProvider reads the template from a raw resource and turns IOException and
 * NullPointerException into an empty string, which is the failure signal getFallbackDoc checks
 * for.
 */
package com.amazon.tv.ftvambient.widgets.apl

import android.content.res.Resources
import androidx.annotation.RawRes

import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.utils.WidgetUtils
import com.amazon.tv.ftvambient.widgets.csm.WidgetAuthorityParser

import java.io.IOException

import timber.log.Timber

object WidgetDocumentConverter {

    // Placeholders in the fallback document supplied by a [JsonStringProvider],
    // replaced with the values of the widget being rendered.
    private const val WIDGET_NAME_PLACEHOLDER = "@@WIDGET_NAME@@"
    private const val SKILL_ID_PLACEHOLDER = "@@SKILL_ID@@"
    private const val GALLERY_ICON_PLACEHOLDER = "@@GALLERY_ICON@@"

    fun getFallbackDoc(
        widget: Widget,
        jsonStringProvider: JsonStringProvider,
        resources: Resources
    ): String {
        Timber.i("Building XS Fallback Document")

        var fallbackJsonDoc = jsonStringProvider.get()
        // An empty string means the provider failed, so the widget's unchanged document is used.
        if (fallbackJsonDoc == "") {
            Timber.e("Failed to fetch XS Fallback Resource Document")
            return widget.document
        }

        val widgetDisplayName = WidgetUtils.getWidgetDisplayName(resources, widget)
        val widgetIconUrl = WidgetUtils.getWidgetGalleryIcon(resources, widget)
        // A client id that yields no skill id puts an empty string in place of its placeholder.
        val skillId = WidgetAuthorityParser.getSkillId(widget.clientId) ?: ""

        // Replace the PlaceHolder texts of the doc with the respective values
        if (widgetDisplayName != "" && widgetIconUrl != "") {
            // Substitution runs only when both the name and the icon URL are non-empty; otherwise
            // the template is returned with all three placeholders, including the skill id, still
            // in it.
            fallbackJsonDoc = fallbackJsonDoc.replace(WIDGET_NAME_PLACEHOLDER, widgetDisplayName)
            fallbackJsonDoc = fallbackJsonDoc.replace(GALLERY_ICON_PLACEHOLDER, widgetIconUrl)
            fallbackJsonDoc = fallbackJsonDoc.replace(SKILL_ID_PLACEHOLDER, skillId)
        }

        return fallbackJsonDoc
    }

    interface JsonStringProvider {
        fun get(): String
    }

    class RawJsonStringProvider(
        val resources: Resources,
        @RawRes private val rawResource: Int
    ) : JsonStringProvider {
        /**
         * Loads and Returns Fallback JsonString from raw resources
         * @return Fallback Json as a String, empty string on failure.
         */
        override fun get(): String {
            var rawString = ""
            try {
                // use closes the reader even if readText throws.
                rawString = resources.openRawResource(rawResource).bufferedReader().use {
                    it.readText()
                }
            } catch (e: IOException) {
                Timber.e("Failed to get raw json: $e")
            } catch (e: NullPointerException) {
                Timber.e("Failed to get raw json: $e")
            }
            return rawString
        }
    }
}

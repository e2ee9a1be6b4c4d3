/*
 * Supplies a metrics dimension naming the collection the user selected in settings, converted to
 * an event tag by CollectionEventTagHelper.
 */
package com.amazon.ftv.ambient.ambientphotos.metrics.minerva

import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences
import com.amazon.ftv.screensaver.framework.helpers.CollectionEventTagHelper
import com.amazon.ftv.screensaver.framework.metrics.minerva.DimensionProvider

class CollectionSelectionDimensionProvider(
    private val settingsPreferences: SettingsPreferences
) : DimensionProvider {
    /**
     * The preference is read again on each call, so the dimension follows changes to the setting
     * without recreating this provider.
     */
    override fun getDimension(): Pair<String, String> {
        val collectionSelection = CollectionEventTagHelper().getCollectionTypeAsEventTag(
            settingsPreferences.getCollectionSelection(),
            false
        )
        return Pair(DIMENSION_COLLECTION_SELECTION, collectionSelection)
    }

    companion object {
        const val DIMENSION_COLLECTION_SELECTION = "CollectionSelection"
    }
}

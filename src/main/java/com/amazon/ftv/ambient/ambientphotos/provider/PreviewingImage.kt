/*
 * Turns a previewed image's ids into saved screensaver settings. updateLocalCollectionSelection
 * builds a one-collection selection using the CDS-form id and a matching background-content
 * setting using the DPS-form id. It saves both to the component's settings preferences, then sends
 * a provider-collections report. The four constructor fields are the only state read.
 */
package com.amazon.ftv.ambient.ambientphotos.provider

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContent
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContentSetting
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollection
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection
import com.amazon.ftv.screensaver.framework.ScreensaverCollection
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection
import timber.log.Timber

class PreviewingImage(
    var imageNodeId: String,
    var collectionId: String,
    var providerId: String,
    var collectionTypeDPS: String
) {

    /**
     * If the ambient component or its settings preferences are missing, it only logs an error;
     * otherwise it saves the selection first, then the background-content setting, and finally
     * reports the stored selection.
     */
    fun updateLocalCollectionSelection() {
        var component = AmbientLibrary.getAmbientComponent()
        if (component == null) {
            Timber.e("AmbientComponent is null")
            return
        }
        if (component.settingsPreferences == null) {
            Timber.e("settingPreference is null")
            return
        }

        val collectionIdCDS = getCollectionIdCDS();
        Timber.d("updating local collection selection with collectionIdCDS: $collectionIdCDS")
        // The same value fills both timestamp arguments of the selection below.
        val currentTimeSec = component.systemUtil.currentTimeMillis()
        // Only an exact match with AMAZON_COLLECTION maps straight to that type; any other string
        // goes through convertFromDpsFormat.
        val collectionType = if (this.collectionTypeDPS.equals(AMBIENT_COLLECTION_TYPE)) {
            ScreensaverCollection.CollectionType.AMAZON_COLLECTION
        } else {
            ScreensaverCollection.CollectionType.convertFromDpsFormat(this.collectionTypeDPS)
        }
        val screensaverCollection = BasicScreensaverCollection(
            null,
            collectionIdCDS,
            collectionType
        )
        // The selection holds just this one collection and is marked CHANGED.
        val screensaverCollectionSelection = BasicScreensaverCollectionSelection(
            arrayListOf<ScreensaverCollection>(
                screensaverCollection
            ),
            ScreensaverCollectionSelection.CHANGED,
            currentTimeSec,
            currentTimeSec
        )

        // Saved before the report at the end, which reads the selection back from preferences
        // instead of using this object.
        component.settingsPreferences.setCollectionSelection(screensaverCollectionSelection, true)

        // Update backgroundcontentsetting
        val collectionIdDPS = if (collectionType == ScreensaverCollection.CollectionType.AMAZON_COLLECTION) {
            // Amazon collection ids need no conversion
            this.collectionId
        } else {
            // All the other collection types are converted to their collection id format in DPS.
            component.collectionIdFormatConverter?.convertCollectionIdFromCdsToDps(collectionIdCDS, collectionType) ?: this.collectionId
        }
        // The setting holds one entry, the single DPS-form id tagged COLLECTION, and is paired
        // with providerId.
        val backgrondContents = listOf(
                BackgroundContent(listOf(collectionIdDPS), "COLLECTION")
        )
        val backgroundContentSetting = BackgroundContentSetting(backgrondContents, this.providerId)
        component.settingsPreferences.setBackgroundContentSetting(backgroundContentSetting)
        // report update to alexa
        component.alexaCollectionSettingsEventHandler.sendProviderCollectionsReport(component.settingsPreferences.isStockContentProvider, component.settingsPreferences.getCollectionSelection())
    }

    /**
     * Returns collectionId unchanged when there is no component, no converter, or the id is not in
     * DPS format; for example, an id already in CDS form comes back as is.
     */
    private fun getCollectionIdCDS(): String {
        var component = AmbientLibrary.getAmbientComponent()
        var convertedCollectionId = this.collectionId
        component?.collectionIdFormatConverter?.let {
            if (it.isIdInDpsFormat(this.collectionId)) {
                convertedCollectionId = it.convertCollectionIdFromDpsToCds(this.collectionId)
            }
        }
        return convertedCollectionId
    }

    companion object {
        private const val AMBIENT_COLLECTION_TYPE = "AMAZON_COLLECTION"
    }
}

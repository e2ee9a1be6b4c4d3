package com.amazon.ftv.ambient.ambientphotos.utils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionProvider;
import com.amazon.ftv.screensaver.framework.utils.CollectionIdFormatConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * Provider for {@link ScreensaverCollectionSelection}.
 * Provides a map of collection IDs formatted for DPS to {@link ScreensaverCollection} objects. Also provides a {@link ScreensaverCollectionSelection}.
 */
public class ScreensaverCollectionSelectionProviderImpl implements ScreensaverCollectionSelectionProvider {
    private final CollectionIdFormatConverter collectionIdFormatConverter;

    public ScreensaverCollectionSelectionProviderImpl(@NonNull CollectionIdFormatConverter collectionIdFormatConverter) {
        this.collectionIdFormatConverter = collectionIdFormatConverter;
    }

    /**
     * @return A map of collection IDs, formatted for DPS, with their associated {@link ScreensaverCollection} objects.
     */
    @Override
    @NonNull
    public Map<String, ScreensaverCollection> getCollectionSelectionIdMap() {
        // The selection is read from settings on every call, so the map always reflects the
        // current choice.
        return getDPSCollectionSelectionIdMap(getScreensaverCollectionSelection());
    }

    /**
     * Get the screensaver collection selection from {@link SettingsPreferences}.
     *
     * @return the collection selection made in the settings menu, or an empty selection if it is unavailable.
     */
    @Override
    public ScreensaverCollectionSelection getScreensaverCollectionSelection() {
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();

        if (ambientComponent != null) {
            final SettingsPreferences settingsPreferences = ambientComponent.getSettingsPreferences();
            if (settingsPreferences != null) {
                return settingsPreferences.getCollectionSelection();
            }
        }
        // When the component or its preferences are unavailable, an empty selection produces an
        // empty map rather than null. This keeps the @NonNull contract of
        // getCollectionSelectionIdMap.
        return new EmptyScreenSaverCollectionSelection();
    }

    /**
     * Get a structure mapping the DPS-formatted collection ID to the associated selected collection for the given
     * {@link ScreensaverCollectionSelection}. Collection IDs are formatted for the
     * {@code DisplayPhotoService}.
     *
     * @param collectionSelection The screensaver collection selection.
     * @return A structure mapping DPS collection IDs to the associated selected collections.
     */
    @NonNull
    @VisibleForTesting
    Map<String, ScreensaverCollection> getDPSCollectionSelectionIdMap(@NonNull ScreensaverCollectionSelection collectionSelection) {
        Map<String, ScreensaverCollection> dpsIdCollectionSelectionMap = new HashMap<>();

        for (ScreensaverCollection collectionSelectionItem : collectionSelection.getSelectedScreensaverCollections()) {
            String dpsId = collectionIdFormatConverter.convertCollectionIdFromCdsToDps(
                    collectionSelectionItem.getId(), collectionSelectionItem.getType());
            // If two collections convert to the same DPS ID, the one iterated later replaces the
            // earlier entry. The map's iteration order is not defined.
            dpsIdCollectionSelectionMap.put(dpsId, collectionSelectionItem);
        }

        return dpsIdCollectionSelectionMap;
    }
}

/*
 * Rebuilds a collection selection by passing each collection through a PredeterminedCollectionUtil
 * helper. Both methods keep the collection order, source and both timestamps, and return a new
 * selection object around a new list instead of changing the given selection's list.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;

import java.util.ArrayList;
import java.util.List;

public class CollectionSelectionConverter {

    // Removes the names from predetermined collections.
    public ScreensaverCollectionSelection removeNamesForPredeterminedCollections (
            final ScreensaverCollectionSelection selection) {
        // An empty selection yields an empty but otherwise identical selection.
        List<ScreensaverCollection> updatedCollections = new ArrayList<>();

        for (ScreensaverCollection screensaverCollection : selection.getSelectedScreensaverCollections()) {
            ScreensaverCollection updated = PredeterminedCollectionUtil.removeNameIfPredetermined(screensaverCollection);
            updatedCollections.add(updated);
        }

        return new BasicScreensaverCollectionSelection(
            updatedCollections,
            selection.getSource(),
            selection.getCreationTimestamp(),
            selection.getSyncTimestamp());
    }

    public ScreensaverCollectionSelection ensureCollectionTypeIsCorrectlyAssigned (
            final ScreensaverCollectionSelection selection) {
        // Same rebuild pattern as above, with each collection's type corrected by the helper
        // instead.
        List<ScreensaverCollection> updatedCollections = new ArrayList<>();

        for (ScreensaverCollection screensaverCollection : selection.getSelectedScreensaverCollections()) {
            ScreensaverCollection updated = PredeterminedCollectionUtil.ensureTypeIsCorrectlyAssigned(screensaverCollection);
            updatedCollections.add(updated);
        }

        return new BasicScreensaverCollectionSelection(
            updatedCollections,
            selection.getSource(),
            selection.getCreationTimestamp(),
            selection.getSyncTimestamp());
    }

}

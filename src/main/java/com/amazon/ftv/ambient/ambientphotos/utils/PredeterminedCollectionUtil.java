package com.amazon.ftv.ambient.ambientphotos.utils;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.log.Logger;

/**
 * Utility methods for managing {@link ScreensaverCollection} instances that have a predetermined type
 * see {@link ScreensaverCollection.CollectionType#isPredetermined()}
 */
public final class PredeterminedCollectionUtil {

    private static final String TAG = "PredeterminedCollectionU";

    private PredeterminedCollectionUtil() {
        //Static Util Class - no instantiation
    }

    /**
     * Removes the name of the collection if it is predetermined.
     *
     * This clears the name for predetermined collections, which would otherwise display this string
     * in the user experience in Settings
     */
    public static ScreensaverCollection removeNameIfPredetermined(final ScreensaverCollection collection) {
        if (collection.getType().isPredetermined()) {
            // Returns a new instance with a null name and the same id and type. The original
            // collection is not changed.
            return new BasicScreensaverCollection(null, collection.getId(), collection.getType());
        }
        return collection;
    }

    /**
     * Does nothing if the provided collection has a type that is not predetermined.
     *
     * But, if the collection has a predetermined ID (see {@link ScreensaverCollection#getId()},
     * and is not already using the correct type, we will create a new {@link ScreensaverCollection}
     * instance that uses the expected type.
     */
    public static ScreensaverCollection ensureTypeIsCorrectlyAssigned(ScreensaverCollection collection) {
        // if the collection has a type that is not predetermined, we should respect that determination
        if (collection.getType() != null && !collection.getType().isPredetermined()) {
            // A null type falls through, so it can be assigned from the id.
            return collection;
        }

        // map the known predetermined IDs to their types
        ScreensaverCollection.CollectionType type = null;
        // A null id makes this String switch throw NullPointerException.
        switch (collection.getId()) {
            case "FAMILYPHOTOS":
                type = ScreensaverCollection.CollectionType.FAMILY_VAULT;
                break;
            case "500MOSTRECENT":
                type = ScreensaverCollection.CollectionType.RECENT_YOURS;
                break;
            case "AMAZON_COLLECTION":
                type = ScreensaverCollection.CollectionType.AMAZON_COLLECTION;
                break;
            case "FAVOURITE":
                type = ScreensaverCollection.CollectionType.FAVORITE;
                break;
            // An unknown id leaves type null, so the collection is returned unchanged. The warning
            // is logged only when the component and its logger exist.
            default:
                // no logger is injected here, so use the AmbientLibrary Logger
                AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
                if (ambientComponent != null) {
                    Logger logger = ambientComponent.getLogger();
                    if (logger != null) {
                        logger.w(TAG, "Unknown type for predetermined collection! Leaving as is: " + collection.getType());
                    }
                }
        }
        // A new instance is built only when the mapped type differs, and it keeps the original
        // name.
        if (type != null && !type.equals(collection.getType())) {
            return new BasicScreensaverCollection(collection.getName(), collection.getId(), type);
        }
        return collection;
    }
}

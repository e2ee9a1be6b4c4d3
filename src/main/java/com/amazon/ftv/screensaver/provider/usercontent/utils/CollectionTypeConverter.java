/*
 * Maps collection types in both directions between the screensaver framework's enum and the photo
 * data-fetcher's enum, with one overloaded convert method per direction. Each method is a plain
 * switch over the same fourteen constant names, and each name maps to its namesake in the other
 * enum. Any constant that is not listed reaches the default branch, which throws
 * CollectionTypeConversionException naming the value. The class keeps no state, so one instance
 * can be shared by any number of callers.
 */
package com.amazon.ftv.screensaver.provider.usercontent.utils;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.utils.CollectionTypeConversionException;
import com.amazon.photos.datafetcher.search.CollectionType;

public class CollectionTypeConverter {

    /**
     * Converts {@link ScreensaverCollection.CollectionType} to {@link CollectionType}.
     *
     * @param collectionType collection type
     * @return the equivalent collection type object
     * @throws CollectionTypeConversionException
     */
    public CollectionType convert(ScreensaverCollection.CollectionType collectionType) throws CollectionTypeConversionException {
        // A null argument throws NullPointerException at the switch itself, before the default
        // branch can turn it into a conversion exception.
        switch (collectionType) {
            case ALBUM:
                return CollectionType.ALBUM;
            case GROUP:
                return CollectionType.GROUP;
            case FAMILY_VAULT:
                return CollectionType.FAMILY_VAULT;
            case FAVORITE:
                return CollectionType.FAVORITE;
            case FOLDER:
                return CollectionType.FOLDER;
            case RECENT_YOURS:
                return CollectionType.RECENT_YOURS;
            case CUSTOM:
                return CollectionType.CUSTOM;
            case DEVICES_ALBUM:
                return CollectionType.DEVICES_ALBUM;
            case DAILY_MEMORY:
                return CollectionType.DAILY_MEMORY;
            case YOURS:
                return CollectionType.YOURS;
            case LOCATION:
                return CollectionType.LOCATION;
            case PERSON:
                return CollectionType.PERSON;
            case THING:
                return CollectionType.THING;
            case THIS_DAY:
                return CollectionType.THIS_DAY;
            // Any framework constant without a case lands here. A new constant needs a case in
            // both methods, or values will convert one way but fail on the way back.
            default:
                throw new CollectionTypeConversionException("Unsupported collection type: " + collectionType);
        }
    }

    /**
     * Converts {@link CollectionType} to {@link ScreensaverCollection.CollectionType}.
     *
     * @param collectionType collection type
     * @return the equivalent Screensaver collection type object
     * @throws CollectionTypeConversionException
     */
    public ScreensaverCollection.CollectionType convert(CollectionType collectionType) throws CollectionTypeConversionException {
        // This mirrors the method above case for case, so converting a mapped value and then
        // converting the result back returns the original constant.
        switch (collectionType) {
            case ALBUM:
                return ScreensaverCollection.CollectionType.ALBUM;
            case GROUP:
                return ScreensaverCollection.CollectionType.GROUP;
            case FAMILY_VAULT:
                return ScreensaverCollection.CollectionType.FAMILY_VAULT;
            case FAVORITE:
                return ScreensaverCollection.CollectionType.FAVORITE;
            case FOLDER:
                return ScreensaverCollection.CollectionType.FOLDER;
            case RECENT_YOURS:
                return ScreensaverCollection.CollectionType.RECENT_YOURS;
            case CUSTOM:
                return ScreensaverCollection.CollectionType.CUSTOM;
            case DEVICES_ALBUM:
                return ScreensaverCollection.CollectionType.DEVICES_ALBUM;
            case DAILY_MEMORY:
                return ScreensaverCollection.CollectionType.DAILY_MEMORY;
            case YOURS:
                return ScreensaverCollection.CollectionType.YOURS;
            case LOCATION:
                return ScreensaverCollection.CollectionType.LOCATION;
            case PERSON:
                return ScreensaverCollection.CollectionType.PERSON;
            case THING:
                return ScreensaverCollection.CollectionType.THING;
            case THIS_DAY:
                return ScreensaverCollection.CollectionType.THIS_DAY;
            // Data-fetcher constants with no screensaver counterpart end here rather than being
            // mapped to a nearby type.
            default:
                throw new CollectionTypeConversionException("Unsupported collection type: " + collectionType);
        }
    }

}

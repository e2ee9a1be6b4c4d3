/*
 * Turns a screensaver collection type, or a whole collection selection, into a fixed event tag
 * string for metrics, optionally marking it as empty. A selection with exactly one collection is
 * tagged by that collection's type; a selection of any other size gets the multiple-collections
 * tag. Instances hold no state, so the same input always yields the same tag.
 */
package com.amazon.ftv.screensaver.framework.helpers;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;

import java.util.List;

public class CollectionEventTagHelper {
    public static final String EVENT_TAG_YOURS = "Your_Photos";
    public static final String EVENT_TAG_AMAZON_COLLECTION = "AmazonCollection";
    public static final String EVENT_TAG_OTHER_COLLECTION = "OtherCollection";
    public static final String EVENT_TAG_MANUFACTURER_COLLECTION = "Manufacturer";
    public static final String EVENT_TAG_FAVORITES = "Favorites";
    public static final String EVENT_TAG_RECENT = "Recent";
    public static final String EVENT_TAG_ALBUM = "Album";
    public static final String EVENT_TAG_CUSTOM = "Custom";
    public static final String EVENT_TAG_GROUP = "Group";
    public static final String EVENT_TAG_FAMILY_VAULT = "FamilyVault";
    public static final String EVENT_TAG_DAILY_MEMORIES = "DailyMemories";
    public static final String EVENT_TAG_THING = "Thing";
    public static final String EVENT_TAG_PEOPLE = "People";
    public static final String EVENT_TAG_LOCATION = "Location";

    /**
     * Empty variants prefix "Empty" to the base tag, so EVENT_TAG_EMPTY_YOURS is
     * "EmptyYour_Photos".
     */
    public static final String EVENT_TAG_EMPTY_YOURS = "Empty" + EVENT_TAG_YOURS;
    public static final String EVENT_TAG_EMPTY_CUSTOM = "Empty" + EVENT_TAG_CUSTOM;
    public static final String EVENT_TAG_EMPTY_ALBUM = "Empty" + EVENT_TAG_ALBUM;
    public static final String EVENT_TAG_EMPTY_GROUP = "Empty" + EVENT_TAG_GROUP;
    public static final String EVENT_TAG_EMPTY_DAILY_MEMORIES = "Empty" + EVENT_TAG_DAILY_MEMORIES;
    public static final String EVENT_TAG_EMPTY_THING = "Empty" + EVENT_TAG_THING;
    public static final String EVENT_TAG_EMPTY_PEOPLE = "Empty" + EVENT_TAG_PEOPLE;
    public static final String EVENT_TAG_EMPTY_LOCATION = "Empty" + EVENT_TAG_LOCATION;

    public static final String EVENT_TAG_MULTIPLE_COLLECTIONS = "MultipleCollections";
    public static final String EVENT_TAG_EMPTY_MULTIPLE_COLLECTIONS = "Empty" + EVENT_TAG_MULTIPLE_COLLECTIONS;

    /**
     * Same as passing false for emptiness, so the plain, non-empty tag is returned.
     */
    public String getCollectionTypeAsEventTag(final ScreensaverCollection.CollectionType type) {
        return getCollectionTypeAsEventTag(type, false);
    }

    /**
     * Throws NullPointerException on a null type, since a Java switch on an enum dereferences it.
     */
    public String getCollectionTypeAsEventTag(final ScreensaverCollection.CollectionType type, final boolean isScreensaverCollectionEmpty) {
        switch (type) {
            case YOURS:
                return isScreensaverCollectionEmpty ? EVENT_TAG_EMPTY_YOURS : EVENT_TAG_YOURS;
            case ALBUM:
                return isScreensaverCollectionEmpty ? EVENT_TAG_EMPTY_ALBUM : EVENT_TAG_ALBUM;
            case CUSTOM:
                return isScreensaverCollectionEmpty ? EVENT_TAG_EMPTY_CUSTOM : EVENT_TAG_CUSTOM;
            // These types ignore the empty flag: an empty Amazon, manufacturer, favorites, recent
            // or family-vault collection still gets its plain tag.
            case AMAZON_COLLECTION:
                return EVENT_TAG_AMAZON_COLLECTION;
            case MANUFACTURER:
                return EVENT_TAG_MANUFACTURER_COLLECTION;
            case FAVORITE:
                return EVENT_TAG_FAVORITES;
            case RECENT_YOURS:
                return EVENT_TAG_RECENT;
            case FAMILY_VAULT:
                return EVENT_TAG_FAMILY_VAULT;
            case GROUP:
                return isScreensaverCollectionEmpty ? EVENT_TAG_EMPTY_GROUP : EVENT_TAG_GROUP;
            case DAILY_MEMORY:
                return isScreensaverCollectionEmpty ? EVENT_TAG_EMPTY_DAILY_MEMORIES : EVENT_TAG_DAILY_MEMORIES;
            case PERSON:
                return isScreensaverCollectionEmpty ? EVENT_TAG_EMPTY_PEOPLE : EVENT_TAG_PEOPLE;
            case THING:
                return isScreensaverCollectionEmpty ? EVENT_TAG_EMPTY_THING : EVENT_TAG_THING;
            case LOCATION:
                return isScreensaverCollectionEmpty ? EVENT_TAG_EMPTY_LOCATION : EVENT_TAG_LOCATION;
        }
        // Types not listed above fall back to OtherCollection, whatever the empty flag says.
        return EVENT_TAG_OTHER_COLLECTION;
    }

    public String getCollectionTypeAsEventTag(final ScreensaverCollectionSelection screensaverCollectionSelection) {
        return getCollectionTypeAsEventTag(screensaverCollectionSelection, false);
    }

    public String getCollectionTypeAsEventTag(final ScreensaverCollectionSelection screensaverCollectionSelection, final boolean isScreensaverCollectionEmpty) {
        // The list must be non-null; its size alone picks the branch below.
        final List<ScreensaverCollection> screensaverCollectionList = screensaverCollectionSelection.getSelectedScreensaverCollections();
        // Exactly one selected collection delegates to its type and keeps the empty flag, so one
        // empty ALBUM gives "EmptyAlbum".
        if (screensaverCollectionList.size() == 1) {
            return getCollectionTypeAsEventTag(screensaverCollectionList.get(0).getType(), isScreensaverCollectionEmpty);
        } else {
            // Zero collections also land here, so an empty list with the flag false is tagged
            // "MultipleCollections".
            return isScreensaverCollectionEmpty ? EVENT_TAG_EMPTY_MULTIPLE_COLLECTIONS : EVENT_TAG_MULTIPLE_COLLECTIONS;
        }
    }

}

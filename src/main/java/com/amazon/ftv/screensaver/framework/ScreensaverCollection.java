/*
 * Describes a screensaver collection by id, localized name and CollectionType, and defines how raw
 * source values are turned into a CollectionType. convert looks first at a source type (ALBUM,
 * FOLDER or GROUP) and otherwise matches a fixed set of album ids. convertFromDpsFormat maps a
 * separate set of type names. Both fall back to CUSTOM when nothing matches. Each type also
 * carries a fixed predetermined flag.
 */
package com.amazon.ftv.screensaver.framework;

/**
 * Simple container class for providing Amazon provided collections.
 */
public interface ScreensaverCollection {
    /**
     * These album ids are what convert matches when the source type is not ALBUM, FOLDER or GROUP.
     */
    String ALBUM_ID_AMAZON_COLLECTION = "AMAZON_COLLECTION";
    String ALBUM_ID_FAMILY_VAULT_PHOTOS = "FAMILYPHOTOS";
    String ALBUM_ID_FAVORITE = "FAVOURITE";
    String ALBUM_ID_MOST_RECENT_PHOTOS = "500MOSTRECENT";
    String DEFAULT_ID = "default";

    /**
     * Gets the DPS-assigned id.
     *
     * @return Id.
     */
    String getId();

    /**
     * The locale specific collection name.
     *
     * @return Collection name.
     */
    String getName();

    /**
     * The collection type, if assigned
     *
     * @return The collection type.
     */
    CollectionType getType();

    /**
     * All of the potential collection types that are now supported by the screen saver framework.
     */
    enum CollectionType {
        /**
         * The constructor argument is the predetermined flag, for example true for
         * AMAZON_COLLECTION and false for ALBUM.
         */
        AMAZON_COLLECTION(true),

        MANUFACTURER(false),

        RECENT_YOURS(true),

        FAMILY_VAULT(true),

        FAVORITE(true),

        ALBUM(false),

        FOLDER(false),

        GROUP(false),

        CUSTOM(false),

        PREDETERMINED(true),

        DEVICES_ALBUM(true),

        DAILY_MEMORY(true),

        YOURS(true),

        THIS_DAY(true),

        THING(false),

        PERSON(false),

        LOCATION(false);

        /**
         * Type names matched by convertFromDpsFormat; no name maps to AMAZON_COLLECTION,
         * MANUFACTURER or PREDETERMINED, so that method never returns them.
         */
        private final static String DPS_TYPE_NAME_ALBUM = "ALBUM";

        private final static String DPS_TYPE_NAME_FOLDER = "FOLDER";

        private final static String DPS_TYPE_NAME_GROUP = "GROUP";

        private final static String DPS_TYPE_NAME_PERSON = "PERSON";

        private final static String DPS_TYPE_NAME_THING = "THING";

        private final static String DPS_TYPE_NAME_LOCATION = "LOCATION";

        private final static String DPS_TYPE_NAME_FAMILY_VAULT = "FAMILY_VAULT";

        private final static String DPS_TYPE_NAME_DEVICES_ALBUM = "DEVICES_ALBUM";

        private final static String DPS_TYPE_NAME_DAILY_MEMORY = "DAILY_MEMORY";

        private final static String DPS_TYPE_NAME_YOURS = "YOURS";

        private final static String DPS_TYPE_NAME_THIS_DAY = "THIS_DAY";

        private final static String DPS_TYPE_NAME_FAVORITE = "FAVORITE";

        /**
         * The name "RECENT" differs from the enum name it maps to, RECENT_YOURS.
         */
        private final static String DPS_TYPE_NAME_RECENT = "RECENT";


        private boolean predetermined; // if we know the type of collection in advance that belongs to our code

        CollectionType(final boolean isPredetermined) {
            this.predetermined = isPredetermined;
        }

        public boolean isPredetermined() {
            return this.predetermined;
        }

        public static CollectionType getDefault() {
            return AMAZON_COLLECTION;
        }

        /**
         * Converts an album type and id to our CollectionType.
         *
         * @param id album id
         * @param sourceType album type
         * @return collection type enum
         */
        public static CollectionType convert(final String id, final String sourceType) {
            CollectionType collectionType;
            // The source type wins over the id: convert("FAVOURITE", "ALBUM") returns ALBUM. A
            // null source type fails all three checks without error.
            if (ALBUM.name().equals(sourceType)) {
                collectionType = ALBUM;
            } else if (FOLDER.name().equals(sourceType)) {
                collectionType = FOLDER;
            } else if (GROUP.name().equals(sourceType)) {
                collectionType = GROUP;
            }else {
                // Matching is exact and case-sensitive, and a null id throws NullPointerException
                // at the switch. For example, "500MOSTRECENT" gives RECENT_YOURS and "favourite"
                // gives CUSTOM.
                switch (id) {
                    case ALBUM_ID_MOST_RECENT_PHOTOS:
                        collectionType = RECENT_YOURS;
                        break;
                    case ALBUM_ID_FAMILY_VAULT_PHOTOS:
                        collectionType = FAMILY_VAULT;
                        break;
                    case ALBUM_ID_FAVORITE:
                        collectionType = FAVORITE;
                        break;
                    case ALBUM_ID_AMAZON_COLLECTION:
                        collectionType = AMAZON_COLLECTION;
                        break;
                    default:
                        collectionType = CUSTOM;
                        break;
                }
            }
            return collectionType;
        }

        /**
         * Converts the DPS type name to a screen saver collection type.
         *
         * @param type DPS type name
         * @return the matching collection type, or the fall back CUSTOM.
         */
        public static CollectionType convertFromDpsFormat(final String type) {
            CollectionType collectionType;
            // An empty string goes straight to CUSTOM, and a null type throws NullPointerException
            // at isEmpty.
            if (type.isEmpty()) {
                collectionType = CUSTOM;
            } else {
                // Case-sensitive: "RECENT" gives RECENT_YOURS, but "album" falls to the default
                // and gives CUSTOM.
                switch (type) {
                    case DPS_TYPE_NAME_ALBUM:
                        collectionType = ALBUM;
                        break;
                    case DPS_TYPE_NAME_FAMILY_VAULT:
                        collectionType = FAMILY_VAULT;
                        break;
                    case DPS_TYPE_NAME_DAILY_MEMORY:
                        collectionType = DAILY_MEMORY;
                        break;
                    case DPS_TYPE_NAME_THIS_DAY:
                        collectionType = THIS_DAY;
                        break;
                    case DPS_TYPE_NAME_DEVICES_ALBUM:
                        collectionType = DEVICES_ALBUM;
                        break;
                    case DPS_TYPE_NAME_FAVORITE:
                        collectionType = FAVORITE;
                        break;
                    case DPS_TYPE_NAME_YOURS:
                        collectionType = YOURS;
                        break;
                    case DPS_TYPE_NAME_RECENT:
                        collectionType = RECENT_YOURS;
                        break;
                    case DPS_TYPE_NAME_GROUP:
                        collectionType = GROUP;
                        break;
                    case DPS_TYPE_NAME_THING:
                        collectionType = CollectionType.THING;
                        break;
                    case DPS_TYPE_NAME_PERSON:
                        collectionType = PERSON;
                        break;
                    case DPS_TYPE_NAME_LOCATION:
                        collectionType = LOCATION;
                        break;
                    case DPS_TYPE_NAME_FOLDER:
                        collectionType = FOLDER;
                        break;
                    default:
                        collectionType = CUSTOM;
                        break;
                }
            }
            return collectionType;
        }
    }
}

/*
 * Translates collection ids between two formats and maps collection type names onto CollectionType
 * values. The DPS form is "<prefix>-<id>" and the CDS form is the bare id. Both id converters get
 * each type's prefix from getCollectionIdPrefix. For types whose isCdsDynamicCollection is true,
 * the id part is not carried over: the DPS form uses "default" and the CDS form is a fixed
 * constant from getCDSCollectionIdIfCdsDynamicCollection. The class keeps no mutable state.
 * Malformed ids and unsupported types are reported with Log.wtf and handed back rather than
 * thrown.
 */
package com.amazon.photos.datafetcher;

import android.util.Log;

import androidx.annotation.NonNull;

import com.amazon.photos.datafetcher.search.CollectionType;

import java.util.regex.Pattern;

/**
 * The legacy DataProvider Service (DPS) used different collectionIds than CDS.
 * This layer converts collectionIds between the CDS and DPS formats.
 */
public class DataServiceConsistencyConverter {

    /**
     * Log tag shared by every Log.wtf report in this class.
     */
    private static final String TAG = "DataServiceConsistencyC";

    /**
     * Joins prefix and id in the DPS form. Splitting uses only the first occurrence, so an id part
     * that itself contains hyphens is kept whole.
     */
    private static final String DPS_ID_SEPARATOR = "-";
    /**
     * Id part written for dynamic collections; also the fallback result of
     * getCDSCollectionIdIfCdsDynamicCollection for types without a constant.
     */
    private static final String DPS_DEFAULT_SUFFIX = "default";
    /**
     * Fixed CDS ids returned for RECENT_YOURS, FAMILY_VAULT and FAVORITE when those types report
     * as dynamic collections.
     */
    private static final String CDS_COLLECTION_ID_MOST_RECENT_PHOTOS = "500MOSTRECENT";
    private static final String CDS_COLLECTION_ID_FAMILY_VAULT_PHOTOS = "FAMILYPHOTOS";
    private static final String CDS_COLLECTION_ID_FAVORITE = "FAVOURITE";

    /**
     * Per-type DPS prefixes; getCollectionIdPrefix maps thirteen types to these, and
     * DPS_ID_PATTERN also accepts amazonCollection.
     */
    private static final String RECENT_PREFIX = "recent";
    private static final String FOLDER_PREFIX = "folder";
    private static final String FAMILY_VAULT_PREFIX = "familyVault";
    private static final String FAVORITE_PREFIX = "favorite";
    private static final String DEVICES_ALBUM_PREFIX = "devicesAlbum";
    private static final String DAILY_MEMORY_PREFIX = "dailyMemory";
    private static final String YOURS_PREFIX = "yours";
    private static final String ALBUM_PREFIX = "album";
    private static final String GROUP_PREFIX = "group";
    private static final String THIS_DAY_PREFIX = "thisDay";
    private static final String THING_PREFIX = "thing";
    private static final String PERSON_PREFIX = "person";
    private static final String AMAZON_COLLECTION_PREFIX = "amazonCollection";
    private static final String LOCATION_PREFIX = "location";

    /**
     * Names accepted by convertStringCollectionTypeToEnum. Matching is exact and case-sensitive,
     * so "album" falls through to CUSTOM.
     */
    private static final String FOLDER_COLLECTION_TYPE = "FOLDER";
    private static final String FAMILY_VAULT_COLLECTION_TYPE = "FAMILY_VAULT";
    private static final String FAVORITE_COLLECTION_TYPE = "FAVORITE";
    private static final String DEVICES_ALBUM_COLLECTION_TYPE = "DEVICES_ALBUM";
    private static final String DAILY_MEMORY_COLLECTION_TYPE = "DAILY_MEMORY";
    private static final String YOURS_COLLECTION_TYPE = "YOURS";
    private static final String RECENT_COLLECTION_TYPE = "RECENT";
    private static final String ALBUM_COLLECTION_TYPE = "ALBUM";
    private static final String GROUP_COLLECTION_TYPE = "GROUP";
    private static final String THIS_DAY_COLLECTION_TYPE = "THIS_DAY";
    private static final String THING_COLLECTION_TYPE = "THING";
    private static final String PERSON_COLLECTION_TYPE = "PERSON";
    private static final String LOCATION_COLLECTION_TYPE = "LOCATION";


    /**
     * matches() must fit the whole id, so ".*" accepts any remainder, even none: "person-"
     * matches, while "person" and "Person-x" do not.
     */
    private static final Pattern DPS_ID_PATTERN = Pattern.compile("^(devicesAlbum-|dailyMemory-|recent-|yours-|familyVault-|favorite-|folder-|album-|group-|thisDay-|thing-|person-|location-|amazonCollection-).*");

    /**
     * Convert collectionType in string to CollectionType
     * @param stringCollectionType string format of collection type
     * @return matching CollectionType object
     */
    public CollectionType convertStringCollectionTypeToEnum(@NonNull final String stringCollectionType) {
        // Empty and unrecognized names both give CUSTOM. A null name throws NullPointerException
        // here, since the annotation does not stop it.
        if (stringCollectionType.isEmpty()) {
            return CollectionType.CUSTOM;
        }

        switch (stringCollectionType) {
            case FAVORITE_COLLECTION_TYPE:
                return CollectionType.FAVORITE;
            case FOLDER_COLLECTION_TYPE:
                return CollectionType.FOLDER;
            case FAMILY_VAULT_COLLECTION_TYPE:
                return CollectionType.FAMILY_VAULT;
            case DEVICES_ALBUM_COLLECTION_TYPE:
                return CollectionType.DEVICES_ALBUM;
            case DAILY_MEMORY_COLLECTION_TYPE:
                return CollectionType.DAILY_MEMORY;
            // "RECENT" maps to RECENT_YOURS; no other name reaches that value.
            case RECENT_COLLECTION_TYPE:
                return CollectionType.RECENT_YOURS;
            case YOURS_COLLECTION_TYPE:
                return CollectionType.YOURS;
            case ALBUM_COLLECTION_TYPE:
                return CollectionType.ALBUM;
            case GROUP_COLLECTION_TYPE:
                return CollectionType.GROUP;
            case THIS_DAY_COLLECTION_TYPE:
                return CollectionType.THIS_DAY;
            case THING_COLLECTION_TYPE:
                return CollectionType.THING;
            case PERSON_COLLECTION_TYPE:
                return CollectionType.PERSON;
            case LOCATION_COLLECTION_TYPE:
                return CollectionType.LOCATION;
        }
        return CollectionType.CUSTOM;
    }

    /**
     * Maps a collectionId in DPS format to the matching CDS collectionId.
     */
    @Deprecated
    public String convertCollectionIdFromDPSToCDS(final String id, final CollectionType collectionType) {
        // Splits at the first hyphen: "folder-a-b" gives index 6 and, for a non-dynamic FOLDER,
        // the result "a-b". A null id throws here.
        int index = id.indexOf(DPS_ID_SEPARATOR);
        // Rejects three cases: no hyphen, a hyphen as the last character (as in "album-"), or text
        // before the hyphen that differs from the type's prefix. An unsupported type has prefix
        // "", so only an id starting with "-" passes that check.
        if (index == -1 || index + 1 >= id.length() || !getCollectionIdPrefix(collectionType).equals(id.substring(0, index))) {
            Log.wtf(TAG, "CollectionId sent with incorrect format.");
            // A malformed id comes back unchanged, so the result alone does not show that
            // conversion failed.
            return id;
        }

        // Get the right CDS collectionId for the collectionType.
        if (collectionType.isCdsDynamicCollection()) {
            // The text after the hyphen is ignored for dynamic types. "favorite-default" and
            // "favorite-x" give the same constant.
            return getCDSCollectionIdIfCdsDynamicCollection(collectionType);
        }

        // For example, "album-abc" with ALBUM gives "abc" when ALBUM is not dynamic.
        return id.substring(index + 1);
    }

    /**
     * Maps a CDS collectionId to the matching collectionId in DPS format.
     */
    @Deprecated
    public String convertCollectionIdFromCDSToDPS(final String id, final CollectionType collectionType) {
        // A null id yields an empty string, not null.
        if (id == null){
            return "";
        }
        final StringBuilder cdsId = new StringBuilder();
        String collectionIdPrefix = getCollectionIdPrefix(collectionType);
        cdsId.append(collectionIdPrefix);
        // An empty prefix means getCollectionIdPrefix did not know the type and has already logged
        // it; the id is returned unprefixed.
        if (cdsId.length() == 0) {
            return id;
        }

        cdsId.append(DPS_ID_SEPARATOR);

        // CDS service layer returns a different CDS collection id for Cds dynamic collections. Hence set id to "default".
        if (collectionType.isCdsDynamicCollection()) {
            // The input id is dropped. If FAVORITE is dynamic, any id gives "favorite-default",
            // which the reverse method turns back into "FAVOURITE".
            cdsId.append(DPS_DEFAULT_SUFFIX);
        } else {
            // For example, ("abc", ALBUM) gives "album-abc".
            cdsId.append(id);
        }

        return cdsId.toString();
    }

    // Note: Only dynamic collections can return a collectionId.
    private String getCDSCollectionIdIfCdsDynamicCollection(CollectionType collectionType) {
        // Only the three types that have a CDS constant get a real id.
        switch(collectionType) {
            case RECENT_YOURS:
                return CDS_COLLECTION_ID_MOST_RECENT_PHOTOS;
            case FAMILY_VAULT:
                return CDS_COLLECTION_ID_FAMILY_VAULT_PHOTOS;
            case FAVORITE:
                return CDS_COLLECTION_ID_FAVORITE;
            default:
                Log.wtf(TAG, String.format("Unsupported CollectionType - %s", collectionType.toString()));
                // Any other type is logged and gets "default".
                return DPS_DEFAULT_SUFFIX;
        }
    }

    /**
     * Returns "" for types not listed, for example CUSTOM; both converters treat "" as
     * unsupported.
     */
    private String getCollectionIdPrefix(CollectionType collectionType) {
        switch(collectionType) {
            case RECENT_YOURS:
                return RECENT_PREFIX;
            case FOLDER:
                return FOLDER_PREFIX;
            case FAMILY_VAULT:
                return FAMILY_VAULT_PREFIX;
            case FAVORITE:
                return FAVORITE_PREFIX;
            case DEVICES_ALBUM:
                return DEVICES_ALBUM_PREFIX;
            case DAILY_MEMORY:
                return DAILY_MEMORY_PREFIX;
            case YOURS:
                return YOURS_PREFIX;
            case ALBUM:
                return ALBUM_PREFIX;
            case THIS_DAY:
                return THIS_DAY_PREFIX;
            case GROUP:
                return GROUP_PREFIX;
            case THING:
                return THING_PREFIX;
            case PERSON:
                return PERSON_PREFIX;
            case LOCATION:
                return LOCATION_PREFIX;
            default:
                Log.wtf(TAG, "Unsupported CollectionType: " + collectionType);
                return "";
        }
    }

    /**
     * Checks whether an id is in CDS or in DPS format.
     *
     * @param id The id to check.
     * @return Whether a particular string is a DPS id.
     */
    @Deprecated
    public boolean isIdInDpsFormat(String id) {
        // This is a prefix test only. It does not check the prefix against a type or require
        // anything after the hyphen.
        return DPS_ID_PATTERN.matcher(id).matches();
    }

}

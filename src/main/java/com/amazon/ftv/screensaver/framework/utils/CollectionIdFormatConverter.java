/*
 * Translates screensaver collection IDs between two formats: DPS IDs of the form "<type
 * prefix>-<rest>" and CDS IDs, which are either that rest part or, for four types, a fixed
 * constant. isIdInDpsFormat gates the DPS-side methods, getCollectionTypeFromDpsId reads the type
 * from the prefix, and hasCdsUniqueId decides whether a conversion uses a fixed ID or copies the
 * suffix. The prefix, unique-flag and unique-ID switches must cover matching types to keep both
 * directions working. The class holds no mutable state.
 */
package com.amazon.ftv.screensaver.framework.utils;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection.CollectionType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts a collection ID from one format to the other.
 */
public class CollectionIdFormatConverter {
    /**
     * Only the first '-' separates prefix from rest, and no prefix contains one, so the rest may
     * hold further dashes.
     */
    private static final String DPS_ID_SEPARATOR = "-";
    private static final String DPS_TYPE_PREFIX_ALBUM = "album";
    private static final String DPS_TYPE_PREFIX_DAILY_MEMORY = "dailyMemory";
    private static final String DPS_TYPE_PREFIX_DEVICES_ALBUM = "devicesAlbum";
    private static final String DPS_TYPE_PREFIX_FAMILY_VAULT = "familyVault";
    private static final String DPS_TYPE_PREFIX_FAVORITE = "favorite";
    private static final String DPS_TYPE_PREFIX_FOLDER = "folder";
    private static final String DPS_TYPE_PREFIX_GROUP = "group";
    private static final String DPS_TYPE_PREFIX_LOCATION = "location";
    private static final String DPS_TYPE_PREFIX_MANUFACTURER = "manufacturer";
    private static final String DPS_TYPE_PREFIX_PERSON = "person";
    private static final String DPS_TYPE_PREFIX_RECENT = "recent";
    private static final String DPS_TYPE_PREFIX_THING = "thing";
    private static final String DPS_TYPE_PREFIX_THIS_DAY = "thisDay";
    private static final String DPS_TYPE_PREFIX_YOURS = "yours";
    private static final String DPS_TYPE_PREFIX_AMAZON_COLLECTION = "amazonCollection";
    /**
     * Suffix written after the prefix for the four fixed-ID types, whatever CDS ID was passed in.
     */
    private static final String DPS_COLLECTION_ID_UNIQUE_COLLECTION = "default";

    /**
     * Fixed CDS IDs returned by getCdsUniqueId for the types that hasCdsUniqueId marks; the DPS
     * side writes "default" for these instead.
     */
    private static final String CDS_COLLECTION_ID_MOST_RECENT_PHOTOS = "500MOSTRECENT";

    private static final String CDS_COLLECTION_ID_FAMILY_VAULT_PHOTOS = "FAMILYPHOTOS";

    private static final String CDS_COLLECTION_ID_FAVORITE = "FAVOURITE";

    private static final String CDS_COLLECTION_ID_AMAZON_COLLECTION = "AMAZON_COLLECTION";

    /**
     * Anchored and case-sensitive: the ID must start with one of the listed prefixes plus '-' and
     * have at least one character after it, so "album-x" matches while "album-" and "Album-x" do
     * not. Adding a type means adding its prefix here as well as in both prefix switches.
     */
    private static final Pattern DPS_ID_PATTERN = Pattern.compile("^(" + DPS_TYPE_PREFIX_DEVICES_ALBUM + DPS_ID_SEPARATOR
            + "|" + DPS_TYPE_PREFIX_DAILY_MEMORY + DPS_ID_SEPARATOR + "|" + DPS_TYPE_PREFIX_RECENT + DPS_ID_SEPARATOR + "|" + DPS_TYPE_PREFIX_YOURS
            + DPS_ID_SEPARATOR + "|" + DPS_TYPE_PREFIX_FAMILY_VAULT + DPS_ID_SEPARATOR + "|" + DPS_TYPE_PREFIX_FAVORITE
            + DPS_ID_SEPARATOR + "|" + DPS_TYPE_PREFIX_FOLDER + DPS_ID_SEPARATOR
            + "|" + DPS_TYPE_PREFIX_ALBUM + DPS_ID_SEPARATOR + "|" + DPS_TYPE_PREFIX_GROUP
            + DPS_ID_SEPARATOR + "|" + DPS_TYPE_PREFIX_THIS_DAY + DPS_ID_SEPARATOR + "|" + DPS_TYPE_PREFIX_THING
            + DPS_ID_SEPARATOR + "|" + DPS_TYPE_PREFIX_PERSON + DPS_ID_SEPARATOR + "|" + DPS_TYPE_PREFIX_LOCATION
            + DPS_ID_SEPARATOR + "|" + DPS_TYPE_PREFIX_AMAZON_COLLECTION
            + DPS_ID_SEPARATOR + "|" + DPS_TYPE_PREFIX_MANUFACTURER + DPS_ID_SEPARATOR + ").+");

    /**
     * Only the DPS collections types which don't have unique collections map to CDS collections
     * with the same IDs.
     *
     * @param id The DPS formatted ID of the ScreensaverCollection.
     * @return the CDS format collection ID.
     * @throws CollectionTypeConversionException
     */
    public String convertCollectionIdFromDpsToCds(String id) throws CollectionTypeConversionException {
        if (!isIdInDpsFormat(id)) {
            throw new CollectionTypeConversionException("The argument must be a collection ID in DPS format.");
        }
        CollectionType collectionType = getCollectionTypeFromDpsId(id);
        // For a fixed-ID type the suffix is discarded, so "favorite-abc" becomes "FAVOURITE";
        // otherwise everything after the first '-' is returned, so "album-abc-1" becomes "abc-1".
        return hasCdsUniqueId(collectionType) ? getCdsUniqueId(collectionType) : id.substring(id.indexOf(DPS_ID_SEPARATOR) + 1);
    }

    /**
     * Extracts the collection type from the DPS format collection id.
     *
     * @param id the DPS format id of the {@link ScreensaverCollection}
     * @return the CollectionType corresponding to the input id
     * @throws CollectionTypeConversionException
     */
    public CollectionType getCollectionTypeFromDpsId(String id) throws CollectionTypeConversionException {
        if (!isIdInDpsFormat(id)) {
            throw new CollectionTypeConversionException("The argument must be a collection ID in DPS format.");
        }
        CollectionType collectionType;
        // The format check guarantees a '-' after at least one character, so this substring cannot
        // fail; for example "thisDay-42" yields "thisDay".
        String collectionIdPrefix = id.substring(0, id.indexOf(DPS_ID_SEPARATOR));
        switch (collectionIdPrefix) {
            case DPS_TYPE_PREFIX_RECENT:
                collectionType = CollectionType.RECENT_YOURS;
                break;
            case DPS_TYPE_PREFIX_FAMILY_VAULT:
                collectionType = CollectionType.FAMILY_VAULT;
                break;
            case DPS_TYPE_PREFIX_FAVORITE:
                collectionType = CollectionType.FAVORITE;
                break;
            case DPS_TYPE_PREFIX_AMAZON_COLLECTION:
                collectionType = CollectionType.AMAZON_COLLECTION;
                break;
            case DPS_TYPE_PREFIX_DAILY_MEMORY:
                collectionType = CollectionType.DAILY_MEMORY;
                break;
            case DPS_TYPE_PREFIX_DEVICES_ALBUM:
                collectionType = CollectionType.DEVICES_ALBUM;
                break;
            case DPS_TYPE_PREFIX_YOURS:
                collectionType = CollectionType.YOURS;
                break;
            case DPS_TYPE_PREFIX_FOLDER:
                collectionType = CollectionType.FOLDER;
                break;
            case DPS_TYPE_PREFIX_ALBUM:
                collectionType = CollectionType.ALBUM;
                break;
            case DPS_TYPE_PREFIX_GROUP:
                collectionType = CollectionType.GROUP;
                break;
            case DPS_TYPE_PREFIX_THIS_DAY:
                collectionType = CollectionType.THIS_DAY;
                break;
            case DPS_TYPE_PREFIX_THING:
                collectionType = CollectionType.THING;
                break;
            case DPS_TYPE_PREFIX_PERSON:
                collectionType = CollectionType.PERSON;
                break;
            case DPS_TYPE_PREFIX_LOCATION:
                collectionType = CollectionType.LOCATION;
                break;
            case DPS_TYPE_PREFIX_MANUFACTURER:
                collectionType = CollectionType.MANUFACTURER;
                break;
            default:
                // Every prefix the pattern accepts has a case above, so an ID that passed the
                // format check does not reach this branch as long as the pattern and this switch
                // list the same prefixes.
                throw new CollectionTypeConversionException("Unknown collection type");
        }
        return collectionType;
    }

    /**
     * Types with a unique CDS collection map to the "default" DPS ID, so their CDS ID isn't used.
     *
     * @param cdsId          the ID of the collection to map to
     * @param collectionType
     * @return DPS formatted collection string
     */
    public String convertCollectionIdFromCdsToDps(String cdsId, CollectionType collectionType) {
        // A null cdsId is accepted only for the four fixed-ID types, whose output ignores it; a
        // null collectionType makes the switch in hasCdsUniqueId throw NullPointerException.
        boolean uniqueIdFlag = hasCdsUniqueId(collectionType);
        if (!uniqueIdFlag && cdsId == null) {
            throw new IllegalArgumentException("An ID must be specified for types that don't have a unique collection.");
        }
        // For example, (null, FAVORITE) gives "favorite-default" and ("abc", ALBUM) gives
        // "album-abc". A round trip through convertCollectionIdFromDpsToCds keeps other IDs intact
        // but turns "favorite-abc" into "favorite-default".
        return getCollectionIdPrefix(collectionType) + DPS_ID_SEPARATOR + (uniqueIdFlag ? DPS_COLLECTION_ID_UNIQUE_COLLECTION : cdsId);
    }

    /**
     * True for exactly the four types that getCdsUniqueId maps to fixed IDs; if a type is marked
     * here but missing there, conversion to CDS throws IllegalArgumentException.
     */
    private boolean hasCdsUniqueId(CollectionType collectionType) {
        boolean uniqueIdFlag;
        switch (collectionType) {
            case FAMILY_VAULT:
            case RECENT_YOURS:
            case AMAZON_COLLECTION:
            case FAVORITE:
                uniqueIdFlag = true;
                break;
            default:
                uniqueIdFlag = false;
        }
        return uniqueIdFlag;
    }

    /**
     * Called only after hasCdsUniqueId returned true, so the default branch is reached only if the
     * two switches disagree.
     */
    private String getCdsUniqueId(CollectionType collectionType) {
        String cdsId;
        switch (collectionType) {
            case RECENT_YOURS:
                cdsId = CDS_COLLECTION_ID_MOST_RECENT_PHOTOS;
                break;
            case FAMILY_VAULT:
                cdsId = CDS_COLLECTION_ID_FAMILY_VAULT_PHOTOS;
                break;
            case FAVORITE:
                cdsId = CDS_COLLECTION_ID_FAVORITE;
                break;
            case AMAZON_COLLECTION:
                cdsId = CDS_COLLECTION_ID_AMAZON_COLLECTION;
                break;
            default:
                throw new IllegalArgumentException("Unsupported CollectionType: " + collectionType);
        }
        return cdsId;
    }

    /**
     * Inverse of the prefix switch in getCollectionTypeFromDpsId; RECENT_YOURS maps to "recent"
     * while YOURS maps to "yours", and each pairing must match in both directions.
     */
    private String getCollectionIdPrefix(CollectionType collectionType) {
        String prefix;
        switch (collectionType) {
            case RECENT_YOURS:
                prefix = DPS_TYPE_PREFIX_RECENT;
                break;
            case FAMILY_VAULT:
                prefix = DPS_TYPE_PREFIX_FAMILY_VAULT;
                break;
            case FAVORITE:
                prefix = DPS_TYPE_PREFIX_FAVORITE;
                break;
            case AMAZON_COLLECTION:
                prefix = DPS_TYPE_PREFIX_AMAZON_COLLECTION;
                break;
            case DEVICES_ALBUM:
                prefix = DPS_TYPE_PREFIX_DEVICES_ALBUM;
                break;
            case DAILY_MEMORY:
                prefix = DPS_TYPE_PREFIX_DAILY_MEMORY;
                break;
            case YOURS:
                prefix = DPS_TYPE_PREFIX_YOURS;
                break;
            case FOLDER:
                prefix = DPS_TYPE_PREFIX_FOLDER;
                break;
            case ALBUM:
                prefix = DPS_TYPE_PREFIX_ALBUM;
                break;
            case GROUP:
                prefix = DPS_TYPE_PREFIX_GROUP;
                break;
            case THIS_DAY:
                prefix = DPS_TYPE_PREFIX_THIS_DAY;
                break;
            case THING:
                prefix = DPS_TYPE_PREFIX_THING;
                break;
            case PERSON:
                prefix = DPS_TYPE_PREFIX_PERSON;
                break;
            case LOCATION:
                prefix = DPS_TYPE_PREFIX_LOCATION;
                break;
            case MANUFACTURER:
                prefix = DPS_TYPE_PREFIX_MANUFACTURER;
                break;
            default:
                throw new IllegalArgumentException("Unsupported CollectionType: " + collectionType);
        }
        return prefix;
    }

    /**
     * Returns true if the ID is in the DPS format.
     *
     * @param id the ID to test.
     * @return true if the ID is in the DPS format.
     */
    public boolean isIdInDpsFormat(String id) {
        // matches() tests the whole string rather than a substring; a null ID throws
        // NullPointerException here instead of returning false.
        Matcher matcher = DPS_ID_PATTERN.matcher(id);
        return matcher.matches();
    }

    /**
     * Returns the ID in ScreensaverCollection in the DPS format.
     *
     * @param collection the collection to get the ID from.
     * @return the ID of the collection in the DPS format.
     *
     * The CDS ID format will be converted to the DPS format if the ID is not already in the DPS format.
     */
    public String getIdInDpsFormat(ScreensaverCollection collection) {
        String id;
        // An ID that already matches the DPS pattern is kept as is, even if it came from CDS; any
        // other ID is treated as CDS and prefixed by the collection's type, so "abc" with type
        // ALBUM becomes "album-abc".
        if (isIdInDpsFormat(collection.getId())) {
            id = collection.getId();
        } else {
            id = convertCollectionIdFromCdsToDps(collection.getId(), collection.getType());
        }
        return id;
    }
}

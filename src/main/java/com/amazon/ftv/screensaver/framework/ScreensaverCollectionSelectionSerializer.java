package com.amazon.ftv.screensaver.framework;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * For the purposes of serialization and deserialization, this class represents a version 1
 * (i.e. first) serialization format.
 *
 * <pre>
 *{@code
 * {
 *    // Serialization format version
 *    version: 1
 *
 *    screensaverCollectionSelection: ScreensaverCollectionSelection-null | {
 *        // Describes the source of the selection
 *        source: _________,
 *        creationTimestamp: ____,
 *        syncTimestamp: ____,
 *
 *        selectedScreensaverCollections: {
 *            [
 *                name: ScreensaverCollection-name | null,
 *                id: ScreensaverCollection-id,
 *                type: ScreensaverCollection-type,
 *            ]
 *        }
 *      }
 * }
 * }
 * </pre>
 * <p>
 * Any other format version is rejected on deserialization.
 */
public class ScreensaverCollectionSelectionSerializer {

    /*
     * SERIALIZATION FORMAT VERSION 1 KEY NAMES
     */

    private static final String KEY_FORMAT_VERSION = "version";
    /**
     * Holds JSONObject.NULL when the selection is null; deserialize maps that back to a null
     * selection.
     */
    private static final String KEY_SCREENSAVER_COLLECTION_SELECTION = "screensaverCollectionSelection";

    // Existing property fields supported by this Serializer ...

    private static final String KEY_SELECTED_COLLECTIONS = "selectedScreensaverCollections";
    /**
     * The name may be JSON null, but id and type are required in both directions.
     */
    private static final String KEY_COLLECTION_NAME = "name";
    private static final String KEY_COLLECTION_ID = "id";
    private static final String KEY_COLLECTION_TYPE = "type";

    /**
     * The source is read back with getInt, and the two timestamps with getLong.
     */
    private static final String KEY_SELECTION_SOURCE = "source";
    private static final String KEY_SELECTION_CREATION_TIMESTAMP = "creationTimestamp";
    private static final String KEY_SELECTION_SYNC_TIMESTAMP = "syncTimestamp";


    /**
     * Serializes the given {@link ScreensaverCollectionSelection} per the
     * Version 1 serialization format specified above.
     *
     * @param screensaverCollectionSelection The {@link ScreensaverCollectionSelection} to be
     *                                       serialized
     * @return The serialized String
     */
    public String serialize(final ScreensaverCollectionSelection screensaverCollectionSelection) throws IOException {
        // Every exception is wrapped in IOException, including the NullPointerException for a null
        // id or type and one from a null collection list.
        try {
            final JSONObject rootObject = new JSONObject();
            // deserialize accepts only version 1, so this value and the check in
            // createSelectionFromJson must change together.
            rootObject.put(KEY_FORMAT_VERSION, 1);

            if (screensaverCollectionSelection == null) {
                // Uses JSONObject.NULL rather than Java null because putting null removes the key,
                // and deserialize then fails on the missing key.
                rootObject.put(KEY_SCREENSAVER_COLLECTION_SELECTION, JSONObject.NULL);
            } else {
                final JSONObject collectionSelection = new JSONObject();
                // Attached before it is filled; the later puts still appear in the output because
                // the object itself is stored.
                rootObject.put(KEY_SCREENSAVER_COLLECTION_SELECTION, collectionSelection);

                // Set the collection selection serialization fields
                collectionSelection.put(KEY_SELECTION_SOURCE, screensaverCollectionSelection.getSource());
                collectionSelection.put(
                        KEY_SELECTION_CREATION_TIMESTAMP, screensaverCollectionSelection.getCreationTimestamp());
                collectionSelection.put(
                        KEY_SELECTION_SYNC_TIMESTAMP, screensaverCollectionSelection.getSyncTimestamp());

                // Set the selected collections serialization fields
                final JSONArray selectedCollections = getCollectionListAsJsonArray(
                        screensaverCollectionSelection.getSelectedScreensaverCollections());
                collectionSelection.put(KEY_SELECTED_COLLECTIONS, selectedCollections);
            }

            return rootObject.toString();
        } catch (Exception e) {
            throw new IOException("Unable to serialize the collection selection.", e);
        }
    }

    /**
     * Keeps list order, and an empty list gives an empty array.
     */
    private JSONArray getCollectionListAsJsonArray(final List<ScreensaverCollection> collectionList)
            throws JSONException {
        final JSONArray screensaverCollectionListJson = new JSONArray();
        for (ScreensaverCollection collection : collectionList) {
            final JSONObject screensaverCollectionJson = getScreensaverCollectionAsJsonObject(collection);
            screensaverCollectionListJson.put(screensaverCollectionJson);
        }

        return screensaverCollectionListJson;
    }

    private JSONObject getScreensaverCollectionAsJsonObject(final ScreensaverCollection collection)
            throws JSONException {
        final JSONObject screensaverCollectionJson = new JSONObject();
        // Both checks run before anything is written; serialize wraps the escaping
        // NullPointerException in IOException.
        if (collection.getId() == null) {
            throw new NullPointerException("The collection's ID may not be null");
        } else if (collection.getType() == null) {
            throw new NullPointerException("The collection's type may not be null");
        }
        screensaverCollectionJson.put(
                KEY_COLLECTION_NAME, collection.getName() != null ? collection.getName() : JSONObject.NULL);
        screensaverCollectionJson.put(KEY_COLLECTION_ID, collection.getId());
        // The reader uses valueOf, so a round trip needs toString to return the constant's name.
        screensaverCollectionJson.put(KEY_COLLECTION_TYPE, collection.getType().toString());
        return screensaverCollectionJson;
    }

    /**
     * Deserializes the given serialized Collection Selection (which MUST be properly serialized
     * according to the rules of this class' {@link ScreensaverCollectionSelectionSerializer#serialize(ScreensaverCollectionSelection)}).
     * <p>
     * The intent of this method is to be a means to recreate previous object instances which have
     * been previously serialized.  Such deserialized strings should be as per the format
     * described by the Version 1 Serialization Format definition defined at the top of this doc.
     *
     * @param serializedCollectionSelection The {@link ScreensaverCollectionSelection} as
     *                                      serialized by this same class' serialize method.
     * @return The corresponding {@link ScreensaverCollectionSelection}
     * @throws IOException If an error occurs in retrieving the
     *                     {@link ScreensaverCollectionSelection} data
     */
    public ScreensaverCollectionSelection deserialize(final String serializedCollectionSelection) throws IOException {

        // Null or "" fails with IllegalArgumentException, not IOException, because this check is
        // outside the try.
        if (TextUtils.isEmpty(serializedCollectionSelection)) {
            throw new IllegalArgumentException(
                    "The serialized collection may not be null or empty");
        }

        try {
            // Malformed JSON, a missing key, a bad version or an unknown type all surface as
            // IOException.
            final JSONObject rootObject = new JSONObject(serializedCollectionSelection);
            return createSelectionFromJson(rootObject);
        } catch (Exception e) {
            throw new IOException("Error retrieving the serialized data from the string", e);
        }
    }

    private ScreensaverCollectionSelection createSelectionFromJson(final JSONObject rootObject) throws JSONException, IOException {
        final int version = rootObject.getInt(KEY_FORMAT_VERSION);

        // Any other version is rejected, not parsed on a best-effort basis.
        if (1 == version) {
            // Parse with the Version 1 semantic ...
            if (!JSONObject.NULL.equals(
                    rootObject.get(KEY_SCREENSAVER_COLLECTION_SELECTION))) {
                // get throws if the key is absent, so a root without it fails instead of returning
                // null.
                final JSONObject collectionSelectionJson = rootObject.getJSONObject(
                        KEY_SCREENSAVER_COLLECTION_SELECTION);

                final int source = collectionSelectionJson.getInt(KEY_SELECTION_SOURCE);
                final long creationTimestamp = collectionSelectionJson.getLong(KEY_SELECTION_CREATION_TIMESTAMP);
                final long syncTimestamp = collectionSelectionJson.getLong(KEY_SELECTION_SYNC_TIMESTAMP);

                final JSONArray screensaverCollectionJsonArray = collectionSelectionJson.getJSONArray(
                        KEY_SELECTED_COLLECTIONS);
                final List<ScreensaverCollection> screensaverCollectionList =
                        getCollectionListFromJsonArray(screensaverCollectionJsonArray);
                return new BasicScreensaverCollectionSelection(
                        screensaverCollectionList,
                        source,
                        creationTimestamp,
                        syncTimestamp);
            }

            // Reached only for an explicit JSON null, matching serialize(null).
            return null;        // No Collection Selection found
        } else {
            // deserialize wraps this again, so it reaches the caller as the cause of another
            // IOException.
            throw new IOException("Invalid serialization format version found (" + version + ")");
        }
    }

    private List<ScreensaverCollection> getCollectionListFromJsonArray(final JSONArray screensaverCollectionJsonArray) throws JSONException {
        List<ScreensaverCollection> screensaverCollectionList = new ArrayList<>();

        // Builds the list in array order; an empty array gives an empty list.
        for (int index = 0; index < screensaverCollectionJsonArray.length(); ++index) {
            final JSONObject screensaverCollectionJson = screensaverCollectionJsonArray.getJSONObject(
                    index);
            // JSON null becomes a null name; a missing key throws.
            final String name = JSONObject.NULL.equals(screensaverCollectionJson.get(
                    KEY_COLLECTION_NAME)) ? null : screensaverCollectionJson.getString(
                    KEY_COLLECTION_NAME);
            final String id = screensaverCollectionJson.getString(KEY_COLLECTION_ID);
            // An unknown type name makes valueOf throw IllegalArgumentException, which deserialize
            // wraps.
            final ScreensaverCollection.CollectionType type =
                    ScreensaverCollection.CollectionType.valueOf(screensaverCollectionJson.getString(KEY_COLLECTION_TYPE)
                    );

            final BasicScreensaverCollection screensaverCollection = new BasicScreensaverCollection(name,
                    id, type
            );
            screensaverCollectionList.add(screensaverCollection);
        }

        return screensaverCollectionList;
    }
}

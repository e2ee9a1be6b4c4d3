/*
 * Checks that a collection selection survives a round trip through
 * ScreensaverCollectionSelectionSerializer, keeping its source, creation and sync timestamps and
 * its collection list. Serialized text that declares version 2 is refused with IOException. The
 * test also covers how CollectionIdFormatConverter maps between the DPS form, which is a type
 * prefix and a dash before the id, and the bare CDS id.
 */
package com.amazon.ftv.screensaver.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection.CollectionType;
import com.amazon.ftv.screensaver.framework.utils.CollectionIdFormatConverter;
import com.amazon.ftv.screensaver.framework.utils.CollectionTypeConversionException;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Collection selection saved and read back, and collection id/type conversion. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionSelectionTest {
    private final ScreensaverCollectionSelectionSerializer serializer = new ScreensaverCollectionSelectionSerializer();

    @Test
    public void selectionSurvivesSerialization() throws IOException {
        // One collection has a null name, so the round trip also covers null fields; the trailing
        // arguments are source 2, creation time 1000 and sync time 2000.
        ScreensaverCollectionSelection selection = new BasicScreensaverCollectionSelection(Arrays.asList(
                new BasicScreensaverCollection("Trip", "album-abc", CollectionType.ALBUM),
                new BasicScreensaverCollection(null, "favorite-default", CollectionType.FAVORITE)), 2, 1000L, 2000L);

        ScreensaverCollectionSelection restored = serializer.deserialize(serializer.serialize(selection));

        assertEquals(2, restored.getSource());
        assertEquals(1000L, restored.getCreationTimestamp());
        assertEquals(2000L, restored.getSyncTimestamp());
        assertEquals(selection.getSelectedScreensaverCollections(), restored.getSelectedScreensaverCollections());
    }

    @Test
    public void otherFormatVersionIsRefused() {
        // A payload that declares version 2 is refused with IOException instead of being parsed
        // into a selection.
        assertThrows(IOException.class, () -> serializer.deserialize(
                "{\"version\":2,\"screensaverCollectionSelection\":null}"));
    }

    @Test
    public void collectionIdsConvertBetweenDpsAndCds() throws CollectionTypeConversionException {
        CollectionIdFormatConverter converter = new CollectionIdFormatConverter();

        // Only the first dash separates the prefix from the id, so "album-a-b" keeps "a-b" as its
        // CDS id.
        assertEquals("a-b", converter.convertCollectionIdFromDpsToCds("album-a-b"));
        assertEquals(CollectionType.RECENT_YOURS, converter.getCollectionTypeFromDpsId("recent-default"));
        assertEquals("folder-abc", converter.convertCollectionIdFromCdsToDps("abc", CollectionType.FOLDER));
        // A null CDS id for FAVORITE becomes the "default" suffix, which mirrors "recent-default"
        // above.
        assertEquals("favorite-default", converter.convertCollectionIdFromCdsToDps(null, CollectionType.FAVORITE));
        // A prefix with nothing after its dash does not count as DPS format.
        assertFalse(converter.isIdInDpsFormat("folder-"));
        // An id with no type prefix cannot be converted and throws instead.
        assertThrows(CollectionTypeConversionException.class, () -> converter.convertCollectionIdFromDpsToCds("abc"));
        // The bare "RECENT" name maps to RECENT_YOURS, the same type the "recent-default" id
        // gives.
        assertEquals(CollectionType.RECENT_YOURS, CollectionType.convertFromDpsFormat("RECENT"));
    }
}

package com.amazon.ftv.screensaver.framework.utils;

import com.amazon.ftv.screensaver.framework.BasicScreensaverCollection;
import com.amazon.ftv.screensaver.framework.BasicScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;

import java.util.Arrays;
import java.util.List;

/**
 * Creates {@link ScreensaverCollection} and {@link ScreensaverCollectionSelection} instances.
 */
public final class ScreensaverCollectionFactory {
    private ScreensaverCollectionFactory() {
        // not intended for instantiation
    }

    /**
     * Creates the {@link ScreensaverCollection} from the given parameters.
     *
     * @param id          Id of the Collection
     * @param displayName Name of the Collection
     * @param type        Type of the Collection
     * @return The {@link ScreensaverCollection}
     */
    public static ScreensaverCollection newCollection(final String id, final String displayName,
                                                      ScreensaverCollection.CollectionType type) {
        return new BasicScreensaverCollection(displayName, id, type);
    }

    /**
     * Creates a single element {@link ScreensaverCollectionSelection} from the given collection.
     *
     * @param collection  The {@link ScreensaverCollection}
     * @param source      The selection source
     * @param systemUtil  The {@link SystemUtil}
     * @return The {@link ScreensaverCollectionSelection}
     */
    public static ScreensaverCollectionSelection newCollectionSelection(final ScreensaverCollection collection, final int source, SystemUtil systemUtil) {
        // Arrays.asList returns a fixed-size list, so this list always holds exactly the one
        // collection and cannot grow or shrink.
        return new BasicScreensaverCollectionSelection(Arrays.asList(collection), source, systemUtil);
    }

    /**
     * Creates a {@link ScreensaverCollectionSelection} from the given {@code List<ScreensaverCollection>}.
     *
     * @param collections List of {@link ScreensaverCollection}
     * @param source      The selection source
     * @param systemUtil  The {@link SystemUtil}
     * @return The {@link ScreensaverCollectionSelection}
     */
    public static ScreensaverCollectionSelection newCollectionSelection(final List<ScreensaverCollection> collections,
                                                                        final int source, final SystemUtil systemUtil) {
        // The caller's list is passed on as is; nothing here copies it or checks it for null or
        // emptiness.
        return new BasicScreensaverCollectionSelection(collections, source, systemUtil);
    }

    /**
     * Creates a {@link ScreensaverCollectionSelection} from the given {@link ScreensaverCollection} parameters.
     *
     * @param id          Id of the Collection
     * @param displayName Name of the Collection
     * @param type        Type of the Collection
     * @param source      The selection source
     * @param systemUtil  The {@link SystemUtil}
     * @return The {@link ScreensaverCollectionSelection}
     */
    public static ScreensaverCollectionSelection newCollectionSelection(final String id, final String displayName, final ScreensaverCollection.CollectionType type, final int source,
                                                                        final SystemUtil systemUtil) {
        // Same as calling newCollection and then the single-collection overload; id, displayName
        // and type are not checked here.
        final ScreensaverCollection collection = ScreensaverCollectionFactory.newCollection(id, displayName, type);
        return ScreensaverCollectionFactory.newCollectionSelection(collection, source, systemUtil);
    }
}

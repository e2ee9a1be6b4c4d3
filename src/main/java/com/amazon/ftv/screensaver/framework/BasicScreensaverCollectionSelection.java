/*
 * Immutable record of a chosen list of collections, an int source, and creation and sync times;
 * Lombok adds getters and equality.
 */
package com.amazon.ftv.screensaver.framework;

import androidx.annotation.NonNull;

import com.amazon.ftv.screensaver.framework.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
public class BasicScreensaverCollectionSelection implements ScreensaverCollectionSelection {

    private final List<ScreensaverCollection> selectedScreensaverCollections;
    private final int source;
    private final long creationTimestamp;
    private final long syncTimestamp;

    public BasicScreensaverCollectionSelection(@NonNull final List<ScreensaverCollection> selectedScreensaverCollections, int source,
            @NonNull final SystemUtil systemUtil) {
        // Stamps creation with the SystemUtil clock and leaves the sync time at 0.
        this(selectedScreensaverCollections, source, systemUtil.currentTimeMillis(), 0);
    }

    public BasicScreensaverCollectionSelection(@NonNull final List<ScreensaverCollection> selectedScreensaverCollections, int source,
            final long creationTimestamp, final long syncTimestamp) {
        this.source = source;
        this.creationTimestamp = creationTimestamp;
        this.syncTimestamp = syncTimestamp;
        // Copies before wrapping, so later edits to the caller's list do not show through and the
        // getter returns a read-only list; a null list fails in the ArrayList copy.
        this.selectedScreensaverCollections = Collections.unmodifiableList(new ArrayList<>(selectedScreensaverCollections));
    }
}

/*
 * Represents a selection with no collections: both timestamps are zero and the source is the
 * interface's UNSYNCABLE constant.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic empty implementation of the {@link ScreensaverCollectionSelection} interface.
 */
public class EmptyScreenSaverCollectionSelection implements ScreensaverCollectionSelection {

    @Override
    public List<ScreensaverCollection> getSelectedScreensaverCollections() {
        // Each call builds a new list, so a caller that adds to it does not affect later calls.
        return new ArrayList<>();
    }

    @Override
    public long getCreationTimestamp() {
        return 0;
    }

    @Override
    public int getSource() {
        return UNSYNCABLE;
    }

    @Override
    public long getSyncTimestamp() {
        return 0;
    }
}

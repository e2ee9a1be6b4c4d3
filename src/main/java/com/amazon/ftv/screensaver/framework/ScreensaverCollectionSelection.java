package com.amazon.ftv.screensaver.framework;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Contains the user's selected collections to use.
 */
public interface ScreensaverCollectionSelection {
    /**
     * The screen saver was instantiated for the first time, yielding no collection selections
     */
    int FACTORY = 0;
    /**
     * The selection was migrated from another settings source.
     */
    int MIGRATION = 336130;
    /**
     * The selection was synced.
     */
    int SYNCED = 594514;
    /**
     * The screen saver was not able to sync remotely, but still can use local data.
     */
    int UNSYNCABLE = 609026;
    /**
     * The user changed the collections to use.
     */
    int CHANGED = 759567;
    /**
     * The collection selection data was never intended to persist.
     */
    int TRANSIENT = 768085;
    /**
     * SOURCE retention keeps this annotation only for compile-time checks. Sources are plain ints
     * compared by value, so stored values must keep these numbers. FACTORY equals the int default
     * 0.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SelectionSource {}

    /**
     * @return The selection source.
     */
    @SelectionSource
    int getSource();
    /**
     * @return The time that it was created.
     */
    long getCreationTimestamp();
    /**
     * @return The time that the collections were last synced, if applicable.
     */
    long getSyncTimestamp();
    /**
     * Grab the ScreensaverCollections that are currently users selected settings in this object.
     *
     * @return A list of the ScreensaverCollections that are currently selected.
     */
    List<ScreensaverCollection> getSelectedScreensaverCollections();
}

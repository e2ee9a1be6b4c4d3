package com.amazon.layoutmanager.common.storage;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.amazon.layoutmanager.common.CoreAPI;
import com.amazon.layoutmanager.common.csm.WidgetDirectiveHandler;
import com.amazon.layoutmanager.common.utils.LogUtils;
import com.google.common.io.Files;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/** Cache for directives intended for Widgets. */
public final class WidgetDirectiveCache {
    private static final String TAG = "[com.amazon.widgets]" + WidgetDirectiveCache.class.getSimpleName();
    private static final String CACHE_FILE_NAME = "pending_widget_directives.cache";

    /**
     * Replaceable through setInstance. The directive list itself lives in static state shared by
     * every instance.
     */
    private static WidgetDirectiveCache sInstance;
    /**
     * Last list read from or written to disk. It stays null until the first disk access, and
     * isEmpty relies on that.
     */
    static ArrayList<Directive> sMemoryCache;

    /**
     * Sets the singleton instance.
     *
     * @param instance instance to set.
     */
    public static void setInstance(final WidgetDirectiveCache instance) {
        sInstance = instance;
    }

    private WidgetDirectiveCache() {}

    /**
     * Obtains the singleton instance of the widget directive cache.
     *
     * @return The widget directive cache.
     */
    public synchronized static WidgetDirectiveCache getInstance() {
        if (sInstance == null) {
            sInstance = new WidgetDirectiveCache();
        }
        return sInstance;
    }

    /**
     * Destroys the singleton instance.
     */
    public static void destroy() {
        sInstance = null;
    }

    /**
     * Pushes intent to cache.
     *
     * @param context The context.
     * @param intent The received broadcast intent.
     */
    public synchronized static void push(final Context context, final Intent intent) {
        LogUtils.info(TAG, "Adding intent to cache: " + intent.toUri(0));
        // Each push rereads and rewrites the whole file, so its cost grows with the number of
        // pending directives.
        final ArrayList<Directive> directiveList = readFromDisk(context);
        // Appending keeps file order equal to arrival order, and processPending replays in that
        // order.
        directiveList.add(DirectiveIntent.fromIntent(intent));
        writeToDisk(context, directiveList);
    }

    /**
     * Processes all stored directives in the order they were received. Note that all rebroadcasted
     * directives will be returned back to widget processing.
     *
     * @param context The context.
     */
    public void processPending(final Context context) {
        synchronized (WidgetDirectiveCache.class) {
        final ArrayList<Directive> directiveList = readFromDisk(context);
        // An empty cache returns here, so the locale-change notification below is skipped too.
        if (directiveList.isEmpty()) {
            LogUtils.info(TAG, "Directive cache empty, not rebroadcasting anything.");
            return;
        }
        LogUtils.info(TAG, "Rebroadcasting " + directiveList.size() + " directives stored in cache...");

        // Each directive is removed once handed off, so a completed loop leaves an empty list for
        // the final write.
        final Iterator<Directive> iterator = directiveList.iterator();
        while(iterator.hasNext()){
            final Directive directive = iterator.next();
            LogUtils.debug(TAG, "Processing directive: " + directive);
            final Intent intent = DirectiveIntent.toIntent(directive);
            // The action is rebuilt as namespace + "_" + name; namespace "Alerts" and name
            // "SetAlert" give "Alerts_SetAlert".
            final String action = directive.getNamespace() + "_" + directive.getName();
            intent.setAction(action);
            WidgetDirectiveHandler.handleDirective(context, intent);
            iterator.remove();
        }

        // Manually inform all providers of a locale change
        CoreAPI.getInstance().onLocaleChange();
        // The file is rewritten only after every directive was handled. If handling throws midway,
        // the full list stays on disk.
        writeToDisk(context, directiveList);
        }
    }

    /**
     * Returns true if directive cache is empty, false otherwise.
     *
     * @param context The context.
     * @return true if directive cache is empty, false otherwise.
     */
    public synchronized boolean isEmpty(final Context context) {
        // Once a read or write has filled the memory copy it is used directly. Before that, the
        // disk is read, which also fills it.
        if (sMemoryCache == null) {
            return readFromDisk(context).isEmpty();
        }
        return sMemoryCache.isEmpty();
    }

    /**
     * Reads stored directives from local disk.
     *
     * @param context The context.
     * @return List of stored directive.
     */
    private static ArrayList<Directive> readFromDisk(final Context context) {
        // Any read or parse failure falls back to this empty list. A missing file is the normal
        // case before the first push.
        ArrayList<Directive> directiveList = new ArrayList<Directive>();
        try {
            final byte[] bytes = Files.toByteArray(context.getFileStreamPath(CACHE_FILE_NAME));
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                // Rewinds after unmarshalling so reading starts from the first byte.
                parcel.setDataPosition(0);

                // Must match the layout written by writeTypedArray in writeToDisk; change both
                // together.
                directiveList =  parcel.createTypedArrayList(Directive.CREATOR);
            } finally {
                parcel.recycle();
            }
        } catch (FileNotFoundException e) {
            LogUtils.debug(TAG, "Cache file doesn't exist, using empty cache");
        } catch (IOException ioe) {
            LogUtils.error(TAG, "Failed to read intent cache file, using empty cache: " + ioe);
        } catch (IllegalArgumentException iae) {
            LogUtils.error(TAG, "Failed to parse intent cache file, using empty cache: " + iae);
        } catch (NullPointerException npe) {
            LogUtils.error(TAG, "Failed to find intent cache file, using empty cache: " + npe);
        }
        LogUtils.debug(TAG, "Read directiveList from cache: " + directiveList);
        // Every disk read replaces the memory copy.
        sMemoryCache = directiveList;
        return directiveList;
    }

    /**
     * Flush cache to disk.
     *
     * @param context The context.
     * @param directiveList The directive cache.
     */
    private static void writeToDisk(
            final Context context, final ArrayList<Directive> directiveList) {
        LogUtils.debug(TAG, "Writing directiveList: " + directiveList);
        // The memory copy is updated before writing, so it holds the new list even if the disk
        // write fails.
        sMemoryCache = directiveList;
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedArray(directiveList.toArray(new Directive[0]), 0);
        final byte[] bytes = parcel.marshall();
        parcel.recycle();
        try {
            // MODE_PRIVATE replaces any existing file rather than appending to it.
            final FileOutputStream outputStream = context.openFileOutput(CACHE_FILE_NAME, Context.MODE_PRIVATE);
            try {
                outputStream.write(bytes);
            } finally {
                outputStream.close();
            }
        } catch (IOException ioe) {
            LogUtils.error(TAG, "Failed to write directive cache: " + ioe);
        } catch (NullPointerException npe) {
            LogUtils.error(TAG, "Failed to write directive cache: " + npe);
        }
    }
}

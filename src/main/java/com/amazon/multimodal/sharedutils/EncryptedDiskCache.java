package com.amazon.multimodal.sharedutils;

import android.content.Context;
import android.os.SystemClock;

import com.amazon.multimodal.sharedutils.crypto.KeyStoreCipher;
import com.amazon.multimodal.sharedutils.crypto.KeyStoreCipherFactory;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.io.FileUtils;

/**
 * An disk cache class to allow real time encryption of data.
 */
public class EncryptedDiskCache {

    final private static String TAG = "EncryptedDiskCache";

    private final KeyStoreCipher mCipher;
    private DiskLruCache mDiskCache;
    private final FileStreamHelper mFileStreamHelper;
    private final HashFunction mHashFunction;
    private final CacheTelemetryProvider cacheTelemetryProvider;
    private final int mVersion;
    private final int mValueCount;

    /**
     * Deletes everything inside d, but not d itself. Subdirectories are emptied before their own
     * delete, because a non-empty directory cannot be deleted. A failed delete is only logged, so
     * some files may remain. d must be a readable directory: listFiles returns null otherwise, and
     * the loop then throws.
     */
    static void cleanDirectory(File d) {
        for (File f : d.listFiles()) {
            if (f.isDirectory()) {
                cleanDirectory(f);
            }
            if (!f.delete()) {
                LogUtils.error(TAG, "unable to delete %s", f.getAbsolutePath());
            }
        }
    }

    /**
     * mkdir creates only the last path element, so the parent directory must already exist.
     * clearCache applies only to a directory that already existed; a new one is empty anyway. An
     * IOException from opening becomes an IllegalStateException, so the public constructors throw
     * unchecked.
     */
    static DiskLruCache openDiskLruCache(File savePath, int cache_size, int version,
            int db_count, LruCacheProvider lruCacheProvider, boolean clearCache) {
        try {
            if (!savePath.exists()) {
                if (!savePath.mkdir()) {
                    throw new IllegalStateException("failed to create the cache directory.");
                }
            } else if (clearCache) {
                cleanDirectory(savePath);
            }
            // The provider takes maxSize last, unlike this method's own parameter order.
            return lruCacheProvider.provide(savePath, version, db_count, cache_size);
        } catch (IOException e) {
            throw new IllegalStateException("Couldn't open DiskLruCache", e);
        }
    }

    public EncryptedDiskCache(Context context, File savePath,
            int cache_size, int version, int db_count, boolean clearCache, CacheTelemetryProvider telemetryProvider) {
        this(openDiskLruCache(savePath, cache_size, version,
                db_count, new DiskLruCacheProvider(), clearCache),
                KeyStoreCipherFactory.getKeyStoreCipher(context),
                new FileStreamHelper(),
                Hashing.sha256(), telemetryProvider, version, db_count);
    }

    public EncryptedDiskCache(Context context, File savePath,
                              int cache_size, int version, int db_count, boolean clearCache) {
        this(context, savePath, cache_size, version, db_count, clearCache, new NoOpCacheTelemetryProvider());
    }

    /**
     * Default constructor
     * @param context          application context (do not pass in Activity context).
     * @param savePath         a {@link File} object to indicate where to hold the disk cache
     * @param cache_size       max cache size
     * @param version          application version number
     * @param db_count         number of values per cache entry
     * @param telemetryProvider CacheTelemetryProvider object
     */
    public EncryptedDiskCache(Context context, File savePath,
                              int cache_size, int version, int db_count, CacheTelemetryProvider telemetryProvider) {
        // Without a clearCache argument, existing cache contents are wiped on every construction.
        this(context, savePath, cache_size, version, db_count, true, telemetryProvider);
    }

    /**
     * Default constructor
     * @param context          application context (do not pass in Activity context).
     * @param savePath         a {@link File} object to indicate where to hold the disk cache
     * @param cache_size       max cache size
     * @param version          application version number
     * @param db_count         number of values per cache entry
     */
    public EncryptedDiskCache(Context context, File savePath,
                              int cache_size, int version, int db_count) {
        this(context, savePath, cache_size, version, db_count, new NoOpCacheTelemetryProvider());
    }

    /**
     * Takes every collaborator ready-made so tests can inject them; no directory is created or
     * cleared here. version and db_count are those diskCache was opened with; clearCache reopens
     * it with them.
     */
    EncryptedDiskCache(DiskLruCache diskCache, KeyStoreCipher cipher, FileStreamHelper helper, HashFunction hashFunction, CacheTelemetryProvider telemetryProvider, int version, int db_count) {
        mCipher = cipher;
        mDiskCache = diskCache;
        mFileStreamHelper = helper;
        mHashFunction = hashFunction;
        this.cacheTelemetryProvider = telemetryProvider;
        mVersion = version;
        mValueCount = db_count;
    }

    public static class ItemGetRequest {
        public final int itemId;
        public final boolean decrypt;

        public ItemGetRequest(int itemId, boolean decrypt) {
            this.itemId = itemId;
            this.decrypt = decrypt;
        }
    }

    public static class ItemPutRequest {
        public final int itemId;
        public final boolean encrypt;
        public final byte[] bytes;

        public ItemPutRequest(int itemId, boolean encrypt, byte[] bytes) {
            this.itemId = itemId;
            this.encrypt = encrypt;
            this.bytes = bytes;
        }
    }

    /**
     * Get data from disk cache.
     *
     * @param key         unique key to map to the data element in cache
     * @param requestedItems a {@link List} of {@link ItemGetRequest} requests of data items who share the same key
     * @return a {@link Map} which maps from {@link ItemGetRequest#itemId} from input request list to its real data
     */
    public Map<Integer, byte[]> get(final String key, List<ItemGetRequest> requestedItems, DiskCacheFailureCallbacks diskCacheFailureCallbacks) {
        LogUtils.debug(this, "get data for key %s", LogUtils.suppressPii(key));
        Long startTime = SystemClock.elapsedRealtime();
        // A cipher that is not functional is reported as a READ failure and counted as a miss;
        // nothing is read from disk.
        if (!mCipher.isFunctional()) {
            LogUtils.info(this, "cipher error!");
            if (diskCacheFailureCallbacks != null) {
                diskCacheFailureCallbacks.onCipherFailure(DiskCacheFailureCallbacks.Operation.READ);
            }
            this.cacheTelemetryProvider.recordCacheMiss();
            return null;
        }
        final String internalKey = generateInternalKey(key);
        try {
            // Returns null, never an empty map, on a miss, a cipher failure or a read/decrypt
            // error, so callers must null-check. An empty request list on a hit yields an empty
            // map and counts as a hit.
            final DiskLruCache.Value value = mDiskCache.get(internalKey);
            if (value != null) {
                Map<Integer, byte[]> dataMap = new HashMap<>();
                // Any read or decrypt failure aborts the whole request and drops items already
                // collected. A repeated itemId keeps the last result. itemId indexes the entry's
                // values, so it must be below db_count.
                for (ItemGetRequest itemGetRequest : requestedItems) {
                    final File file = value.getFile(itemGetRequest.itemId);
                    byte[] data = mFileStreamHelper.fileToBytes(file);
                    // Cipher calls are serialized on the shared cipher instance; put locks the
                    // same object.
                    synchronized (mCipher) {
                        if (itemGetRequest.decrypt) {
                            data = mCipher.decryptBytes(data);
                        }
                        dataMap.put(itemGetRequest.itemId, data);
                    }
                }
                this.cacheTelemetryProvider.recordCacheHit();
                // Latency is recorded only on hits.
                this.cacheTelemetryProvider.recordGetLatency(SystemClock.elapsedRealtime() - startTime);
                return dataMap;
            }
            this.cacheTelemetryProvider.recordCacheMiss();
            LogUtils.info(this, "Failed to get file for image data for key %s", LogUtils.suppressPii(key));
            return null;
        } catch (IOException | IllegalBlockSizeException e) {
            LogUtils.error(this, e, "Failed to get image data for key %s", LogUtils.suppressPii(key));
            if (diskCacheFailureCallbacks != null) {
                diskCacheFailureCallbacks.onCacheReadException(e);
            }
        }
        this.cacheTelemetryProvider.recordCacheMiss();
        return null;
    }

    public Map<Integer, byte[]> get(final String key, List<ItemGetRequest> requestedItems) {
        return get(key, requestedItems, null);
    }

    /**
     * Put all data into disk cache
     *
     * @param key    unique key to map to the data element in cache
     * @param items  a list of data items got the same key
     */
    public void  put(final String key, List<ItemPutRequest> items, DiskCacheFailureCallbacks diskCacheFailureCallbacks) {
        LogUtils.debug(this, "set data for key %s", LogUtils.suppressPii(key));
        Long startTime = SystemClock.elapsedRealtime();
        // Unlike get, a cipher failure here records no telemetry.
        if (!mCipher.isFunctional()) {
            LogUtils.info(this, "cipher error!");
            if (diskCacheFailureCallbacks != null) {
                diskCacheFailureCallbacks.onCipherFailure(DiskCacheFailureCallbacks.Operation.WRITE);
            }
            return;
        }
        final String internalKey = generateInternalKey(key);
        try {
            final DiskLruCache.Editor editor = mDiskCache.edit(internalKey);
            if (editor == null) {
                // occurs when other clients are editing the cache entry of this key.
                LogUtils.error(this, "Editor is null for the key: %s", LogUtils.suppressPii(key));
                // The items are not stored and no callback fires.
                return;
            }
            try {
                for (ItemPutRequest itemPutRequest : items) {
                    synchronized (mCipher) {
                        byte[] data;
                        if (itemPutRequest.encrypt) {
                            data = mCipher.encryptBytes(itemPutRequest.bytes);
                        } else {
                            data = itemPutRequest.bytes;
                        }
                        mFileStreamHelper.writeStreamToFile(editor.getFile(itemPutRequest.itemId), data);
                        // Counts the bytes as stored, which means after encryption when it was
                        // requested.
                        this.cacheTelemetryProvider.recordBytesWritten(data.length);
                        // Measured from the start of put, so it is cumulative: three items
                        // finishing at 4, 9 and 15 ms record 4, 9 and 15.
                        this.cacheTelemetryProvider.recordPutLatency(SystemClock.elapsedRealtime() - startTime);
                    }
                }
                // Commit runs only when every write succeeded; an IOException from commit is
                // reported like a write failure.
                editor.commit();
            } finally {
                editor.abortUnlessCommitted();
            }
        } catch (IOException e) {
            LogUtils.error(this, e, "Failed to set data for key %s", LogUtils.suppressPii(key));
            if (diskCacheFailureCallbacks != null) {
                diskCacheFailureCallbacks.onCacheWriteException(e);
            }
        }
    }

    /**
     * Put all data into disk cache
     *
     * @param key    unique key to map to the data element in cache
     * @param items  a list of data items got the same key
     */
    public void put(final String key, List<ItemPutRequest> items) {
        put(key, items, null);
    }

    /**
     * @param key    unique key to map to the data element in cache
     * @return true if an item exists in cache for the key, false otherwise.
     */
    public boolean contains(final String key, DiskCacheFailureCallbacks diskCacheFailureCallbacks) {
        LogUtils.debug(this, "check key %s existence", LogUtils.suppressPii(key));
        // Only checks that an entry exists and never consults the cipher, so true here does not
        // guarantee that get succeeds.
        final String internalKey = generateInternalKey(key);
        try {
            final DiskLruCache.Value value = mDiskCache.get(internalKey);
            if (value != null) {
                return true;
            }
        } catch (IOException e) {
            LogUtils.error(this, e, "Failed to get check key %s existence", LogUtils.suppressPii(key));
            if (diskCacheFailureCallbacks != null) {
                diskCacheFailureCallbacks.onCacheReadException(e);
            }
        }
        return false;
    }

    /**
     * @param key    unique key to map to the data element in cache
     * @return true if an item exists in cache for the key, false otherwise.
     */
    public boolean contains(final String key) {
        return contains(key, null);
    }

    /**
     * clear the disk cache
     */
    public void clearCache() {
        try {
            mDiskCache.delete();
            // delete also closes the cache, so it is opened again, empty, for later calls.
            mDiskCache = DiskLruCache.open(mDiskCache.getDirectory(), mVersion, mValueCount, mDiskCache.getMaxSize());
        } catch (IOException e) {
            LogUtils.error(this, e, "failed to clear the image cache!");
        } finally {
            // The keys are cleared even if deleting the files throws.
            mCipher.clearKeys();
        }
    }

    /**
     * remove a key-value object from the disk cache.
     */
    public void remove(final String key) {
        LogUtils.debug(this, "remove key %s", LogUtils.suppressPii(key));
        final String internalKey = generateInternalKey(key);
        try {
            // Failures are only logged; no callback is available here.
            mDiskCache.remove(internalKey);
        } catch (IOException e) {
            LogUtils.error(this, e, "Failed to remove key %s", LogUtils.suppressPii(key));
        }
    }

    /**
     * Generate an internal key which satisfies the DiskLruCache requirement
     */
    private String generateInternalKey(String key) {
        // Hashing gives every key a fixed-length hex name. With SHA-256 from the public
        // constructors that is 64 lowercase hex characters, whatever the length or characters of
        // the original key. Equal keys always map to the same entry.
        return mHashFunction.hashString(key, StandardCharsets.UTF_8).toString();
    }

    /**
     * Lets tests supply a cache without going through DiskLruCache.open.
     */
    interface LruCacheProvider {
        DiskLruCache provide(File file, int appVersion, int valueCount, int maxSize) throws IOException;
    }

    private static class DiskLruCacheProvider implements LruCacheProvider {
        @Override
        public DiskLruCache provide(File file, int appVersion, int valueCount, int maxSize) throws IOException {
            return DiskLruCache.open(file, appVersion, valueCount, maxSize);
        }
    }

    static class FileStreamHelper {
        /**
         * Reads the whole file into memory.
         */
        byte[] fileToBytes(final File file) throws IOException {
            return FileUtils.readFileToByteArray(file);
        }

        void writeStreamToFile(final File file, final byte[] data) throws IOException {
            FileUtils.writeByteArrayToFile(file, data);
        }
    }
}

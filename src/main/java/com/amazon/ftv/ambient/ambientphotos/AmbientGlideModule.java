package com.amazon.ftv.ambient.ambientphotos;

import android.content.Context;
import android.util.Log;

import com.amazon.ftv.ambient.ambientphotos.cachemanager.CacheManager;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Configures Glide for this app. It sets the decode format and the sizes of the bitmap pool, disk
 * cache and memory cache. It also adds a listener that reports the bytes of newly fetched files to
 * CacheManager.
 */
public class AmbientGlideModule extends AppGlideModule {

    private static final String TAG = "AmbientPhotos-" + AmbientGlideModule.class.getSimpleName();

    /**
     * 1024 * 1024 = 1,048,576. Because this is a long, the products below are computed in long
     * arithmetic. For example, 100 MB is 104,857,600 bytes.
     */
    private static final long MB_TO_BYTES = 1024 * 1024;

    /**
     * 30 * 1,048,576 = 31,457,280 bytes. The boxed Long is unboxed when it is passed to
     * LruBitmapPool.
     */
    private static final Long DEFAULT_BITMAP_POOL_SIZE_BYTES = 30 * MB_TO_BYTES;

    // Allow 100 MB for disk cache
    private static final Long DEFAULT_PHOTO_DISK_CACHE_SIZE_BYTES = 100 * MB_TO_BYTES;

    /**
     * 20 * 1,048,576 = 20,971,520 bytes.
     */
    private static final Long DEFAULT_MEMORY_CACHE_SIZE_BYTES = 20 * MB_TO_BYTES;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // fetch the current component; may be null
        AmbientComponent component = AmbientLibrary.getAmbientComponent();

        // decode bitmaps preferring ARGB_8888
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));

        // With a component, all three sizes come from remote configuration, and the defaults below
        // are not mixed in.
        if (component != null) {
            RemoteConfigurationUtil remoteConfigurationUtil = component.getRemoteConfigurationUtil();
            builder.setBitmapPool(new LruBitmapPool(remoteConfigurationUtil.getBitmapPoolSizeBytes()));
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, remoteConfigurationUtil.getPhotoDiskCacheSizeBytes()));
            builder.setMemoryCache(new LruResourceCache(remoteConfigurationUtil.getMemoryCacheSizeBytes()));
        } else {
            // if the component is null, then retain the default cache specifications.
            builder.setBitmapPool(new LruBitmapPool(DEFAULT_BITMAP_POOL_SIZE_BYTES));
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DEFAULT_PHOTO_DISK_CACHE_SIZE_BYTES));
            builder.setMemoryCache(new LruResourceCache(DEFAULT_MEMORY_CACHE_SIZE_BYTES));
        }

        // The RequestListener here is used to measure bandwidth consumption whenever a source is loaded and available for target use.
        // Bandwidth usage is reported only when the source is loaded locally or remotely, not from a cache.
        builder.addGlobalRequestListener(new RequestListener<Object>() {

            /**
             * Returns true if the listener handled the failure and Glide should not do anything, and returns false
             * if Glide should handle it normally.
             */
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {

                Log.w(TAG, "onLoadFailed");
                // Returning false leaves failure handling, such as error requests, to Glide.
                return false;
            }

            /**
             * Returns true to stop Glide from calling the target's onResourceReady, and returns false
             * if Glide should handle it normally.
             */
            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // Only LOCAL and REMOTE loads are charged as bandwidth. Cache hits are never
                // counted.
                switch (dataSource) {
                    case MEMORY_CACHE:
                    case DATA_DISK_CACHE:
                    case RESOURCE_DISK_CACHE:
                        // this means that the resource was already available in cache
                        Log.d(TAG, "Resource is available in cache");
                        break;
                    case LOCAL:
                    case REMOTE:
                        // this means that the resource wasn't already available in cache: thus is being fetched over the bandwidth
                        // and thus needs to be accounted for by the cache manager
                        if (resource != null && resource instanceof File) {
                            long fileSize = ((File) resource).length();
                            Log.i(TAG, "bandwidth usage: " + fileSize);
                            // The component is looked up at load time rather than captured in
                            // applyOptions. If either the component or its CacheManager is null,
                            // the usage is dropped without a report.
                            AmbientComponent component = AmbientLibrary.getAmbientComponent();
                            if (component == null) {
                                break;
                            }
                            CacheManager cacheManager = component.getCacheManager();
                            if (cacheManager == null) {
                                break;
                            }
                            cacheManager.bandwidthListener(fileSize);
                        }
                        break;
                    default:
                        break;
                }
                // Always returns false, so the target still receives the resource. The listener
                // only observes.
                return false;
            }
        });
    }
}

/*
 * Keeps one process-wide HttpProxyCacheServer that proxies and caches streamed video on disk,
 * built lazily by getProxy with a size limit from remote configuration. releaseVideoCache shuts
 * the proxy down so the next getProxy builds a fresh one, and deleteVideoCache removes the cached
 * files. All three public methods synchronize on the class, so creation, shutdown and deletion
 * never interleave.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache;

import android.content.Context;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

import timber.log.Timber;

public class VideoCache {
    private static final String TAG = "AmbientPhotos-StockVideoCache";

    /**
     * Null until the first getProxy call and again after releaseVideoCache; read and written only
     * under the class lock.
     */
    private static HttpProxyCacheServer sharedProxy;
    private static final String CACHE_DIR = "video-cache";

    public static synchronized HttpProxyCacheServer getProxy(Context applicationContext) {
        HttpProxyCacheServer proxy = VideoCache.sharedProxy;
        if (proxy == null) {
            proxy = newProxy(applicationContext);
            VideoCache.sharedProxy = proxy;
        }
        return proxy;
    }

    /**
     * The cache directory sits in the parent of getFilesDir(), and deleteVideoCache rebuilds the
     * same path to find it.
     */
    private static HttpProxyCacheServer newProxy(Context applicationContext) {
        Timber.i("create HttpProxyCacheServer.");
        AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        RemoteConfigurationUtil remoteConfigurationUtil = ambientComponent.getRemoteConfigurationUtil();
        return new HttpProxyCacheServer.Builder(applicationContext)
            .cacheDirectory(new File(applicationContext.getFilesDir().getParent(), CACHE_DIR))
            .maxCacheSize(remoteConfigurationUtil.getVideoDiskCacheSizeBytes())
            .build();
    }

    public static synchronized void releaseVideoCache(){
        Timber.i("releaseVideoCache.");
        if(VideoCache.sharedProxy != null){
            VideoCache.sharedProxy.shutdown();
            VideoCache.sharedProxy = null;
        }
    }

    /**
     * Deletes only plain files directly inside the cache directory; subdirectories and the
     * directory itself remain, and a missing directory makes listFiles return null, so nothing
     * happens.
     */
    public static synchronized void deleteVideoCache(Context applicationContext) {
        File cacheDir = new File(applicationContext.getFilesDir().getParent(), CACHE_DIR);
        File[] children = cacheDir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.exists() && child.isFile()) {
                    child.delete();
                }
            }
        }
    }
}

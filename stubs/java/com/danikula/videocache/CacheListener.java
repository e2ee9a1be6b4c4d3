// Stand-in for com.danikula.videocache.CacheListener (video cache library, not served by Maven
// Central): callback of HttpProxyCacheServer as a video is written to the cache.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
  void onCacheAvailable(File cacheFile, String url, int percentsAvailable, long cacheAvailable);
}

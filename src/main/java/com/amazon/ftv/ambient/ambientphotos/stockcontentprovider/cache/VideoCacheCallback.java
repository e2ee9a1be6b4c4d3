/*
 * Declares a single callback that receives a long bandwidth value named nonBufferingBwBps.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache;

public interface VideoCacheCallback {
    void bandwidthListener(long nonBufferingBwBps);
}

// Stand-in for the APL renderer's caching package loader (com.amazon.apl.android.content.CachingPackageLoader):
// answers from the cache when it holds the package, else asks the upstream loader and caches what it returns.
package com.amazon.apl.android.content;

import com.amazon.apl.android.APLJSONData;
import com.amazon.apl.android.Content;
import com.amazon.apl.android.dependencies.IPackageLoader;

public class CachingPackageLoader implements IPackageLoader {
    private final IPackageLoader mUpstream;
    private final LruPackageCache mCache;

    public CachingPackageLoader(IPackageLoader upstream, LruPackageCache cache) {
        mUpstream = upstream;
        mCache = cache;
    }

    private static String key(Content.ImportRequest request) {
        return request.getPackageName() + ":" + request.getVersion();
    }

    @Override
    public void fetch(Content.ImportRequest request,
                      SuccessCallback<Content.ImportRequest, APLJSONData> successCallback,
                      FailureCallback<Content.ImportRequest> failureCallback) {
        APLJSONData cached = mCache.get(key(request));
        if (cached != null) {
            successCallback.onSuccess(request, cached);
            return;
        }
        mUpstream.fetch(request, (fetched, data) -> {
            mCache.put(key(fetched), data);
            successCallback.onSuccess(fetched, data);
        }, failureCallback);
    }
}

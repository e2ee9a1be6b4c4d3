// Stand-in for the renderer extension framework's registrar (com.amazon.alexaext): keeps the extension
// proxies a document may use, by URI.
package com.amazon.alexaext;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExtensionRegistrar {
    private final Map<String, ExtensionProxy> mProxies = new LinkedHashMap<>();

    public synchronized ExtensionRegistrar registerExtension(ExtensionProxy proxy) {
        Log.i("Stub", "ExtensionRegistrar.registerExtension " + proxy.getUri());
        mProxies.put(proxy.getUri(), proxy);
        return this;
    }

    public synchronized ExtensionProxy getExtension(String uri) {
        return mProxies.get(uri);
    }

    public synchronized boolean hasExtension(String uri) {
        return mProxies.containsKey(uri);
    }
}

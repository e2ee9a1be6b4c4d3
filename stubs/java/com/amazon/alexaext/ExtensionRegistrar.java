// Stand-in for the renderer extension framework's registrar (com.amazon.alexaext): keeps the extension
// proxies a document may use, by URI.
package com.amazon.alexaext;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExtensionRegistrar {
    private final Map<String, ExtensionProxy> mProxies = new LinkedHashMap<>();
    private final List<IExtensionProvider> mProviders = new ArrayList<>();

    public synchronized ExtensionRegistrar addProvider(IExtensionProvider provider) {
        Log.i("Stub", "ExtensionRegistrar.addProvider " + provider.getClass().getSimpleName());
        mProviders.add(provider);
        return this;
    }

    public synchronized ExtensionRegistrar registerExtension(ExtensionProxy proxy) {
        Log.i("Stub", "ExtensionRegistrar.registerExtension " + proxy.getUri());
        mProxies.put(proxy.getUri(), proxy);
        return this;
    }

    public synchronized ExtensionProxy getExtension(String uri) {
        ExtensionProxy proxy = mProxies.get(uri);
        for (int i = 0; proxy == null && i < mProviders.size(); i++) {
            proxy = mProviders.get(i).getExtension(uri);
        }
        return proxy;
    }

    public synchronized boolean hasExtension(String uri) {
        return mProxies.containsKey(uri);
    }
}

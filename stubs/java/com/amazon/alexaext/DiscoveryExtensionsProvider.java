// Stand-in for the renderer extension framework's discovery provider (com.amazon.alexaext): looks up extensions
// offered by other services on the device. This host offers none, so every lookup is logged and answers none.
package com.amazon.alexaext;

import android.content.Context;
import android.util.Log;

public class DiscoveryExtensionsProvider implements IExtensionProvider {
    private final Context mContext;

    public DiscoveryExtensionsProvider(Context context) {
        mContext = context;
        Log.i("Stub", "DiscoveryExtensionsProvider created for " + context.getPackageName());
    }

    @Override
    public ExtensionProxy getExtension(String uri) {
        Log.i("Stub", "DiscoveryExtensionsProvider.getExtension " + uri + ": no extension service on this device");
        return null;
    }
}

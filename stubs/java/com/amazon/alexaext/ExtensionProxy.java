// Stand-in for the renderer extension framework's extension proxy (com.amazon.alexaext): the renderer's
// handle on one extension, named by its URI.
package com.amazon.alexaext;

public abstract class ExtensionProxy {
    private final String mUri;

    protected ExtensionProxy(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }
}

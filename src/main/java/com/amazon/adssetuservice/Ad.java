/*
 * Abstract base for ad types that travel both as client input and as client output; it holds no
 * fields itself.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * Base of the display ads; the fields come from subclasses.
 */
public abstract class Ad implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.Ad");

    public int hashCode() {
        return Helper.hash(classNameHashCode);
    }

    /**
     * Any Ad equals any other Ad, whatever the subclass, which fits the single hash every instance
     * shares.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Ad)) {
            return false;
        }
        return true;
    }
}

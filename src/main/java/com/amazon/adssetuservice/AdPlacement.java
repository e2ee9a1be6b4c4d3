package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * Base of the placements an item asks ads for; the concrete type travels in the JSON as __type.
 */
public abstract class AdPlacement implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.AdPlacement");

    public int hashCode() {
        return Helper.hash(classNameHashCode);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AdPlacement)) {
            return false;
        }
        return true;
    }
}

/*
 * Fieldless abstract base for placement targets: its hash is a fixed class-name constant and
 * equals treats every TargetPlacement as equal, so any distinction between instances has to come
 * from subclass overrides.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public abstract class TargetPlacement implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.TargetPlacement");

    public int hashCode() {
        return Helper.hash(classNameHashCode);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TargetPlacement)) {
            return false;
        }
        return true;
    }
}

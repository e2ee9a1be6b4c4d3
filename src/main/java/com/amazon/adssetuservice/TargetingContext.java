/*
 * Fieldless abstract base for targeting contexts, extended by StructuredSearchContext: hashCode
 * returns one fixed value and equals returns true for any TargetingContext, giving subclasses a
 * neutral starting point to combine with their own fields.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public abstract class TargetingContext implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.TargetingContext");

    public int hashCode() {
        return Helper.hash(classNameHashCode);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TargetingContext)) {
            return false;
        }
        return true;
    }
}

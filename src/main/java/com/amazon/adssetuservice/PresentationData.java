/*
 * Abstract root for presentation payloads with no fields, so its hashCode is one fixed constant
 * and equals accepts any PresentationData; subclasses chain in their own fields through super
 * calls.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public abstract class PresentationData implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.PresentationData");

    public int hashCode() {
        return Helper.hash(classNameHashCode);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PresentationData)) {
            return false;
        }
        return true;
    }
}

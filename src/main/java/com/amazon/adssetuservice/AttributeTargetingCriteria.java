/*
 * Wraps a single Weblab value as a mutable bean usable as client input or output; hashCode and
 * equals depend only on that field, with the class-name hash also mixed into hashCode.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class AttributeTargetingCriteria implements ClientOutput, ClientInput {
    /**
     * Hash of the fully qualified class name, passed as the first hash argument so the type takes
     * part in every hash this class produces.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.AttributeTargetingCriteria");

    private Weblab weblab;

    public Weblab getWeblab() {
        return weblab;
    }

    public void setWeblab(Weblab weblab) {
        this.weblab = weblab;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, weblab);
    }

    public boolean equals(Object that) {
        if (!(that instanceof AttributeTargetingCriteria))
            return false;

        AttributeTargetingCriteria typedThat = (AttributeTargetingCriteria)that;
        return 
            (Helper.equals(weblab, typedThat.weblab));
    }
}

package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * A targeting attribute. No caller reads or sets its fields, so it carries none.
 */
public class Attribute implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.Attribute");

    public int hashCode() {
        return Helper.hash(classNameHashCode);
    }

    public boolean equals(Object obj) {
        return obj instanceof Attribute;
    }
}

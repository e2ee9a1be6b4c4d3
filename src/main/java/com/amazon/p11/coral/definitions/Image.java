package com.amazon.p11.coral.definitions;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * An image of a rotator item. No caller reads or sets its fields, so it carries none.
 */
public class Image implements ClientOutput, ClientInput
{

    private static final int classNameHashCode = Helper.hash("com.amazon.p11.coral.definitions.Image");

    @Override
    public int hashCode() {
        return Helper.hash(classNameHashCode);
    }

    @Override
    public boolean equals(Object obj) {
         return obj instanceof Image;
    }
}

/*
 * Base type for refresh-policy triggers and has no fields. Every instance hashes to the same value
 * and equals any other ExpiryTrigger, so subclasses must add fields if instances are to differ.
 */
package com.amazon.p11.coral.definitions;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class ExpiryTrigger implements ClientOutput, ClientInput
{

    private static final int classNameHashCode = Helper.hash("com.amazon.p11.coral.definitions.ExpiryTrigger");

    @Override
    public int hashCode() {
        return Helper.hash(classNameHashCode);
    }

    @Override
    public boolean equals(Object obj) {
         if (!(obj instanceof ExpiryTrigger)) {
            return false;
          }
    
         return (true);
    }
}

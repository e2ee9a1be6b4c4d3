/*
 * Expiry trigger with no fields, so every instance has the same hash and equals every other
 * OnTtlExpired.
 */
package com.amazon.p11.coral.definitions;

import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class OnTtlExpired extends ExpiryTrigger
{

    private static final int classNameHashCode = Helper.hash("com.amazon.p11.coral.definitions.OnTtlExpired");

    @Override
    public int hashCode() {
        return Helper.hash(super.hashCode(), classNameHashCode);
    }

    @Override
    public boolean equals(Object obj) {
         if (!(obj instanceof OnTtlExpired)) {
            return false;
          }
    
         // ExpiryTrigger.equals is true for any ExpiryTrigger, so the instanceof test above is
         // what decides the result.
         return (super.equals(obj));
    }
}

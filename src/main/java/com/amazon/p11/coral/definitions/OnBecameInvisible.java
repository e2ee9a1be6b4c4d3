/*
 * Expiry trigger carrying a reason string. Because the base ExpiryTrigger compares equal for every
 * instance, equality and hash here come down to the reason alone.
 */
package com.amazon.p11.coral.definitions;

import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class OnBecameInvisible extends ExpiryTrigger
{

    private String reason;

    public String getReason()
    {
        return this.reason;
    }

    /**
     * Accepts any string, including null. Nothing limits it to the VisibilityChangeReason
     * constants.
     */
    public void setReason(final String value)
    {
        this.reason = value;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.p11.coral.definitions.OnBecameInvisible");

    @Override
    public int hashCode() {
        return Helper.hash(super.hashCode(), classNameHashCode, reason);
    }

    @Override
    public boolean equals(Object obj) {
         if (!(obj instanceof OnBecameInvisible)) {
            return false;
          }
    
        OnBecameInvisible other = (OnBecameInvisible) obj;
         return (super.equals(obj) && Helper.equals(this.reason, other.reason));
    }
}

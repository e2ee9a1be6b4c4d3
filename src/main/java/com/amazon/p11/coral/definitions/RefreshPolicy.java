/*
 * Refresh rule for a BaseItem that pairs a list of ExpiryTrigger objects with a ttk value.
 * hashCode and equals cover both, so two policies with the same triggers and ttk are
 * interchangeable.
 */
package com.amazon.p11.coral.definitions;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class RefreshPolicy implements ClientOutput, ClientInput
{

    /**
     * The expiry triggers of this policy.
     */

    private List<ExpiryTrigger> expiryTriggers;

    /**
     * Returns the stored list itself, so callers who change it also change this policy.
     */
    public List<ExpiryTrigger> getExpiryTriggers()
    {
        return this.expiryTriggers;
    }

    public void setExpiryTriggers(final List<ExpiryTrigger> value)
    {
        this.expiryTriggers = value;
    }

    /**
     * Time-To-Kill of the item in milliseconds.
     */

    private long ttk;

    public long getTtk()
    {
        return this.ttk;
    }

    /**
     * A primitive long, so an unset ttk reads 0.
     */
    public void setTtk(final long value)
    {
        this.ttk = value;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.p11.coral.definitions.RefreshPolicy");

    @Override
    public int hashCode() {
        return Helper.hash(classNameHashCode, expiryTriggers, ttk);
    }

    @Override
    public boolean equals(Object obj) {
         if (!(obj instanceof RefreshPolicy)) {
            return false;
          }
    
        RefreshPolicy other = (RefreshPolicy) obj;
         return (Helper.equals(this.expiryTriggers, other.expiryTriggers) && Helper.equals(this.ttk, other.ttk));
    }
}

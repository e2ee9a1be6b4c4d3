/*
 * Abstract base for content items, holding a reporting string, a RefreshPolicy and a ttl that
 * FeatureRotatorItem and ItemReference inherit. hashCode and equals cover these three fields.
 * Subclasses call super.hashCode and super.equals to chain them into their own checks.
 */
package com.amazon.p11.coral.definitions;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public abstract class BaseItem implements ClientOutput, ClientInput
{

    /**
     * Used for tech messaging or on screen debugging.
     */

    private String metricReportingString;

    public String getMetricReportingString()
    {
        return this.metricReportingString;
    }

    public void setMetricReportingString(final String value)
    {
        this.metricReportingString = value;
    }

    /**
     * The refresh policy for this item.
     */

    private RefreshPolicy refreshPolicy;

    public RefreshPolicy getRefreshPolicy()
    {
        return this.refreshPolicy;
    }

    public void setRefreshPolicy(final RefreshPolicy value)
    {
        this.refreshPolicy = value;
    }

    /**
     * Time-to-live of the item in milliseconds.
     */

    private int ttl;

    public int getTtl()
    {
        return this.ttl;
    }

    /**
     * No range check: zero or negative values are stored as given.
     */
    public void setTtl(final int value)
    {
        this.ttl = value;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.p11.coral.definitions.BaseItem");

    @Override
    public int hashCode() {
        return Helper.hash(classNameHashCode, metricReportingString, refreshPolicy, ttl);
    }

    @Override
    public boolean equals(Object obj) {
         // instanceof also accepts subclass instances, so each subclass override runs its own
         // instanceof test before it calls this method.
         if (!(obj instanceof BaseItem)) {
            return false;
          }
    
        BaseItem other = (BaseItem) obj;
         // ttl is compared as a primitive int, so an unset ttl matches an explicit 0.
         return (Helper.equals(this.metricReportingString, other.metricReportingString) && Helper.equals(this.refreshPolicy, other.refreshPolicy) && Helper.equals(this.ttl, other.ttl));
    }
}

/*
 * Concrete AdPlacement that adds three string settings: an ad role, a placement name and a refresh
 * strategy. Its hashCode folds in the parent's hash first, and its equals requires the parent's
 * equals to pass before comparing these strings, so both results also depend on AdPlacement's own
 * hashCode and equals.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class TilePlacement extends AdPlacement {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.TilePlacement");
    private String adRole;
    private String placementName;
    /**
     * Plain string with no checked set of values; it is stored and compared exactly as given.
     */
    private String refreshStrategy;

    public String getAdRole() {
        return this.adRole;
    }

    public void setAdRole(String adRole) {
        this.adRole = adRole;
    }

    public String getPlacementName() {
        return this.placementName;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public String getRefreshStrategy() {
        return this.refreshStrategy;
    }

    public void setRefreshStrategy(String refreshStrategy) {
        this.refreshStrategy = refreshStrategy;
    }

    public int hashCode() {
        return Helper.hash(super.hashCode(), classNameHashCode, this.adRole, this.placementName, this.refreshStrategy);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TilePlacement)) {
            return false;
        }
        TilePlacement rhs = (TilePlacement) obj;
        return super.equals(obj) && Helper.equals(this.adRole, rhs.adRole) && Helper.equals(this.placementName, rhs.placementName) && Helper.equals(this.refreshStrategy, rhs.refreshStrategy);
    }
}

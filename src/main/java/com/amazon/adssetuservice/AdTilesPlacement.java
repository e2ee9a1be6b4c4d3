/*
 * A TargetPlacement subtype that adds a list of Item; equality and hashing include
 * TargetPlacement's own result before the list.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class AdTilesPlacement extends TargetPlacement {

    public List<Item> getItem() {
        return item;
    }

    public void setItem(final List<Item> item) {
        this.item = item;
    }

    private List<Item> item;

    @Override
    public int hashCode() {
        return Helper.hash(super.hashCode(), AdTilesPlacement.classNameHashCode, this.item);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equals = true;
        if (!(obj instanceof AdTilesPlacement)) {
            equals = false;
        } else {
            // super.equals receives the original obj, already known to be an AdTilesPlacement, and
            // a parent mismatch skips the list comparison.
            equals = equals && super.equals(obj);
            final AdTilesPlacement other = (AdTilesPlacement)obj;
            equals = equals && Helper.equals(this.item, other.item);
        }
        return equals;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.AdTilesPlacement");
}

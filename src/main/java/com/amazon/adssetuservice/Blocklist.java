/*
 * Wraps a single list of creative category strings, kept by reference. equals depends only on that
 * list, and hashCode uses the list plus a class-name constant.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class Blocklist implements ClientOutput, ClientInput {

    public List<String> getCreativeCategories() {
        return creativeCategories;
    }

    public void setCreativeCategories(final List<String> creativeCategories) {
        this.creativeCategories = creativeCategories;
    }
    private List<String> creativeCategories;

    @Override
    public int hashCode() {
        return Helper.hash(Blocklist.classNameHashCode, this.creativeCategories);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equals = true;
        // null and other types are unequal, while any Blocklist or subclass goes on to the list
        // comparison.
        if (!(obj instanceof Blocklist))
        {
            equals = false;
        } else
        {
            final Blocklist other = (Blocklist)obj;
            equals = equals && Helper.equals(this.creativeCategories, other.creativeCategories);
        }
        return equals;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.Blocklist");
}

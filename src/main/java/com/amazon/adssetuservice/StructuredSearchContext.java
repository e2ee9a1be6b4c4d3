/*
 * Concrete TargetingContext that adds a content type string and a map from dimension names to
 * lists of string values. Equality and hashing first defer to TargetingContext, whose versions
 * have no fields of their own, and then add these two fields.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;
import java.util.Map;

public class StructuredSearchContext extends TargetingContext {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.StructuredSearchContext");
    private String contentType;
    private Map<String, List<String>> contextualDimensionMap;

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Map<String, List<String>> getContextualDimensionMap() {
        return this.contextualDimensionMap;
    }

    public void setContextualDimensionMap(Map<String, List<String>> contextualDimensionMap) {
        this.contextualDimensionMap = contextualDimensionMap;
    }

    public int hashCode() {
        return Helper.hash(super.hashCode(), classNameHashCode, this.contentType, this.contextualDimensionMap);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof StructuredSearchContext)) {
            return false;
        }
        StructuredSearchContext rhs = (StructuredSearchContext) obj;
        // super.equals always passes here because obj was already checked to be a
        // StructuredSearchContext, which is a TargetingContext; the real comparison is on the two
        // fields.
        return super.equals(obj) && Helper.equals(this.contentType, rhs.contentType) && Helper.equals(this.contextualDimensionMap, rhs.contextualDimensionMap);
    }
}

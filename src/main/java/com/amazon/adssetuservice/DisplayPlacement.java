/*
 * A display ad placement that adds an extension map, a refresh strategy string, a relative
 * Location and a targeting context to the fields of AdPlacement. Equality needs the parent's
 * equals to hold and then these four fields to match. The hash combines the parent hash, the
 * class-name constant and the same four fields.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.Map;

// A display ad placement.
public  class DisplayPlacement extends AdPlacement  {

    // Hash of the class name, mixed into hashCode().
    private static final int classNameHashCode =
        Helper.hash("com.amazon.adssetuservice.DisplayPlacement");

    // Ad placement extension.
    private  Map<String, String> ext;

    // The refresh strategy of the placement.
    private  String refreshStrategy;

    // The relative location of the ad.
    private  Location relativeLocation;

    // The targeting context of the display placement.
    private  StructuredSearchContext targetingContext;
    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * The map is stored by reference, so entries the caller adds later show up through getExt.
     */
    public  void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public String getRefreshStrategy() {
        return refreshStrategy;
    }

    public  void setRefreshStrategy(String refreshStrategy) {
        this.refreshStrategy = refreshStrategy;
    }

    public Location getRelativeLocation() {
        return relativeLocation;
    }

    /**
     * The same Location object is kept. Later edits to it change what getRelativeLocation returns.
     */
    public  void setRelativeLocation(Location relativeLocation) {
        this.relativeLocation = relativeLocation;
    }

    public StructuredSearchContext getTargetingContext() {
        return targetingContext;
    }

    public  void setTargetingContext(StructuredSearchContext targetingContext) {
        this.targetingContext = targetingContext;
    }

    @Override
    public int hashCode() {
        // Starting from super.hashCode() lets the parent's fields feed the hash as well. Any field
        // added here must also be added to equals.
        return Helper.hash(super.hashCode(), classNameHashCode, ext, refreshStrategy, relativeLocation, targetingContext);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DisplayPlacement)) {
            return false;
        }

        DisplayPlacement _theOther = (DisplayPlacement)other;
        // super.equals runs first with the original argument. If it fails, none of the four fields
        // here are compared.
        return super.equals(other)
            && Helper.equals(ext, _theOther.ext)
            && Helper.equals(refreshStrategy, _theOther.refreshStrategy)
            && Helper.equals(relativeLocation, _theOther.relativeLocation)
            && Helper.equals(targetingContext, _theOther.targetingContext)
        ;
    }
}

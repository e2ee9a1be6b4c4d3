/*
 * Mutable response bean with two result lists, AdRow entries and AdTile entries. Each list is held
 * by reference and is null until set.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class GetScreenAdsResponse implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetScreenAdsResponse");
    private List<AdRow> adRows;
    private List<AdTile> adTiles;

    public List<AdRow> getAdRows() {
        return this.adRows;
    }

    public void setAdRows(List<AdRow> adRows) {
        this.adRows = adRows;
    }

    public List<AdTile> getAdTiles() {
        return this.adTiles;
    }

    public void setAdTiles(List<AdTile> adTiles) {
        this.adTiles = adTiles;
    }

    /**
     * Hash and equality cover both lists, so two responses with the same rows but different tiles
     * are unequal.
     */
    public int hashCode() {
        return Helper.hash(classNameHashCode, this.adRows, this.adTiles);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GetScreenAdsResponse)) {
            return false;
        }

        // The cast is reached only after the instanceof test passes, so it cannot throw
        // ClassCastException.
        GetScreenAdsResponse _other = (GetScreenAdsResponse) obj;
        return Helper.equals(adRows, _other.adRows)
        && Helper.equals(adTiles, _other.adTiles);
    }
}

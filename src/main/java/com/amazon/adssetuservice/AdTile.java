/*
 * Places one UnifiedBaseAd over a span given by two Integer lists, a row range and a slot range,
 * both kept by reference and unchecked. equals and hashCode use these three fields, and the hash
 * also takes a class-name constant.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class AdTile implements ClientOutput, ClientInput {

    public UnifiedBaseAd getAd() {
        return ad;
    }

    public void setAd(final UnifiedBaseAd ad) {
        this.ad = ad;
    }

    public List<Integer> getRowRange() {
        return rowRange;
    }

    public void setRowRange(final List<Integer> rowRange) {
        this.rowRange = rowRange;
    }

    public List<Integer> getSlotRange() {
        return slotRange;
    }

    public void setSlotRange(final List<Integer> slotRange) {
        this.slotRange = slotRange;
    }
    private UnifiedBaseAd ad;

    private List<Integer> rowRange;

    private List<Integer> slotRange;

    @Override
    public int hashCode() {
        return Helper.hash(AdTile.classNameHashCode, this.ad, this.rowRange, this.slotRange);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equals = true;
        // null and non-AdTile objects are unequal before any field is compared.
        if (!(obj instanceof AdTile)) {
            equals = false;
        } else {
            final AdTile other = (AdTile) obj;
            equals = equals && Helper.equals(this.ad, other.ad);
            // The ranges are compared only after the ads match.
            equals = equals && Helper.equals(this.rowRange, other.rowRange);
            equals = equals && Helper.equals(this.slotRange, other.slotRange);
        }
        return equals;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.AdTile");
}

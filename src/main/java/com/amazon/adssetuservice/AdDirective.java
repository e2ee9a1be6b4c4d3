/*
 * Pairs one UnifiedBaseAd with an int slot index, which is 0 when never set; equals and hashCode
 * use both fields, and the hash also takes a class-name constant.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class AdDirective implements ClientOutput, ClientInput {

    public UnifiedBaseAd getAd() {
        return ad;
    }

    public void setAd(final UnifiedBaseAd ad) {
        this.ad = ad;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(final int slotIndex) {
        this.slotIndex = slotIndex;
    }
    private UnifiedBaseAd ad;

    private int slotIndex;

    @Override
    public int hashCode() {
        return Helper.hash(AdDirective.classNameHashCode, this.ad, this.slotIndex);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equals = true;
        if (!(obj instanceof AdDirective))
        {
            equals = false;
        } else
        {
            final AdDirective other = (AdDirective)obj;
            equals = equals && Helper.equals(this.ad, other.ad);
            // slotIndex is compared only when the ads already matched.
            equals = equals && Helper.equals(this.slotIndex, other.slotIndex);
        }
        return equals;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.AdDirective");
}

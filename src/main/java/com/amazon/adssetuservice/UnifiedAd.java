/*
 * Concrete UnifiedBaseAd that attaches one PresentationData, which can be any subclass such as
 * TabletPresentationData. Equality first runs the base ad's field comparison and then compares the
 * presentation data, whose own equals decides whether two payloads match.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class UnifiedAd extends UnifiedBaseAd {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.UnifiedAd");
    private PresentationData presentationData;

    public PresentationData getPresentationData() {
        return this.presentationData;
    }

    public void setPresentationData(PresentationData presentationData) {
        this.presentationData = presentationData;
    }

    public int hashCode() {
        return Helper.hash(super.hashCode(), classNameHashCode, this.presentationData);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UnifiedAd)) {
            return false;
        }
        UnifiedAd rhs = (UnifiedAd) obj;
        return super.equals(obj) && Helper.equals(this.presentationData, rhs.presentationData);
    }
}

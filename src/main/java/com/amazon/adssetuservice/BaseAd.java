/*
 * Abstract base for ad payloads that holds only an ad identifier, with hashCode and equals
 * depending on adId alone. GetAdsResponse holds its ads as a list of this type.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public abstract class BaseAd implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.BaseAd");

    private String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, adId);
    }

    public boolean equals(Object that) {
        if (!(that instanceof BaseAd)) {
            return false;
        }

        BaseAd typedThat = (BaseAd)that;
        return Helper.equals(adId, typedThat.adId);
    }
}

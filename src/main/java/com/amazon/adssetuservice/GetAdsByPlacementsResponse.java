/*
 * Mutable response bean pairing a list of UnifiedBaseAd results with a list of AdFetchException
 * errors. Both lists start null and are returned as the same objects that were set.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class GetAdsByPlacementsResponse implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetAdsByPlacementsResponse");
    private List<UnifiedBaseAd> ads;
    private List<AdFetchException> errorList;

    public List<UnifiedBaseAd> getAds() {
        return this.ads;
    }

    public void setAds(List<UnifiedBaseAd> ads) {
        this.ads = ads;
    }

    public List<AdFetchException> getErrorList() {
        return this.errorList;
    }

    public void setErrorList(List<AdFetchException> errorList) {
        this.errorList = errorList;
    }

    /**
     * Uses the same two fields that equals compares, in the same order.
     */
    public int hashCode() {
        return Helper.hash(classNameHashCode, this.ads, this.errorList);
    }

    /**
     * A null argument, or one that is not a GetAdsByPlacementsResponse, returns false before any
     * field is read.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof GetAdsByPlacementsResponse)) {
            return false;
        }
        GetAdsByPlacementsResponse _other = (GetAdsByPlacementsResponse) obj;
        return Helper.equals(this.ads, _other.ads) && Helper.equals(this.errorList, _other.errorList);
    }
}

/*
 * Mutable response bean that returns a list of AdCarousel results alongside a list of
 * AdFetchException entries, together with a test flag and a request id. Both lists are held by
 * reference and start null, so a caller reading them should be ready for null rather than an empty
 * list. hashCode and equals read the same four fields.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class GetAdCarouselsResponse implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetAdCarouselsResponse");
    private List<AdCarousel> adCarousels;
    private List<AdFetchException> errorList;
    /**
     * Primitive, so it reads false until setIsTest is called; it can never be null.
     */
    private boolean isTest;
    private String requestId;

    public List<AdCarousel> getAdCarousels() {
        return this.adCarousels;
    }

    public void setAdCarousels(List<AdCarousel> adCarousels) {
        this.adCarousels = adCarousels;
    }

    public List<AdFetchException> getErrorList() {
        return this.errorList;
    }

    public void setErrorList(List<AdFetchException> errorList) {
        this.errorList = errorList;
    }

    public boolean isIsTest() {
        return this.isTest;
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, this.adCarousels, this.errorList, this.isTest, this.requestId);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GetAdCarouselsResponse)) {
            return false;
        }

        GetAdCarouselsResponse _other = (GetAdCarouselsResponse) obj;
        return Helper.equals(adCarousels, _other.adCarousels)
        && Helper.equals(errorList, _other.errorList)
        && Helper.equals(isTest, _other.isTest)
        && Helper.equals(requestId, _other.requestId);
    }
}

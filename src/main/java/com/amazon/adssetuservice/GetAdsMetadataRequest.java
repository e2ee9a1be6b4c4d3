/*
 * Mutable request bean holding a list of string metadata ids, a test flag and a request id. The id
 * list is kept by reference, so changes the caller makes after setAdMetadataIdList are visible
 * here and alter hashCode.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class GetAdsMetadataRequest implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetAdsMetadataRequest");
    private List<String> adMetadataIdList;
    /**
     * Defaults to false, so a request built without setIsTest is not marked as a test.
     */
    private boolean isTest;
    private String requestId;

    public List<String> getAdMetadataIdList() {
        return this.adMetadataIdList;
    }

    public void setAdMetadataIdList(List<String> adMetadataIdList) {
        this.adMetadataIdList = adMetadataIdList;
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
        return Helper.hash(classNameHashCode, this.adMetadataIdList, this.isTest, this.requestId);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GetAdsMetadataRequest)) {
            return false;
        }

        GetAdsMetadataRequest _other = (GetAdsMetadataRequest) obj;
        // All three fields must match. isTest goes to Helper.equals without boxing here, unlike
        // the Boolean.valueOf form in GetAdsBatchRequest.
        return Helper.equals(adMetadataIdList, _other.adMetadataIdList)
        && Helper.equals(isTest, _other.isTest)
        && Helper.equals(requestId, _other.requestId);
    }
}

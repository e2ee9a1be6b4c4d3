/*
 * Mutable request bean that groups several AdsBatchRequest entries under one shared ad source,
 * CustomerMetadata, extension map, test flag and request id. Lists and maps are stored and
 * returned as the same references the setters received. hashCode and equals both run over all six
 * fields in one fixed order, so an edit to the batch list after hashing changes the hash.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;
import java.util.Map;

public class GetAdsBatchRequest implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetAdsBatchRequest");
    /**
     * Starts null, not empty; getAdsBatchRequestList returns null until a list is set.
     */
    private List<AdsBatchRequest> adsBatchRequestList;
    private String adSource;
    private CustomerMetadata customerMetadata;
    private Map<String, String> ext;
    private boolean isTest;
    private String requestId;

    public List<AdsBatchRequest> getAdsBatchRequestList() {
        return this.adsBatchRequestList;
    }

    public void setAdsBatchRequestList(List<AdsBatchRequest> adsBatchRequestList) {
        this.adsBatchRequestList = adsBatchRequestList;
    }

    public String getAdSource() {
        return this.adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public CustomerMetadata getCustomerMetadata() {
        return this.customerMetadata;
    }

    public void setCustomerMetadata(CustomerMetadata customerMetadata) {
        this.customerMetadata = customerMetadata;
    }

    public Map<String, String> getExt() {
        return this.ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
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
        return Helper.hash(classNameHashCode, this.adsBatchRequestList, this.adSource, this.customerMetadata, this.ext, this.isTest, this.requestId);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GetAdsBatchRequest)) {
            return false;
        }
        GetAdsBatchRequest _other = (GetAdsBatchRequest) obj;
        // isTest is boxed with Boolean.valueOf before Helper.equals, so the flag is compared as a
        // Boolean object. The other five fields are passed unchanged, and the chain ends at the
        // first mismatch.
        return Helper.equals(this.adsBatchRequestList, _other.adsBatchRequestList) && Helper.equals(this.adSource, _other.adSource) && Helper.equals(this.customerMetadata, _other.customerMetadata) && Helper.equals(this.ext, _other.ext) && Helper.equals(Boolean.valueOf(this.isTest), Boolean.valueOf(_other.isTest)) && Helper.equals(this.requestId, _other.requestId);
    }
}

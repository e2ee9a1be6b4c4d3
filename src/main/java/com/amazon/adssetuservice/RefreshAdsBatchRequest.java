/*
 * Holds the input for a batch ad refresh: request-wide values (ad source, customer metadata, a
 * string-to-string ext map, a test flag, a request id) plus a list of per-part RefreshAdsRequest
 * entries. Callers fill it through the setters, and RefreshAdsBatchRequestMarshaller turns the
 * whole object into the JSON request body with Gson. hashCode and equals go over the same six
 * fields in the same order, so objects that compare equal also hash alike, provided Helper's hash
 * and equals agree for each field type.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;
import java.util.Map;

public class RefreshAdsBatchRequest implements ClientOutput, ClientInput {
    /**
     * Per-class seed folded in first by hashCode, so objects of different generated types that
     * hold the same field values still start from different hash inputs.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.RefreshAdsBatchRequest");

    private String adSource;
    private CustomerMetadata customerMetadata;
    private Map<String, String> ext;
    /**
     * Primitive, so it reads false until set and, unlike every other field here, can never be
     * null.
     */
    private boolean isTest;
    private List<RefreshAdsRequest> refreshAdsRequestList;
    private String requestId;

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

    public List<RefreshAdsRequest> getRefreshAdsRequestList() {
        return this.refreshAdsRequestList;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * also show up in this request and in its hash.
     */
    public void setRefreshAdsRequestList(List<RefreshAdsRequest> refreshAdsRequestList) {
        this.refreshAdsRequestList = refreshAdsRequestList;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Hash order follows the field order of the class; it must stay in step with the fields
     * compared in equals.
     */
    public int hashCode() {
        return Helper.hash(classNameHashCode,
                           this.adSource,
                           this.customerMetadata,
                           this.ext,
                           this.isTest,
                           this.refreshAdsRequestList,
                           this.requestId);
    }

    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before the cast is reached.
        if (!(obj instanceof RefreshAdsBatchRequest)) {
            return false;
        }

        RefreshAdsBatchRequest other = (RefreshAdsBatchRequest)obj;

        // Each field goes through Helper.equals, and && stops at the first field that differs.
        return Helper.equals(this.adSource, other.adSource) &&
               Helper.equals(this.customerMetadata, other.customerMetadata) &&
               Helper.equals(this.ext, other.ext) &&
               Helper.equals(this.isTest, other.isTest) &&
               Helper.equals(this.refreshAdsRequestList, other.refreshAdsRequestList) &&
               Helper.equals(this.requestId, other.requestId);
    }
}

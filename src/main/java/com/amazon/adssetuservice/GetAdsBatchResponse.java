/*
 * Mutable response bean for a batch call, holding one list of AdsBatchResponse entries and one
 * list of AdFetchException errors. Each list is held by reference and is null until set. Equality
 * and hashing read both lists and nothing else.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class GetAdsBatchResponse implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetAdsBatchResponse");
    private List<AdsBatchResponse> adsBatchResponseList;
    private List<AdFetchException> errorList;

    public List<AdsBatchResponse> getAdsBatchResponseList() {
        return this.adsBatchResponseList;
    }

    public void setAdsBatchResponseList(List<AdsBatchResponse> adsBatchResponseList) {
        this.adsBatchResponseList = adsBatchResponseList;
    }

    public List<AdFetchException> getErrorList() {
        return this.errorList;
    }

    public void setErrorList(List<AdFetchException> errorList) {
        this.errorList = errorList;
    }

    /**
     * Combines classNameHashCode with the two lists in the same order that equals compares them.
     */
    public int hashCode() {
        return Helper.hash(classNameHashCode, this.adsBatchResponseList, this.errorList);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GetAdsBatchResponse)) {
            return false;
        }
        GetAdsBatchResponse _other = (GetAdsBatchResponse) obj;
        return Helper.equals(this.adsBatchResponseList, _other.adsBatchResponseList) && Helper.equals(this.errorList, _other.errorList);
    }
}

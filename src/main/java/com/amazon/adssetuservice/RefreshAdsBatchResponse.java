/*
 * Holds the result of a batch ad refresh as two lists: per-part RefreshAdsResponse entries and
 * AdFetchException entries for errors. RefreshAdsBatchActivityUnmarshaller builds it from the
 * response body with Gson, so a list the JSON leaves out stays null rather than empty. equals and
 * hashCode cover both lists, so callers should check each list for null before iterating it.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class RefreshAdsBatchResponse implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.RefreshAdsBatchResponse");

    private List<AdFetchException> errorList;
    private List<RefreshAdsResponse> refreshAdsBatchResponseList;

    public List<AdFetchException> getErrorList() {
        return this.errorList;
    }

    public void setErrorList(List<AdFetchException> errorList) {
        this.errorList = errorList;
    }

    public List<RefreshAdsResponse> getRefreshAdsBatchResponseList() {
        return this.refreshAdsBatchResponseList;
    }

    /**
     * Keeps the given list reference without copying it, so changes the caller makes afterwards
     * are visible here.
     */
    public void setRefreshAdsBatchResponseList(List<RefreshAdsResponse> refreshAdsBatchResponseList) {
        this.refreshAdsBatchResponseList = refreshAdsBatchResponseList;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode,
                           this.errorList,
                           this.refreshAdsBatchResponseList);
    }

    /**
     * Returns false for null or for any object that is not this type; otherwise both lists must
     * match through Helper.equals.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof RefreshAdsBatchResponse)) {
            return false;
        }

        RefreshAdsBatchResponse other = (RefreshAdsBatchResponse)obj;

        return Helper.equals(this.errorList, other.errorList) &&
               Helper.equals(this.refreshAdsBatchResponseList, other.refreshAdsBatchResponseList);
    }
}

/*
 * Request bean for fetching ad metadata, carrying a metadata identifier, two forward-hydration
 * strings, a test flag and a processor id. Callers fill it through setters, and nothing is
 * required or validated here, so absent strings stay null and isTest defaults to false. hashCode
 * and equals cover the same five fields, so two requests built with identical values compare equal
 * and hash alike.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class GetAdMetadataRequest implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetAdMetadataRequest");

    private String adMetadataId;
    private String forwardHydrationRequest;
    private String forwardHydrationSource;
    /**
     * Primitive boolean, so an unset flag cannot be told apart from an explicit false.
     */
    private boolean isTest;
    private String processorId;

    public String getAdMetadataId() {
        return adMetadataId;
    }

    public void setAdMetadataId(String adMetadataId) {
        this.adMetadataId = adMetadataId;
    }

    public String getForwardHydrationRequest() {
        return forwardHydrationRequest;
    }

    public void setForwardHydrationRequest(String forwardHydrationRequest) {
        this.forwardHydrationRequest = forwardHydrationRequest;
    }

    public String getForwardHydrationSource() {
        return forwardHydrationSource;
    }

    public void setForwardHydrationSource(String forwardHydrationSource) {
        this.forwardHydrationSource = forwardHydrationSource;
    }

    public boolean isIsTest() {
        return isTest;
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public String getProcessorId() {
        return processorId;
    }

    public void setProcessorId(String processorId) {
        this.processorId = processorId;
    }

    public int hashCode() {
        // Covers all five fields plus the class-name hash. Keep this list aligned with equals when
        // adding fields.
        return Helper.hash(classNameHashCode, adMetadataId, forwardHydrationRequest, forwardHydrationSource, isTest, processorId);
    }

    public boolean equals(Object that) {
        // Null and objects of other types fail here, so no field comparison runs for them.
        if (!(that instanceof GetAdMetadataRequest)) {
            return false;
        }

        GetAdMetadataRequest typedThat = (GetAdMetadataRequest)that;
        return Helper.equals(adMetadataId, typedThat.adMetadataId)
            && Helper.equals(forwardHydrationRequest, typedThat.forwardHydrationRequest)
            && Helper.equals(forwardHydrationSource, typedThat.forwardHydrationSource)
            && Helper.equals(isTest, typedThat.isTest)
            && Helper.equals(processorId, typedThat.processorId);
    }
}

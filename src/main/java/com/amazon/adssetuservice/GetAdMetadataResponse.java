/*
 * Response bean for ad metadata, holding the metadata payload as one string and a separate string
 * naming its response type. Neither string is parsed here. hashCode and equals both use the two
 * strings.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class GetAdMetadataResponse implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetAdMetadataResponse");

    /**
     * Held as a single string; this class never reads into its contents.
     */
    private String adMetadataJsonResponse;
    private String adMetadataResponseType;

    public String getAdMetadataJsonResponse() {
        return adMetadataJsonResponse;
    }

    public void setAdMetadataJsonResponse(String adMetadataJsonResponse) {
        this.adMetadataJsonResponse = adMetadataJsonResponse;
    }

    public String getAdMetadataResponseType() {
        return adMetadataResponseType;
    }

    public void setAdMetadataResponseType(String adMetadataResponseType) {
        this.adMetadataResponseType = adMetadataResponseType;
    }

    public int hashCode() {
        // Both fields plus the class-name hash, the same set that equals compares.
        return Helper.hash(classNameHashCode, adMetadataJsonResponse, adMetadataResponseType);
    }

    public boolean equals(Object that) {
        if (!(that instanceof GetAdMetadataResponse)) {
            return false;
        }

        GetAdMetadataResponse typedThat = (GetAdMetadataResponse)that;
        return Helper.equals(adMetadataJsonResponse, typedThat.adMetadataJsonResponse)
            && Helper.equals(adMetadataResponseType, typedThat.adMetadataResponseType);
    }
}

/*
 * Mutable response bean wrapping a single list of AdMetadata, returned by reference and null until
 * set.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class GetAdsMetadataResponse implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetAdsMetadataResponse");
    /**
     * Starts null rather than empty.
     */
    private List<AdMetadata> adsMetadata;

    public List<AdMetadata> getAdsMetadata() {
        return this.adsMetadata;
    }

    public void setAdsMetadata(List<AdMetadata> adsMetadata) {
        this.adsMetadata = adsMetadata;
    }

    /**
     * With only one field, the hash depends only on classNameHashCode and adsMetadata, and equals
     * below compares that list alone.
     */
    public int hashCode() {
        return Helper.hash(classNameHashCode, this.adsMetadata);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GetAdsMetadataResponse)) {
            return false;
        }

        GetAdsMetadataResponse _other = (GetAdsMetadataResponse) obj;
        return Helper.equals(adsMetadata, _other.adsMetadata);
    }
}

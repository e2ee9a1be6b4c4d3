/*
 * Holds three string identifiers for an ad (ad id, creative id and creative metadata), all null
 * until set. equals compares them in order and stops at the first mismatch. hashCode mixes the
 * same three fields with a class-name constant, so the two methods must change together.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class AdMetadata implements ClientOutput, ClientInput {

    public String getAdId() {
        return adId;
    }

    public void setAdId(final String adId) {
        this.adId = adId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(final String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeMetadata() {
        return creativeMetadata;
    }

    public void setCreativeMetadata(final String creativeMetadata) {
        this.creativeMetadata = creativeMetadata;
    }
    private String adId;

    private String creativeId;

    private String creativeMetadata;

    @Override
    public int hashCode() {
        return Helper.hash(AdMetadata.classNameHashCode, this.adId, this.creativeId, this.creativeMetadata);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equals = true;
        // null and any object that is neither an AdMetadata nor a subclass of it end here as not
        // equal.
        if (!(obj instanceof AdMetadata))
        {
            equals = false;
        } else
        {
            final AdMetadata other = (AdMetadata)obj;
            equals = equals && Helper.equals(this.adId, other.adId);
            equals = equals && Helper.equals(this.creativeId, other.creativeId);
            equals = equals && Helper.equals(this.creativeMetadata, other.creativeMetadata);
        }
        return equals;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.AdMetadata");
}

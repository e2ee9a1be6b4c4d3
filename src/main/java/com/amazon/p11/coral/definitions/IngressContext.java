/*
 * Context attached to a click. It holds ad-metadata, benefit, intent-metadata and provider
 * strings, a map of string keys to Boolean flags, and a playback position. hashCode and equals
 * cover all six fields.
 */
package com.amazon.p11.coral.definitions;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.Map;

public class IngressContext implements ClientOutput, ClientInput
{

    private String adMetadataId;

    public String getAdMetadataId()
    {
        return this.adMetadataId;
    }

    public void setAdMetadataId(final String value)
    {
        this.adMetadataId = value;
    }

    private String benefitId;

    public String getBenefitId()
    {
        return this.benefitId;
    }

    public void setBenefitId(final String value)
    {
        this.benefitId = value;
    }

    /**
     * The map reference is stored and returned as is. Edits made through getDecoration are seen by
     * every holder of this object and affect later equals and hashCode results.
     */
    private Map<String, Boolean> decoration;

    public Map<String, Boolean> getDecoration()
    {
        return this.decoration;
    }

    public void setDecoration(final Map<String, Boolean> value)
    {
        this.decoration = value;
    }

    private String intentMetadata;

    public String getIntentMetadata()
    {
        return this.intentMetadata;
    }

    public void setIntentMetadata(final String value)
    {
        this.intentMetadata = value;
    }

    /**
     * A primitive long, so it reads 0 when never set, never null.
     */
    private long playbackPositionMs;

    public long getPlaybackPositionMs()
    {
        return this.playbackPositionMs;
    }

    /**
     * No check is made for negative positions.
     */
    public void setPlaybackPositionMs(final long value)
    {
        this.playbackPositionMs = value;
    }

    private String provider;

    public String getProvider()
    {
        return this.provider;
    }

    public void setProvider(final String value)
    {
        this.provider = value;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.p11.coral.definitions.IngressContext");

    @Override
    public int hashCode() {
        return Helper.hash(classNameHashCode, adMetadataId, benefitId, decoration, intentMetadata, playbackPositionMs, provider);
    }

    @Override
    public boolean equals(Object obj) {
         if (!(obj instanceof IngressContext)) {
            return false;
          }
    
        IngressContext other = (IngressContext) obj;
         return (Helper.equals(this.adMetadataId, other.adMetadataId) && Helper.equals(this.benefitId, other.benefitId) && Helper.equals(this.decoration, other.decoration) && Helper.equals(this.intentMetadata, other.intentMetadata) && Helper.equals(this.playbackPositionMs, other.playbackPositionMs) && Helper.equals(this.provider, other.provider));
    }
}

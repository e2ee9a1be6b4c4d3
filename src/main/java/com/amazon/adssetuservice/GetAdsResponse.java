/*
 * Response bean for an ads request, returning a list of ads together with the ad source, a test
 * flag, and request and session ids. All fields are set through plain setters with no checks, and
 * hashCode and equals cover the same five fields.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class GetAdsResponse implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetAdsResponse");

    /**
     * Stored and returned by reference. Because BaseAd is abstract, any non-null element is an
     * instance of a concrete subclass.
     */
    private List<BaseAd> ads;
    private String adSource;
    private boolean isTest;
    private String requestId;
    private String sessionId;

    public List<BaseAd> getAds() {
        return ads;
    }

    public void setAds(List<BaseAd> ads) {
        this.ads = ads;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public boolean isIsTest() {
        return isTest;
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int hashCode() {
        // The same five fields as equals, after the class-name hash.
        return Helper.hash(classNameHashCode, ads, adSource, isTest, requestId, sessionId);
    }

    public boolean equals(Object that) {
        // Rejects null and any object that is not a GetAdsResponse before casting, so the cast
        // below cannot fail.
        if (!(that instanceof GetAdsResponse)) {
            return false;
        }

        GetAdsResponse typedThat = (GetAdsResponse)that;
        return Helper.equals(ads, typedThat.ads)
            && Helper.equals(adSource, typedThat.adSource)
            && Helper.equals(isTest, typedThat.isTest)
            && Helper.equals(requestId, typedThat.requestId)
            && Helper.equals(sessionId, typedThat.sessionId);
    }
}

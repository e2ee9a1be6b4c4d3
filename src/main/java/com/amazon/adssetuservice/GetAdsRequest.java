/*
 * Request bean for fetching ads, gathering an ad source, a Context, a string map of extras, a test
 * flag, a list of Item entries, and processor, request and session ids. Setters store the given
 * map, list and Context by reference without copying, so the caller and this request share them.
 * hashCode and equals cover the same eight fields.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;
import java.util.Map;

public class GetAdsRequest implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetAdsRequest");

    private String adSource;
    private Context context;
    private Map<String, String> ext;
    private boolean isTest;
    /**
     * No size or null check is made; null and an empty list are both stored as given.
     */
    private List<Item> item;
    private String processorId;
    /**
     * GetAdsResponse has fields with the same names, but nothing in either class links the two.
     */
    private String requestId;
    private String sessionId;

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public boolean isIsTest() {
        return isTest;
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public List<Item> getItem() {
        return item;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }

    public String getProcessorId() {
        return processorId;
    }

    public void setProcessorId(String processorId) {
        this.processorId = processorId;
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
        // Eight fields after the class-name hash, matching the eight that equals compares.
        return Helper.hash(classNameHashCode, adSource, context, ext, isTest, item, processorId, requestId, sessionId);
    }

    public boolean equals(Object that) {
        if (!(that instanceof GetAdsRequest)) {
            return false;
        }

        GetAdsRequest typedThat = (GetAdsRequest)that;
        // Compares the fields in declaration order and stops at the first one that differs.
        return Helper.equals(adSource, typedThat.adSource)
            && Helper.equals(context, typedThat.context)
            && Helper.equals(ext, typedThat.ext)
            && Helper.equals(isTest, typedThat.isTest)
            && Helper.equals(item, typedThat.item)
            && Helper.equals(processorId, typedThat.processorId)
            && Helper.equals(requestId, typedThat.requestId)
            && Helper.equals(sessionId, typedThat.sessionId);
    }
}

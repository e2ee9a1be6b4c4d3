/*
 * Mutable request bean for a carousel fetch, grouping an ad source, a Context, a string extension
 * map, a test flag, processor and request ids and a TargetPlacement. It is filled only through the
 * setters, and nothing is validated or defaulted beyond Java's defaults: object fields start null
 * and isTest starts false. Equality and hashing cover the same seven fields, including the nested
 * Context and TargetPlacement.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.Map;

public class GetAdCarouselsRequest implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetAdCarouselsRequest");
    private String adSource;
    private Context context;
    /**
     * Stored by reference: setExt keeps the caller's map and getExt hands back that same map, so
     * edits made through either side show up in this request and in its hashCode.
     */
    private Map<String, String> ext;
    private boolean isTest;
    private String processorId;
    private String requestId;
    private TargetPlacement targetPlacement;

    public String getAdSource() {
        return this.adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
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

    public String getProcessorId() {
        return this.processorId;
    }

    public void setProcessorId(String processorId) {
        this.processorId = processorId;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public TargetPlacement getTargetPlacement() {
        return this.targetPlacement;
    }

    public void setTargetPlacement(TargetPlacement targetPlacement) {
        this.targetPlacement = targetPlacement;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, this.adSource, this.context, this.ext, this.isTest, this.processorId, this.requestId, this.targetPlacement);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GetAdCarouselsRequest)) {
            return false;
        }

        GetAdCarouselsRequest _other = (GetAdCarouselsRequest) obj;
        // isTest is passed to Helper.equals directly here, while GetAdsBatchRequest boxes it with
        // Boolean.valueOf first. Either way the flag takes part in equality, and the chain returns
        // at the first mismatch.
        return Helper.equals(adSource, _other.adSource)
                && Helper.equals(context, _other.context)
                && Helper.equals(ext, _other.ext)
                && Helper.equals(isTest, _other.isTest)
                && Helper.equals(processorId, _other.processorId)
                && Helper.equals(requestId, _other.requestId)
                && Helper.equals(targetPlacement, _other.targetPlacement);
    }
}

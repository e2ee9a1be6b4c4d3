/*
 * Groups tracking URL strings for an ad (click tracking, impression and the instrPixelUrl value)
 * with an open-ended string map, exchanged as client input and output. The strings are stored
 * exactly as set; nothing here parses or validates them, so malformed or null values pass through.
 * hashCode and equals use the same four fields.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.Map;

public class ReportingUrls implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.ReportingUrls");
    private String clickTrackingUrl;
    private String impressionUrl;
    private String instrPixelUrl;
    private Map<String, String> reportingUrlsExt;

    public String getClickTrackingUrl() {
        return this.clickTrackingUrl;
    }

    public void setClickTrackingUrl(String clickTrackingUrl) {
        this.clickTrackingUrl = clickTrackingUrl;
    }

    public String getImpressionUrl() {
        return this.impressionUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public String getInstrPixelUrl() {
        return this.instrPixelUrl;
    }

    public void setInstrPixelUrl(String instrPixelUrl) {
        this.instrPixelUrl = instrPixelUrl;
    }

    public Map<String, String> getReportingUrlsExt() {
        return this.reportingUrlsExt;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later edits to that map show up in this
     * object's equality and hash.
     */
    public void setReportingUrlsExt(Map<String, String> reportingUrlsExt) {
        this.reportingUrlsExt = reportingUrlsExt;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, this.clickTrackingUrl, this.impressionUrl, this.instrPixelUrl, this.reportingUrlsExt);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ReportingUrls)) {
            return false;
        }
        ReportingUrls rhs = (ReportingUrls) obj;
        return Helper.equals(this.clickTrackingUrl, rhs.clickTrackingUrl) && Helper.equals(this.impressionUrl, rhs.impressionUrl) && Helper.equals(this.instrPixelUrl, rhs.instrPixelUrl) && Helper.equals(this.reportingUrlsExt, rhs.reportingUrlsExt);
    }
}

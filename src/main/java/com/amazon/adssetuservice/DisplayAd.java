/*
 * Adds accessibility text and a string-to-string extension map to the inherited ad state, as a
 * mutable bean usable as client input or output. hashCode folds in the superclass hash before this
 * class's name hash and the two fields. equals requires the superclass comparison to pass before
 * checking those fields, and ContextualTileAd builds on both methods in the same way.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.Map;

public class DisplayAd extends Ad implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.DisplayAd");

    private String accessibilityText;
    private Map<String, String> ext;

    public String getAccessibilityText() {
        return accessibilityText;
    }

    public void setAccessibilityText(String accessibilityText) {
        this.accessibilityText = accessibilityText;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public int hashCode() {
        return Helper.hash(super.hashCode(), classNameHashCode, accessibilityText, ext);
    }

    public boolean equals(Object that) {
        if (!(that instanceof DisplayAd)) {
            return false;
        }

        DisplayAd typedThat = (DisplayAd)that;
        return super.equals(that)
            && Helper.equals(accessibilityText, typedThat.accessibilityText)
            && Helper.equals(ext, typedThat.ext);
    }
}

/*
 * Holds four values for a button (its text, its clicked text, an intent string and a free-form
 * string map) through plain setters with no checks, so any of them may stay null. equals and
 * hashCode both draw on exactly these four fields, so a new field must go into both to keep equal
 * objects hashing alike.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.Map;

public class ActionButton implements ClientOutput, ClientInput {

    public String getButtonClickedText() {
        return buttonClickedText;
    }

    public void setButtonClickedText(final String buttonClickedText) {
        this.buttonClickedText = buttonClickedText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(final String buttonText) {
        this.buttonText = buttonText;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(final Map<String, String> ext) {
        this.ext = ext;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(final String intent) {
        this.intent = intent;
    }
    private String buttonClickedText;

    private String buttonText;

    private Map<String,String> ext;

    private String intent;

    @Override
    public int hashCode() {
        // The class-name constant is the first input, followed by the fields in the same order
        // that equals compares them.
        return Helper.hash(ActionButton.classNameHashCode, this.buttonClickedText, this.buttonText, this.ext, this.intent);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equals = true;
        // A null argument fails instanceof, so equals returns false without reading any field.
        if (!(obj instanceof ActionButton))
        {
            equals = false;
        } else
        {
            final ActionButton other = (ActionButton)obj;
            // Each step is guarded by &&, so after the first mismatch the remaining Helper.equals
            // calls are skipped.
            equals = equals && Helper.equals(this.buttonClickedText, other.buttonClickedText);
            equals = equals && Helper.equals(this.buttonText, other.buttonText);
            equals = equals && Helper.equals(this.ext, other.ext);
            equals = equals && Helper.equals(this.intent, other.intent);
        }
        return equals;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.ActionButton");
}

package com.amazon.firecard.action;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A card action that starts an Android intent, given as its URI form (Intent.toUri).
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public class AndroidIntentAction {

    private String mIntentUri;

    public AndroidIntentAction() {
    }

    public AndroidIntentAction(final String intentUri) {
        mIntentUri = intentUri;
    }

    public String getIntentUri() {
        return mIntentUri;
    }
}

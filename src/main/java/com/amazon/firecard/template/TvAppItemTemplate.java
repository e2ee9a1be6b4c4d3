package com.amazon.firecard.template;

import com.amazon.firecard.action.AndroidIntentAction;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Presentation of an app item card on TV: its name, the mini-details text and background, and
 * the action run when it is chosen.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public final class TvAppItemTemplate {

    private String mDisplayName;

    private String mMiniDetailsText;

    private String mMiniDetailsBackgroundImageUrl;

    private AndroidIntentAction mPrimaryAction;

    public TvAppItemTemplate() {
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getMiniDetailsText() {
        return mMiniDetailsText;
    }

    public String getMiniDetailsBackgroundImageUrl() {
        return mMiniDetailsBackgroundImageUrl;
    }

    public AndroidIntentAction getPrimaryAction() {
        return mPrimaryAction;
    }
}

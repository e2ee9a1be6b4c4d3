/*
 * Pairs an ad with mutable display state and impression flags; @Accessors(prefix = "m") makes
 * Lombok strip the m, giving getState() and isImpressionFired().
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@Accessors(prefix = "m")
public class StatefulAd {

    private ScreensaverUnifiedAd mAd;
    private int mState;
    private boolean mImpressionFired;
    private boolean mViewableImpressionFired;
    /**
     * The constructor leaves this null until setPlacementName is called.
     */
    private String mPlacementName;

    public StatefulAd(ScreensaverUnifiedAd ad) {
        mAd = ad;
        mState = AdState.READY;
        mImpressionFired = false;
        mViewableImpressionFired = false;
    }
}

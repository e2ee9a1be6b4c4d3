package com.amazon.cues.client.hintcontext;

import com.amazon.cues.client.config.HintDelayConfig;

import java.util.HashMap;
import java.util.Map;

public final class HintsConfigProvider {
    private static final String TAG = "HintsConfigProvider";

    private static HintsConfigProvider sINSTANCE;

    private volatile boolean mInstaHintsEnabled = false;
    private volatile boolean mCuesEnabled = false;
    private volatile boolean mHintsContinuationState = false;
    private volatile Map<HintDelayConfig, Long> mHintDelayConfigMap = new HashMap<>();

    private HintsConfigProvider() {
    }

    public static synchronized HintsConfigProvider getInstance() {
        if(sINSTANCE == null) {
            sINSTANCE = new HintsConfigProvider();
        }
        return sINSTANCE;
    }

    /**
     * This method sets the Insta hints state.
     */
    public void setInstaHintsState(boolean isInstaHintsEnabled) {
        this.mInstaHintsEnabled = isInstaHintsEnabled;
    }

    /**
     * This method sets the Cues hint state.
     */
    public void setCuesState(boolean isCuesEnabled) {
        this.mCuesEnabled = isCuesEnabled;
    }

    /**
     * This method sets the hints continuation state.
     */
    public void setHintsContinuationState(boolean hintsContinuationState) {
        this.mHintsContinuationState = hintsContinuationState;
    }

    /**
     * This method sets the hint delay config.
     */
    public void setHintDelayConfigMap(Map<HintDelayConfig, Long> hintDelayConfigMap) {
        this.mHintDelayConfigMap = hintDelayConfigMap;
    }

    /**
     * This method returns if Insta hints is enabled or not
     * @return isInstaHintsEnabled
     */
    public boolean isInstaHintsEnabled() {
        return this.mInstaHintsEnabled;
    }

    /**
     * This method returns the hints continuation state
     * @return hintsContinuationState
     */
    public boolean hintsContinuationEnabled() {
        return this.mHintsContinuationState;
    }

    /**
     * This method returns the Cues state, which is read from the IH Cues streamline setting
     * @return isCuesEnabled
     */
    public boolean isCuesEnabled() {
        return this.mCuesEnabled;
    }

    /**
     * This method returns the hint delay configuration
     * @return hintDelayConfig
     */
    public Map<HintDelayConfig, Long> getHintDelayConfigMap() {
        return this.mHintDelayConfigMap;
    }


    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        HintsConfigProvider that = (HintsConfigProvider) other;
        isEqual &= mInstaHintsEnabled == that.mInstaHintsEnabled;
        isEqual &= mHintsContinuationState == that.mHintsContinuationState;
        isEqual &= mCuesEnabled == that.mCuesEnabled;
        return isEqual;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}

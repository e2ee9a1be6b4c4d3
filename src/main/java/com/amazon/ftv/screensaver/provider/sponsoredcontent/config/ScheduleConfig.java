/*
 * Mutable holder for the timings, counts, action key code, treatment name and feature flags that
 * drive ad scheduling, filled through its setters. The constructor sets the baseline values kept
 * when nothing overrides them, and equals, hashCode and toString all cover the same seventeen
 * fields through the getters, so a subclass overriding a getter changes all three consistently.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.config;

import android.view.KeyEvent;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This class holds all the required parameters and configuration values that are used to schedule
 * Primary container of the Hallow session
 */
public class ScheduleConfig {
    /**
     * Durations and delays are in milliseconds, as the TimeUnit conversions in the constructor
     * show; the counts and limits are plain numbers.
     */
    private String mTreatment;
    private long mStartUpDelay;
    private long mWarmUpTime;
    private long mFirstAdDelay;
    private long mEachAdDuration;
    private int mNumOfAdPerGroup;
    private long mAdGroupInterval;
    private int mMaxSameAdCount;
    private int mMaxDupAdRetries;
    /**
     * Holds an android.view.KeyEvent key code, not a character.
     */
    private int mActionKeyCode;
    private long mIdleTime;
    private boolean mTrailersEnabled;
    /**
     * Held by reference: neither the setter nor the getter copies the list, so changes made
     * through either reference alter this config and its hashCode.
     */
    private List<String> mBypassExitList;
    private long mPanAndZoomDuration;
    private long mTimeForAdsBeforeDup;
    private long mNumAdsBeforeDup;
    private boolean mCreativeFrequencyEnhancementEnabled;

    public ScheduleConfig() {
        // Baseline for treatment "C": 2000 ms start-up delay, 3000 ms warm-up, no first-ad delay,
        // 12000 ms per ad, one ad per group every 48000 ms, and 300000 ms both for idle time and
        // for the window before a duplicate.
        this.mTreatment = "C";
        this.mStartUpDelay = TimeUnit.SECONDS.toMillis(2);
        this.mWarmUpTime = TimeUnit.SECONDS.toMillis(3);
        this.mFirstAdDelay = TimeUnit.SECONDS.toMillis(0);
        this.mEachAdDuration = TimeUnit.SECONDS.toMillis(12);
        this.mNumOfAdPerGroup = 1;
        this.mAdGroupInterval = TimeUnit.SECONDS.toMillis(48);
        this.mMaxSameAdCount = 1;
        this.mMaxDupAdRetries = 10;
        this.mActionKeyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
        this.mIdleTime = TimeUnit.MINUTES.toMillis(5);
        this.mTrailersEnabled = false;
        // Arrays.asList() with no arguments gives an empty fixed-size list, so adding to the list
        // from getBypassExitList throws UnsupportedOperationException until setBypassExitList
        // replaces it.
        this.mBypassExitList = Arrays.asList();
        this.mPanAndZoomDuration = TimeUnit.SECONDS.toMillis(0);
        this.mTimeForAdsBeforeDup = TimeUnit.MINUTES.toMillis(5);
        this.mNumAdsBeforeDup = 9;
        this.mCreativeFrequencyEnhancementEnabled = false;
    }

    /**
     * Subclasses that add state can override this to return false for plain ScheduleConfig
     * instances; equals calls it on the other object so equality stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ScheduleConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ScheduleConfig)) {
            return false;
        }
        final ScheduleConfig other = (ScheduleConfig) o;
        // Asks the other object, not this one, so a subclass that refuses equality is honoured
        // whichever side equals was called on.
        if (!other.canEqual(this)) {
            return false;
        }
        // Primitive fields compare with !=; going through getters means an overridden getter takes
        // part in equality.
        if (getStartUpDelay() != other.getStartUpDelay()
                || getWarmUpTime() != other.getWarmUpTime()
                || getFirstAdDelay() != other.getFirstAdDelay()
                || getEachAdDuration() != other.getEachAdDuration()
                || getNumOfAdPerGroup() != other.getNumOfAdPerGroup()
                || getAdGroupInterval() != other.getAdGroupInterval()
                || getMaxSameAdCount() != other.getMaxSameAdCount()
                || getMaxDupAdRetries() != other.getMaxDupAdRetries()
                || getActionKeyCode() != other.getActionKeyCode()
                || getIdleTime() != other.getIdleTime()
                || isTrailersEnabled() != other.isTrailersEnabled()
                || getPanAndZoomDuration() != other.getPanAndZoomDuration()
                || getTimeForAdsBeforeDup() != other.getTimeForAdsBeforeDup()
                || getNumAdsBeforeDup() != other.getNumAdsBeforeDup()
                || isCreativeFrequencyEnhancementEnabled() != other.isCreativeFrequencyEnhancementEnabled()) {
            return false;
        }
        final String treatment = getTreatment();
        final String otherTreatment = other.getTreatment();
        // Null-safe: two null treatments are equal, a null and a non-null one are not.
        if (treatment == null ? otherTreatment != null : !treatment.equals(otherTreatment)) {
            return false;
        }
        final List<String> bypassExitList = getBypassExitList();
        final List<String> otherBypassExitList = other.getBypassExitList();
        // List.equals compares element by element in order, so the same names in a different order
        // make the configs unequal.
        return bypassExitList == null ? otherBypassExitList == null : bypassExitList.equals(otherBypassExitList);
    }

    @Override
    public int hashCode() {
        // Each field folds into a running value as result * 59 + fieldHash, with int overflow
        // wrapping silently; field order matters, so reordering these lines changes every hash.
        final int prime = 59;
        int result = 1;
        result = result * prime + hashOf(getStartUpDelay());
        result = result * prime + hashOf(getWarmUpTime());
        result = result * prime + hashOf(getFirstAdDelay());
        result = result * prime + hashOf(getEachAdDuration());
        result = result * prime + getNumOfAdPerGroup();
        result = result * prime + hashOf(getAdGroupInterval());
        result = result * prime + getMaxSameAdCount();
        result = result * prime + getMaxDupAdRetries();
        result = result * prime + getActionKeyCode();
        result = result * prime + hashOf(getIdleTime());
        // Booleans contribute 79 for true and 97 for false, and null references contribute 43
        // below, so a null and an empty treatment or list hash differently.
        result = result * prime + (isTrailersEnabled() ? 79 : 97);
        result = result * prime + hashOf(getPanAndZoomDuration());
        result = result * prime + hashOf(getTimeForAdsBeforeDup());
        result = result * prime + hashOf(getNumAdsBeforeDup());
        result = result * prime + (isCreativeFrequencyEnhancementEnabled() ? 79 : 97);
        final String treatment = getTreatment();
        result = result * prime + (treatment == null ? 43 : treatment.hashCode());
        final List<String> bypassExitList = getBypassExitList();
        result = result * prime + (bypassExitList == null ? 43 : bypassExitList.hashCode());
        return result;
    }

    /**
     * Folds the high 32 bits into the low 32 with XOR: 12000 has no high bits and hashes to 12000,
     * while 4294967297 (high half 1, low half 1) hashes to 0.
     */
    private static int hashOf(long value) {
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString() {
        // Labels use the field names but values come from the getters; the bypass list prints
        // through List.toString, e.g. [a, b], or as null.
        return "ScheduleConfig(mTreatment=" + getTreatment()
                + ", mStartUpDelay=" + getStartUpDelay()
                + ", mWarmUpTime=" + getWarmUpTime()
                + ", mFirstAdDelay=" + getFirstAdDelay()
                + ", mEachAdDuration=" + getEachAdDuration()
                + ", mNumOfAdPerGroup=" + getNumOfAdPerGroup()
                + ", mAdGroupInterval=" + getAdGroupInterval()
                + ", mMaxSameAdCount=" + getMaxSameAdCount()
                + ", mMaxDupAdRetries=" + getMaxDupAdRetries()
                + ", mActionKeyCode=" + getActionKeyCode()
                + ", mIdleTime=" + getIdleTime()
                + ", mTrailersEnabled=" + isTrailersEnabled()
                + ", mBypassExitList=" + getBypassExitList()
                + ", mPanAndZoomDuration=" + getPanAndZoomDuration()
                + ", mTimeForAdsBeforeDup=" + getTimeForAdsBeforeDup()
                + ", mNumAdsBeforeDup=" + getNumAdsBeforeDup()
                + ", mCreativeFrequencyEnhancementEnabled=" + isCreativeFrequencyEnhancementEnabled() + ")";
    }

    public String getTreatment() {
        return mTreatment;
    }

    /**
     * Accepts null; equals, hashCode and toString all handle a null treatment.
     */
    public void setTreatment(String mTreatment) {
        this.mTreatment = mTreatment;
    }

    public long getStartUpDelay() {
        return mStartUpDelay;
    }

    public void setStartUpDelay(long mStartUpDelay) {
        this.mStartUpDelay = mStartUpDelay;
    }

    public long getWarmUpTime() {
        return mWarmUpTime;
    }

    public void setWarmUpTime(long mWarmUpTime) {
        this.mWarmUpTime = mWarmUpTime;
    }

    public long getFirstAdDelay() {
        return mFirstAdDelay;
    }

    public void setFirstAdDelay(long mFirstAdDelay) {
        this.mFirstAdDelay = mFirstAdDelay;
    }

    public long getEachAdDuration() {
        return mEachAdDuration;
    }

    /**
     * Stores any value as given; no range check is made here, so 0 or negative values pass through
     * unchanged.
     */
    public void setEachAdDuration(long mEachAdDuration) {
        this.mEachAdDuration = mEachAdDuration;
    }

    public int getNumOfAdPerGroup() {
        return mNumOfAdPerGroup;
    }

    public void setNumOfAdPerGroup(int mNumOfAdPerGroup) {
        this.mNumOfAdPerGroup = mNumOfAdPerGroup;
    }

    public long getAdGroupInterval() {
        return mAdGroupInterval;
    }

    public void setAdGroupInterval(long mAdGroupInterval) {
        this.mAdGroupInterval = mAdGroupInterval;
    }

    public int getMaxSameAdCount() {
        return mMaxSameAdCount;
    }

    public void setMaxSameAdCount(int mMaxSameAdCount) {
        this.mMaxSameAdCount = mMaxSameAdCount;
    }

    public int getMaxDupAdRetries() {
        return mMaxDupAdRetries;
    }

    public void setMaxDupAdRetries(int mMaxDupAdRetries) {
        this.mMaxDupAdRetries = mMaxDupAdRetries;
    }

    public int getActionKeyCode() {
        return mActionKeyCode;
    }

    public void setActionKeyCode(int mActionKeyCode) {
        this.mActionKeyCode = mActionKeyCode;
    }

    public long getIdleTime() {
        return mIdleTime;
    }

    public void setIdleTime(long mIdleTime) {
        this.mIdleTime = mIdleTime;
    }

    public boolean isTrailersEnabled() {
        return mTrailersEnabled;
    }

    public void setTrailersEnabled(boolean mTrailersEnabled) {
        this.mTrailersEnabled = mTrailersEnabled;
    }

    public List<String> getBypassExitList() {
        return mBypassExitList;
    }

    public void setBypassExitList(List<String> mBypassExitList) {
        this.mBypassExitList = mBypassExitList;
    }

    public long getPanAndZoomDuration() {
        return mPanAndZoomDuration;
    }

    public void setPanAndZoomDuration(long mPanAndZoomDuration) {
        this.mPanAndZoomDuration = mPanAndZoomDuration;
    }

    public long getTimeForAdsBeforeDup() {
        return mTimeForAdsBeforeDup;
    }

    public void setTimeForAdsBeforeDup(long mTimeForAdsBeforeDup) {
        this.mTimeForAdsBeforeDup = mTimeForAdsBeforeDup;
    }

    public long getNumAdsBeforeDup() {
        return mNumAdsBeforeDup;
    }

    /**
     * Held as a long although the default 9 and the other counts are ints; hashCode folds it
     * through hashOf like the other long fields.
     */
    public void setNumAdsBeforeDup(long mNumAdsBeforeDup) {
        this.mNumAdsBeforeDup = mNumAdsBeforeDup;
    }

    public boolean isCreativeFrequencyEnhancementEnabled() {
        return mCreativeFrequencyEnhancementEnabled;
    }

    public void setCreativeFrequencyEnhancementEnabled(boolean mCreativeFrequencyEnhancementEnabled) {
        this.mCreativeFrequencyEnhancementEnabled = mCreativeFrequencyEnhancementEnabled;
    }
}

// Stand-in for the device's marketplace info (com.amazon.android.marketplace), which is not
// available here.
package com.amazon.android.marketplace;

public class MarketplaceInfo {
    private final String mPfm;
    private final String mCor;

    public MarketplaceInfo(String pfm, String cor) {
        mPfm = pfm;
        mCor = cor;
    }

    /** The preferred marketplace id. */
    public String getPfm() {
        return mPfm;
    }

    /** The country of residence. */
    public String getCor() {
        return mCor;
    }
}

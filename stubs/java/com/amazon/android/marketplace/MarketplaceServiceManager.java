// Stand-in for the device's marketplace service manager (com.amazon.android.marketplace), which is
// not available here. The marketplace (PFM) and country of residence come from the settings
// Settings.Global "marketplace_pfm" and "marketplace_cor".
package com.amazon.android.marketplace;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class MarketplaceServiceManager {
    private final Context mContext;

    public MarketplaceServiceManager(Context context) {
        mContext = context;
    }

    public MarketplaceInfo readMarketplaceInfo() {
        String pfm = Settings.Global.getString(mContext.getContentResolver(), "marketplace_pfm");
        String cor = Settings.Global.getString(mContext.getContentResolver(), "marketplace_cor");
        Log.i("Stub", "MarketplaceServiceManager.readMarketplaceInfo pfm=" + pfm + " cor=" + cor);
        return new MarketplaceInfo(pfm, cor);
    }
}

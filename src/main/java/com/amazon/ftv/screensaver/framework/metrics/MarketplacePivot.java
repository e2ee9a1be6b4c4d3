package com.amazon.ftv.screensaver.framework.metrics;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Wrapper for the preferred marketplace of the current account.
 */
public class MarketplacePivot implements MetricPivot {
    private static final String PIVOT_KEY = "preferredMarketplace";
    private static final String TAG = "MarketplacePivot";

    /**
     * Stays null until the background fetch started by the constructor has run.
     */
    private volatile String pfm;
    private Logger logger;
    private AccountInfo accountInfo;

    public MarketplacePivot(final Logger logger, final AccountInfo accountInfo) {
        this.logger = logger;
        this.accountInfo = accountInfo;
        // The constructor returns without waiting, so early getPivotValue calls can return null.
        this.cachePFMCompletable().subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public String getPivotValue() {
        return pfm;
    }

    /**
     * Get the current PFM and cache it to a local variable, which is used as the pivot value.
     * @return completable
     */
    public Completable cachePFMCompletable() {
        // The fetch runs again on each subscription, so a caller can resubscribe to refresh the
        // cached value.
        return Completable.fromAction(() -> {
            logger.i(TAG, "Re-caching PFM");
            pfm = accountInfo.getPFM();
        });
    }

    @Override
    public String getPivotKey() {
        return PIVOT_KEY;
    }
}

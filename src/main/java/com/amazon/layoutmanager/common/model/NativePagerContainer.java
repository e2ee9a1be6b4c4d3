/*
 * Pager container that caches a paging strategy after its parent class refreshes the children.
 */
package com.amazon.layoutmanager.common.model;

import com.amazon.layoutmanager.common.utils.LogUtils;

class NativePagerContainer extends NativeContainer {
    private PagingStrategy mPagingStrategy = null;

    NativePagerContainer(NativeComposition composition, String id) {
        super(composition, id);
    }

    @Override
    public void updateCachedProperties() {
        LogUtils.info(this, "Updating Cached Properties");

        super.updateCachedProperties();
        // Null until the first update; an unknown native name makes valueOf throw.
        mPagingStrategy = PagingStrategy.valueOf(nGetPagingStrategy());
    }

    public PagingStrategy getPagingStrategy() {
        return mPagingStrategy;
    }

    private native String nGetPagingStrategy();
}

/*
 * Grid container that also caches a packing algorithm and scroll direction, read after its parent
 * class refreshes the children.
 */
package com.amazon.layoutmanager.common.model;

import com.amazon.layoutmanager.common.utils.LogUtils;

class NativeGridContainer extends NativeContainer {
    private PackingAlgorithm mPackingAlgorithm = null;
    private ScrollDirection mScrollDirection = null;

    NativeGridContainer(NativeComposition composition, String id) {
        super(composition, id);
    }

    @Override
    public void updateCachedProperties() {
        LogUtils.info(this, "Updating Cached Properties");

        // Children are refreshed before the grid settings are read.
        super.updateCachedProperties();
        // Both fields stay null until the first update; valueOf throws on a name with no matching
        // enum value.
        mPackingAlgorithm = PackingAlgorithm.valueOf(nGetPackingAlgorithm());
        mScrollDirection = ScrollDirection.valueOf(nGetScrollDirection());

    }

    public PackingAlgorithm getPackingAlgorithm() {
        return mPackingAlgorithm;
    }

    public ScrollDirection getScrollDirection() {
        return mScrollDirection;
    }

    private native String nGetPackingAlgorithm();
    private native String nGetScrollDirection();
}

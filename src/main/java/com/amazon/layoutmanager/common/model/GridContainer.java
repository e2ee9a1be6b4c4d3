/*
 * Container wrapper whose grid settings are read on demand from the held native grid container.
 */
package com.amazon.layoutmanager.common.model;

public class GridContainer extends Container {
    private final NativeGridContainer mNativeGridContainer;

    GridContainer(Composition composition, NativeGridContainer nativeGridContainer) {
        super(composition, nativeGridContainer);
        this.mNativeGridContainer = nativeGridContainer;
    }

    /**
     * Returns the native side's cached value, which is null until its updateCachedProperties has
     * run.
     */
    public PackingAlgorithm getPackingAlgorithm() {
        return mNativeGridContainer.getPackingAlgorithm();
    }

    public ScrollDirection getScrollDirection() {
        return mNativeGridContainer.getScrollDirection();
    }
}

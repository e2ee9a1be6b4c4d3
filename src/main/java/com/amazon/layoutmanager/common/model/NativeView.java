/*
 * Leaf native element with nothing to cache beyond name and type, so updating only logs.
 */
package com.amazon.layoutmanager.common.model;

import com.amazon.layoutmanager.common.utils.LogUtils;

class NativeView extends NativeElement {
    public NativeView(NativeComposition composition, String id) {
        super(id, composition);
    }

    @Override
    public void updateCachedProperties() {
        LogUtils.info(this, "Updating Cached Properties");
    }
}

/*
 * A data class that implements ScreensaverItem.ChildView by returning its two stored views from
 * the two getters, unchanged.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider

import android.view.ViewGroup

import com.amazon.ftv.screensaver.framework.ScreensaverItem

data class StockContentAmbientItemChildView(
    var mView: ViewGroup,
    var mPreferredParentView: ViewGroup
) : ScreensaverItem.ChildView {
    override fun getView(): ViewGroup {
        return mView
    }

    override fun getPreferredParentView(): ViewGroup? {
        return mPreferredParentView
    }
}

/*
 * Presents the sleep-after-idle choice as a selection group built by getSleepTimeoutValues with
 * the shared id generator. The panel's burn-in type picks both the details text and the protection
 * flag passed in when the options are built.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import android.content.Context
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.preferences.types.IntegerPreference
import com.amazon.tv.ftvambient.utils.PanelUtils
import java.util.concurrent.atomic.AtomicInteger

class SleepAfterIdleIngressPresenter(val context: Context,
                                     override val preference: IntegerPreference,
                                     idGenerator: AtomicInteger,
                                     override val detailsFragment: PreferenceDetailsFragment)
    : SelectionGroupPreferencePresenter<Int>() {
    override val metricName = "sleepAfterIdleIngress"
    override val titleId: Int = R.string.sleep_after_idle_v2_title

    override val selectionItems: Map<Int, SelectionItem<Int>>

    override val detailsTextId: Int?
        get() {
            // Evaluated on each read; UNKNOWN shares the warning text with BURN_IN.
            return when (PanelUtils.getBurnInType(context)) {
                PanelUtils.BurnInType.UNKNOWN, PanelUtils.BurnInType.BURN_IN -> R.string.sleep_after_v2_idle_details_warning
                PanelUtils.BurnInType.NO_BURN_IN -> R.string.sleep_after_v2_idle_details
            }
        }

    /**
     * True only for a confirmed BURN_IN panel, unlike the warning text above; declared before init
     * so it is already set when the options are built.
     */
    private val oledBurnInProtection: Boolean =
            when (PanelUtils.getBurnInType(context)) {
                PanelUtils.BurnInType.BURN_IN -> true
                else -> false
            }

    init {
        selectionItems = getSleepTimeoutValues(idGenerator, oledBurnInProtection = oledBurnInProtection)
    }
}

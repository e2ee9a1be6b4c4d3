package com.amazon.tv.ftvambient.preferences.presenters

import android.content.res.Resources
import com.amazon.tv.settingslib.Layout

/**
 * Interface for a presenter for a preference.
 */
internal interface IPreferencePresenter {
    /** The DetailsFragment that contains this presenter. */
    public val detailsFragment: PreferenceDetailsFragment

    /** A DetailsProvider used to retrieve all the data necessary for rendering in [getLayout]. */
    public val detailsProvider: Layout.DetailsProvider

    /** Name of the metric for this preference. */
    public val metricName: String

    /** The resource ID of the string to use as the title for this preference. */
    public val titleId: Int

    /**
     * Get this presenter's layout for the preference row that gets shown in the
     * [PreferenceDetailsFragment].
     */
    public fun getLayout(res: Resources): Layout.LayoutTreeNode
}

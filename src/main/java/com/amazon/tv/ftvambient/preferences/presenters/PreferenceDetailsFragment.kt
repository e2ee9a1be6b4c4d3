/*
 * Shows an optional image and optional text for the focused preference, switching the text's
 * ConstraintLayout anchors depending on whether an image is present. setUIViews stores resource
 * ids and redraws at once if the view exists; otherwise onCreateView applies them when it inflates
 * the layout.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import android.app.Fragment
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.tv.ftvambient.R

class PreferenceDetailsFragment : Fragment() {
    /**
     * Drawable and string resource ids; null hides the image or the text.
     */
    private var imageId: Int? = null
    private var textId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_preference_details, container, false)
        showUIViews(view)
        return view
    }

    fun setUIViews(imageId: Int?, textId: Int?) {
        this.imageId = imageId
        this.textId = textId
        // view is null before onCreateView returns, so the ids are only stored and applied later.
        showUIViews(view)
    }

    private fun showUIViews(view: View?) {
        if (view != null) {
            val image = view.findViewById<ImageView>(R.id.preference_image)
            val text = view.findViewById<TextView>(R.id.preference_text)
            if (imageId != null) {
                // Modify the layout of the TextView to set its top bounds at the image's bottom,
                // instead of the container's top.
                image.setImageResource(imageId!!)
                image.visibility = VISIBLE
                val constraint = text.layoutParams as ConstraintLayout.LayoutParams
                constraint.topMargin = resources.getDimensionPixelSize(R.dimen.preference_details_text_top_margin)
                constraint.topToBottom = R.id.preference_image
                // Both anchors are cleared because the same layout params come back from the other
                // branch, and leaving them set would give the text conflicting constraints.
                constraint.topToTop = ConstraintLayout.LayoutParams.UNSET
                constraint.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                constraint.verticalBias = NO_CONSTRAINT_BIAS
                text.layoutParams = constraint
            } else {
                // Without an image, constrain the text to the container using the configured bias.
                image.visibility = GONE
                val constraint = text.layoutParams as ConstraintLayout.LayoutParams
                // The margin set in the image branch would otherwise persist once the image is
                // removed.
                constraint.topMargin = 0
                constraint.topToBottom = ConstraintLayout.LayoutParams.UNSET
                constraint.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                constraint.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                val biasValue = TypedValue()
                // The bias is stored as a dimen resource, so it is read raw through a TypedValue
                // to get the float rather than a pixel size.
                resources.getValue(R.dimen.preference_details_constraint_bias, biasValue, true)
                constraint.verticalBias = biasValue.float
                text.layoutParams = constraint
            }

            // Text visibility is decided separately from the image, so the image can show with no
            // text below it.
            if (textId != null) {
                text.setText(textId!!)
                text.visibility = VISIBLE
            } else {
                text.visibility = GONE
            }
        }
    }
}

/**
 * A bias of 0.5 is the neutral ConstraintLayout value, used when the text hangs below the image.
 */
const val NO_CONSTRAINT_BIAS = 0.5f

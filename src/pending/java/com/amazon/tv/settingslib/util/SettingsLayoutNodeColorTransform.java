/*
 * Recolors text and image children of a scrolling list item as the layout transform runs. Each
 * call turns the item's distance ratio into a weight from 0 to 1 and blends a select color toward
 * a default color with it, per channel. Listed text views get the blend as their text color, or
 * gray when disabled, and listed image views get it as a color filter. View tags under the two
 * integer keys let a whole item, or a single image, opt out.
 */
package com.amazon.tv.settingslib.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.tv.leanback.scrolling.LayoutState;
import com.amazon.tv.leanback.scrolling.LayoutTransform;

public class SettingsLayoutNodeColorTransform extends LayoutTransform {
    /**
     * Any non-null tag under this key on the item view skips all recoloring for that item.
     */
    public static final int IGNORE_LAYOUT_TRANSFORM_TAG_KEY = Integer.MAX_VALUE;

    /**
     * A Boolean true tag under this key on an image view clears its color filter instead of
     * tinting it.
     */
    public static final int IGNORE_ITEM_TRANSFORM_TAG_KEY = Integer.MIN_VALUE;

    private final int mDefaultTextViewColor;
    private final int mSelectTextViewColor;
    private final int[] mTextViewIds;
    private final boolean mProcessTextViews;

    private final int mDefaultImageViewColor;
    private final int mSelectImageViewColor;
    private final int[] mImageViewIds;
    private final boolean mProcessImageViews;

    private static final int DISABLED_OPTION_COLOR = Color.GRAY;

    public SettingsLayoutNodeColorTransform(int defaultTextViewColor,
        int selectTextViewColor, int[] textViewToProcessIds,
        int defaultImageViewColor, int selectImageViewColor, int[] imageViewToProcessIds) {
        this(defaultTextViewColor, selectTextViewColor, textViewToProcessIds,
            defaultImageViewColor, selectImageViewColor, imageViewToProcessIds, new LayoutState());
    }

    public SettingsLayoutNodeColorTransform(int defaultTextViewColor,
        int selectTextViewColor, int[] textViewToProcessIds,
        int defaultImageViewColor, int selectImageViewColor, int[] imageViewToProcessIds, LayoutState layoutState) {
        super(layoutState);
        mDefaultTextViewColor = defaultTextViewColor;
        mSelectTextViewColor = selectTextViewColor;
        mTextViewIds = textViewToProcessIds;
        // Null or empty id arrays disable that half of the work, so the loops never see a null
        // array.
        mProcessTextViews = mTextViewIds != null && mTextViewIds.length > 0;

        mDefaultImageViewColor = defaultImageViewColor;
        mSelectImageViewColor = selectImageViewColor;
        mImageViewIds = imageViewToProcessIds;
        mProcessImageViews = mImageViewIds != null && mImageViewIds.length > 0;
    }

    @Override
    public void transformItemView(View view, float degree, float ratio, int position) {
        // The base transform is applied before the ignore check, so ignored items still get it.
        super.transformItemView(view, degree, ratio, position);
        // check to see if we want to ignore entire transform
        if (view.getTag(IGNORE_LAYOUT_TRANSFORM_TAG_KEY) != null) {
            return;
        }
        // The sign of the ratio is dropped and values past 1 are capped: -0.3 becomes 0.3 and 1.5
        // becomes 1.
        float positivePercent = Math.min(Math.abs(ratio), 1);
        if (mProcessTextViews) {
            // Weight 0 yields the select color and 1 the default; a red channel going from 255 to
            // 0 at 0.25 gives 191.25, rounded to 191.
            int textViewBlend = blendColor(mSelectTextViewColor, mDefaultTextViewColor, positivePercent);
            for (int viewId : mTextViewIds) {
                View v = view.findViewById(viewId);
                // Ids that are not found or that name another view type are silently skipped.
                if (v instanceof TextView) {
                    TextView tv = (TextView)v;
                    // Disabled views get a fixed color instead of the blend
                    if (tv.isEnabled()) {
                        tv.setTextColor(textViewBlend);
                    } else {
                        tv.setTextColor(DISABLED_OPTION_COLOR);
                    }
                }
            }
        }
        if (mProcessImageViews) {
            int imageViewBlend = blendColor(mSelectImageViewColor, mDefaultImageViewColor, positivePercent);
            for (int viewId : mImageViewIds) {
                View v = view.findViewById(viewId);
                if (v instanceof ImageView) {
                    ImageView iv = (ImageView)v;
                    if (shouldIgnoreItemTransform(iv)) {
                        iv.clearColorFilter();
                    } else {
                        // SRC_IN keeps the image's own alpha shape and replaces its colors with
                        // the blend.
                        iv.setColorFilter(imageViewBlend, PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        }
    }

    private boolean shouldIgnoreItemTransform(View v) {
        Object obj = v.getTag(IGNORE_ITEM_TRANSFORM_TAG_KEY);
        // Tags that are not Booleans are treated as not ignoring.
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        return false;
    }

    /**
     * Alpha is blended like the color channels, so two colors with different transparency also
     * fade between each other.
     */
    private int blendColor(int colorA, int colorB, float blend) {
        int a = Math.round(lerp(Color.alpha(colorA), Color.alpha(colorB), blend));
        int r = Math.round(lerp(Color.red(colorA), Color.red(colorB), blend));
        int g = Math.round(lerp(Color.green(colorA), Color.green(colorB), blend));
        int b = Math.round(lerp(Color.blue(colorA), Color.blue(colorB), blend));
        return Color.argb(a, r, g, b);
    }

    private float lerp(float a, float b, float blend) {
        return a * (1 - blend) + b * blend;
    }
}

/*
 * Builds the rows of the details-page tab menu from a list of DetailsTabInfo entries, one styled
 * GradientTextView per entry. The constructor loads the shared colors, typeface and icon padding
 * into static fields the first time any instance is made, and getView applies them when it
 * inflates a new row. Each row shows the tab name with its icon on the left and starts disabled.
 */
package com.amazon.tv.details;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.FontUtils;
import com.amazon.tv.view.GradientTextView;

import java.util.List;

class DetailsTabAdapter extends ArrayAdapter<DetailsTabInfo> {
    /**
     * Set after the first construction, so later adapters reuse the static values loaded from the
     * first context instead of reading resources again.
     */
    private static boolean sOnce = false;
    private static Typeface sTypeface;

    private static ColorStateList sColorStateList;
    private static ColorStateList sBottomStateList;
    private static int sIconPadding;

    public DetailsTabAdapter(Context context, List<DetailsTabInfo> tabData) {
        super(context, 0, tabData);
        if (!sOnce) {
            Resources res = context.getResources();
            sColorStateList = res.getColorStateList(R.color.details_page_menu_top_colors);
            sBottomStateList = res.getColorStateList(R.color.details_page_menu_bottom_colors);
            sTypeface = FontUtils.FontType.HelveticaNeueLight.getTypeface();
            sIconPadding = context.getResources().getDimensionPixelSize(R.dimen.detail_menu_icon_offset);
            sOnce = true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GradientTextView textView = (GradientTextView) convertView;
        if (textView == null) {
            textView = (GradientTextView) View.inflate(getContext(), R.layout.details_action_view, null);
            textView.setGradientStyle(3);
            textView.setCompoundDrawablePadding(sIconPadding);
            textView.setTypeface(sTypeface);
            textView.setTextColor(sColorStateList);
            textView.setBottomColor(sBottomStateList);
            // A newly inflated row copies the list's current activated state so its colors match
            // whether the list has focus.
            textView.setActivated(parent.isActivated());
        }
        textView.setText(getItem(position).getTabName());
        // An icon of 0, the DetailsTabInfo default, sets no left drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), 0, 0, 0);
        // Rows always start disabled; DetailsMenuOptionListView.onItemSelected enables only the
        // selected one.
        textView.setEnabled(false);
        return textView;
    }
}

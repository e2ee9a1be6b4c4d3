/*
 * Shows a details string, with an optional accessibility description, in a text pane. A factory
 * method packs the strings into the fragment's arguments, onCreate reads them back, and
 * onCreateView applies them to the inflated layout. After the first layout pass, if the text
 * measures taller than the root view, the text container's top margin is reduced so more text
 * fits, and the margins are reset from theme attributes.
 */
package com.amazon.tv.settingslib.details;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.tv.settingslib.R;
import com.amazon.tv.settingslib.util.ThemeUtils;

public class TextDetailsFragment extends Fragment {
    private static final String ARG_DETAILS = "details";
    private static final String ARG_DETAILS_CONTENT_DESC = "contentDescription";
    private String mDetails;
    private String mContentDescription;
    private Context mContext;

    /**
     * Omits the content description key, so onCreate reads null for it and the text view keeps its
     * default description.
     */
    public static TextDetailsFragment newInstance(String details) {
        TextDetailsFragment frag = new TextDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DETAILS, details);
        frag.setArguments(args);
        return frag;
    }

    public static TextDetailsFragment newInstance(String details, String contentDescription) {
        TextDetailsFragment frag = new TextDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DETAILS, details);
        args.putString(ARG_DETAILS_CONTENT_DESC, contentDescription);
        frag.setArguments(args);
        return frag;
    }

    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View view = inflator.inflate(R.layout.fragment_text_details,container,false);
        // With no details string the layout is returned as inflated, with no text set and no
        // layout listener.
        if (mDetails != null) {
            final TextView detailsTV = (TextView) view.findViewById(R.id.details_text);
            final FrameLayout detailsLayout = (FrameLayout) view.findViewById(R.id.details_layout);
            detailsTV.setText(mDetails);
            if (mContentDescription != null) {
                detailsTV.setContentDescription(mContentDescription);
            }
            // Sizes are only known once layout has run, so the overflow check waits for the first
            // global layout callback.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Skips the margin work if the fragment was detached before layout completed,
                    // since mContext and the theme lookups depend on the attached activity.
                    if (isAdded()) {
                        // Layout should be drawn at this point. Check height (take padding into account) and set proper top padding.
                        int width = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.AT_MOST);
                        // An unspecified height lets the text report its full natural height
                        // instead of being clipped to the screen.
                        int height = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                        detailsTV.measure(width,height);
                        int viewHeight = view.getHeight();
                        int textHeight = detailsTV.getMeasuredHeight();
                        if (textHeight > viewHeight) {
                            int topMargin = ThemeUtils.getDimensionPixelSizeFromAttr(mContext,R.attr.sl_right_pane_text_top_margin);
                            int leftMargin = ThemeUtils.getDimensionPixelSizeFromAttr(mContext,R.attr.sl_right_pane_text_left_margin);
                            int rightMargin = ThemeUtils.getDimensionPixelSizeFromAttr(mContext,R.attr.sl_right_pane_text_right_margin);
                            // Shrinks the top margin by the overflow plus the left margin: top 40,
                            // text 500, view 480, left 10 gives 40 - (20 + 10) = 10.
                            int allowableMargin = topMargin - (textHeight - viewHeight + leftMargin);
                            // Large overflow would go negative, for example 40 - (60 + 10) = -30,
                            // so it is clamped to no top margin.
                            if (allowableMargin < 0) {
                                allowableMargin = 0;
                            }
                            FrameLayout.LayoutParams paramaters = (FrameLayout.LayoutParams) detailsLayout.getLayoutParams();
                            paramaters.setMargins(leftMargin, allowableMargin, rightMargin, 0);
                            detailsLayout.setLayoutParams(paramaters);
                        }
                    }
                    // Removed on every callback, whether or not the fragment is still added, so
                    // the check runs exactly once per created view.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context because theme attributes are resolved against its
        // theme.
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDetails = bundle.getString(ARG_DETAILS);
            mContentDescription = bundle.getString(ARG_DETAILS_CONTENT_DESC);
        }
    }
}

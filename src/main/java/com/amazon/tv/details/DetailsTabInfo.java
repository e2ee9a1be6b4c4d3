package com.amazon.tv.details;

import android.app.Fragment;

/**
 * Holds information about details tabs.
 */
public class DetailsTabInfo {
    /**
     * Neither name nor fragment is checked for null.
     */
    private final String mTabName;
    private final Fragment mFragment;

    // No icon by default
    private int mIcon = 0;

    /**
     * Constructor for the tab info.
     * @param tabName The tab name.
     * @param fragment The fragment to be shown.
     */
    public DetailsTabInfo(String tabName, Fragment fragment) {
        mTabName = tabName;
        mFragment = fragment;
    }

    // Constructor for a tab with an icon shown beside the tab name.
    public DetailsTabInfo(String tabName, Fragment fragment, int icon) {
        mTabName = tabName;
        mFragment = fragment;
        mIcon = icon;
    }

    public String getTabName() {
        return mTabName;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    /**
     * Returns a drawable resource id, or 0 when the tab has no icon. The adapter then shows no
     * icon.
     */
    public int getIcon() {
        return mIcon;
    }
}

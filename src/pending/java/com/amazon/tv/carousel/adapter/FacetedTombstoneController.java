/*
 * Supplies a tombstone header for a carousel row that shows a title, a subtitle and two logo URLs,
 * one of them for the focused state. Tombstone data is a value object compared field by field.
 * Setting unequal data stores it and asks the shared image manager to preload both logos. Each
 * view callback casts its view to FacetedTombstoneView, so the row's tombstone must be that type.
 * Dimming requests are ignored.
 */
package com.amazon.tv.carousel.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.sics.ImageManager;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.view.FacetedTombstoneView;

public class FacetedTombstoneController implements CarouselRow2D.ITombstoneController<FacetedTombstoneController.TombstoneData> {
    /**
     * Immutable bundle of text and logo URLs; equals and hashCode let setTombstoneData skip work
     * when the same content is set again.
     */
    static public class TombstoneData {
        public final String mTitle;
        public final String mSubtitle;
        public final String mLogoUrl;
        public final String mFocusedLogoUrl;
        public TombstoneData(String title, String subtitle, String logoUrl, String focusedLogoUrl) {
            mTitle = title;
            mSubtitle = subtitle;
            mLogoUrl = logoUrl;
            mFocusedLogoUrl = focusedLogoUrl;
        }
        @Override
        public boolean equals(Object obj) {
            if(this == obj) {
                return true;
            }
            if(obj == null || getClass() != obj.getClass()) {
                return false;
            }

            TombstoneData that = (TombstoneData)obj;

            // Each field is compared with equals; two nulls count as equal, and null against
            // non-null counts as different.
            if(mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null) {
                return false;
            }
            if(mSubtitle != null ? !mSubtitle.equals(that.mSubtitle) : that.mSubtitle != null) {
                return false;
            }
            if(mLogoUrl != null ? !mLogoUrl.equals(that.mLogoUrl) : that.mLogoUrl != null) {
                return false;
            }
            return mFocusedLogoUrl != null ? mFocusedLogoUrl.equals(that.mFocusedLogoUrl) : that.mFocusedLogoUrl == null;

        }

        @Override
        public int hashCode() {
            // Null fields add 0, so objects that are equal under equals hash alike.
            int result = mTitle != null ? mTitle.hashCode() : 0;
            result = 31 * result + (mSubtitle != null ? mSubtitle.hashCode() : 0);
            result = 31 * result + (mLogoUrl != null ? mLogoUrl.hashCode() : 0);
            result = 31 * result + (mFocusedLogoUrl != null ? mFocusedLogoUrl.hashCode() : 0);
            return result;
        }
    }

    private TombstoneData mTombstoneData;

    /**
     * Goes through setTombstoneData so the first data also triggers preloading; a null argument
     * leaves mTombstoneData null.
     */
    public FacetedTombstoneController(TombstoneData data) {
        setTombstoneData(data);
    }

    @Override
    public int getTombstoneLayoutId() {
        return R.layout.tombstone_faceted;
    }

    @Override
    public TombstoneData getTombstoneData() {
        return mTombstoneData;
    }

    @Override
    public boolean setTombstoneData(TombstoneData data) {
        // Change is judged by equality, not identity. A new TombstoneData with the same four
        // strings returns false and stores nothing, while null replacing existing data returns
        // true and stores null without preloading.
        boolean changed = mTombstoneData != null ? !mTombstoneData.equals(data) : (data != null);
        if(changed) {
            mTombstoneData = data;
            if(data != null) {
                ImageManager manager = ImageManager.getInstance();
                manager.preloadImage(manager.getImageId(mTombstoneData.mLogoUrl));
                manager.preloadImage(manager.getImageId(mTombstoneData.mFocusedLogoUrl));
            }
        }
        return changed;
    }

    @Override
    public void setupTombstoneLayout(View container, View view, int rowHeight) {
        FacetedTombstoneView tombstoneView = (FacetedTombstoneView)view;
        ViewGroup.LayoutParams params = tombstoneView.getLayoutParams();
        // The tombstone takes the row height passed in by the row; only the height is changed, and
        // the width keeps its layout value.
        params.height = rowHeight;
        tombstoneView.setLayoutParams(params);
    }

    @Override
    public void updateTombstoneView(View container, View view) {
        FacetedTombstoneView tombstoneView = (FacetedTombstoneView)view;
        // Reads the current data directly, so data must be non-null; the view shows new data only
        // when this runs again, for example through the row's refreshTombstone.
        tombstoneView.updateView(mTombstoneData.mTitle, mTombstoneData.mSubtitle, mTombstoneData.mLogoUrl, mTombstoneData.mFocusedLogoUrl);
    }

    @Override
    public void setTombstoneDimming(View view, float percent) {
        //faceted view cannot dim
    }

    @Override
    public String getDisplayTitle() {
        // Like updateTombstoneView, this needs data to have been set.
        return mTombstoneData.mTitle;
    }

    @Override
    public void playSelectedAnimation(View view) {
        FacetedTombstoneView tombstoneView = (FacetedTombstoneView)view;
        tombstoneView.setupAndPlayAnimation();
    }

    @Override
    public void stopSelectedAnimation(View view) {
        FacetedTombstoneView tombstoneView = (FacetedTombstoneView)view;
        tombstoneView.stopAnimation();
    }

    /**
     * Not part of the controller interface; lets a caller ask the given view to load its image
     * again.
     */
    public void reloadImage(FacetedTombstoneView tombstoneView) {
        tombstoneView.loadImage();
    }
}

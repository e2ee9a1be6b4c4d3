package com.amazon.tv.carousel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.OnCategoryChangeListener;
import com.amazon.tv.carousel.adapter.CarouselAdapter;
import com.amazon.tv.carousel.adapter.CarouselAdapter2D;
import com.amazon.tv.uilibrary.R;

/**
 * Two-dimensional carousel that displays a list of category labels along with a selectable hub for each labels. Must be
 * populated via {@link #setAdapter(CarouselAdapter)} or via the associated attribute within an XML file.
 */
public class CarouselView2D extends CarouselView<CarouselAdapter2D> {

    // Whether all of the hub cells have loaded their images
    private boolean mAllImagesLoaded = false;

    public CarouselView2D(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CarouselView2D(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Checks if all images for adapted hub cells have finished loading.
     * @return Whether all images for hub cells have loaded.
     */
    protected boolean allImagesLoaded() {
        // No children means false, not a vacuous true.
        if (getChildCount() == 0) {
            // If there are no views, then presumably, no adapter
            return false;
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                // Children without a hub view with this id, or with one that is not a
                // PagingCarouselView, do not affect the result.
                final View hubView = getChildAt(i).findViewById(R.id.paging_carousel_id);
                if (null != hubView && hubView instanceof PagingCarouselView) {
                    final PagingCarouselView pagingCarousel = (PagingCarouselView) hubView;
                    // One hub still loading makes the whole carousel report not loaded.
                    if (!pagingCarousel.getAllImagesLoaded()) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    @Override
    public void setAdapter(CarouselAdapter adapter) {
        super.setAdapter(adapter);
        // The hubs now come from the new adapter, so any earlier loaded state no longer applies.
        mAllImagesLoaded = false;
    }

    /**
     * Refreshes the images by requesting an update.
     */
    @Override
    public void refreshImages() {
        // Goes through requestUpdate rather than calling loadImages directly.
        requestUpdate();
    }

    @Override
    public void loadImages() {
        // Loads this carousel's own images first, then each hub's.
        super.loadImages();

        //Update images of hub cells
        for (int i = 0; i < getChildCount(); i++) {
            // The cast assumes a view with this id is a CarouselView. Children without one are
            // skipped.
            final CarouselView hubView = (CarouselView) getChildAt(i).findViewById(R.id.paging_carousel_id);

            if (null != hubView) {
                hubView.loadImages();
            }
        }
    }

    /**
     * Called when the carousel is shown; forwards the call to all hub cells.
     */
    @Override
    public void onShow() {
        // The carousel is shown first, then each hub cell.
        super.onShow();

        //Update images of hub cells
        for (int i = 0; i < getChildCount(); i++) {
            final CarouselView hubView = (CarouselView) getChildAt(i).findViewById(R.id.paging_carousel_id);

            if (null != hubView) {
                hubView.onShow();
            }
        }
    }

    /**
     * Called when the carousel goes out of view; forwards the call to all hub cells.
     */
    @Override
    public void onHide() {
        // The carousel is hidden first, then each hub cell.
        super.onHide();

        //Update images of hub cells
        for (int i = 0; i < getChildCount(); i++) {
            final CarouselView hubView = (CarouselView) getChildAt(i).findViewById(R.id.paging_carousel_id);

            if (null != hubView) {
                hubView.onHide();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ignore these events in this layer.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Reports ENTER and DPAD_CENTER as unhandled and bypasses super's handling of them.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always null, and the setter below ignores its argument.
     */
    @Override
    public OnCategoryChangeListener getOnCategoryChangeListener() {
        // The 2D carousel doesn't support category change listeners.
        return null;
    }

    @Override
    public void setOnCategoryChangeListener(OnCategoryChangeListener listener) {
        // The 2D carousel doesn't support category change listeners.
    }
}

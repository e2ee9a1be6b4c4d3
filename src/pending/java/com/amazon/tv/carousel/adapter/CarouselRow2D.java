/*
 * Builds and manages one row view that pairs a horizontal carousel with an optional tombstone
 * header, whose layout, content, dimming and selected animation are handed to a pluggable
 * controller. The constructor switches the adapter into two-dimensional mode. createView inflates
 * or reuses a row layout, inflates the tombstone stub or hides an old tombstone, wires the adapter
 * into the carousel, and caches the result in mContainer. Later calls return that same view until
 * clearContainer is called. The methods that walk carousel children (refreshImages,
 * setDimmedAmount, setSelectAmount) read mCarousel, so createView must have run first.
 */
package com.amazon.tv.carousel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.view.DecoratedCoverView;
import com.amazon.tv.carousel.view.ICarouselItemView;
import com.amazon.tv.carousel.view.PagingCarouselView;
import com.amazon.tv.uilibrary.R;

public class CarouselRow2D<T> {
    /**
     * Callbacks a row uses to inflate, size, fill, dim and animate its tombstone; the row passes
     * its container, the inflated tombstone view and its row height, and holds no tombstone data
     * itself.
     */
    public static interface ITombstoneController<T> {
        public int getTombstoneLayoutId();
        public T getTombstoneData();
        public boolean setTombstoneData(T data);
        public void setupTombstoneLayout(View container, View view, int rowHeight);
        public void updateTombstoneView(View container, View view);
        public void setTombstoneDimming(View view, float percent);
        public void playSelectedAnimation(View view);
        public void stopSelectedAnimation(View view);
        public String getDisplayTitle();
    }

    /**
     * Stored as a tag on the row container so a recycled container can be matched with its
     * carousel and tombstone without searching the view tree again.
     */
    static private class ViewHolder {
        public CarouselView<?> carousel;
        public View tombstone;
    }

    protected final Context mContext;
    private final CarouselAdapter1D<?> mAdapter;
    private ITombstoneController<T> mTombstoneController;
    private View mTombstoneView;
    private View mContainer;
    private CarouselView<?> mCarousel;
    /**
     * Passed to the carousel's setKeepViews each time createView builds a view; the shorter
     * constructors default it to true.
     */
    private boolean mKeepViews;
    private final String mFragment1DId;
    private final int mRowHeight;
    private boolean mEnableBumpAnimation;

    public CarouselRow2D(Context context, CarouselAdapter1D<?> adapter, ITombstoneController<T> controller, int rowHeight) {
        this(context, adapter, controller, rowHeight, null);
    }
    public CarouselRow2D(Context context, CarouselAdapter1D<?> adapter, ITombstoneController<T> controller, int rowHeight, String fragment1DId) {
        this(context, adapter, controller, rowHeight, fragment1DId, true);
    }

    public CarouselRow2D(Context context, CarouselAdapter1D<?> adapter, ITombstoneController<T> controller, int rowHeight, String fragment1DId, boolean keepViews) {
        mContainer = null;
        mCarousel = null;
        mEnableBumpAnimation = true;
        this.mContext = context;
        this.mTombstoneController = controller;
        this.mAdapter = adapter;
        this.mFragment1DId = fragment1DId;
        this.mKeepViews = keepViews;
        this.mRowHeight = rowHeight;
        // A null adapter is accepted here; the carousel is then given null in createView.
        if(mAdapter != null) {
            mAdapter.setMode(CarouselAdapter1DMode.TWO_D);
        }
    }

    public ITombstoneController<T> getTombstoneController() {
        return mTombstoneController;
    }

    /**
     * Returns the cached container when there is one. Otherwise it reuses recycledView only if its
     * holder already has a carousel and its tombstone matches the controller's layout id; in any
     * other case it inflates a fresh row.
     */
    public View createView(View recycledView, boolean fillImage) {
        if(mContainer != null) { //check the cache first, no need to recreate the entire view
            return mContainer;
        }

        final boolean hasTombstoneController = mTombstoneController != null;
        // The -1 is only read in branches that also check hasTombstoneController.
        final int tombstoneLayoutId = hasTombstoneController ? mTombstoneController.getTombstoneLayoutId() : -1;
        ViewHolder holder;
        if(recycledView == null){
            holder = null;
        } else {
            holder = (ViewHolder)recycledView.getTag(R.id.carousel_row_2d_holder_tag);
        }

        if (holder == null) {
            holder = new ViewHolder();
        }

        // A holder with no carousel means nothing is reusable, so a fresh row is inflated and the
        // holder is tagged onto it; a holder taken from recycledView is refilled rather than
        // replaced.
        if (holder.carousel == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            mContainer = layoutInflater.inflate(R.layout.carousel_2d_row, null, false);
            holder.carousel = (CarouselView<?>)mContainer.findViewById(R.id.paging_carousel_id);
            holder.tombstone = null;

            mContainer.setTag(R.id.carousel_row_2d_holder_tag, holder);
        } else if(hasTombstoneController && holder.tombstone != null && holder.tombstone.getId() != tombstoneLayoutId) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            mContainer = layoutInflater.inflate(R.layout.carousel_2d_row, null, false);
            holder.carousel = (CarouselView<?>)mContainer.findViewById(R.id.paging_carousel_id);
            holder.tombstone = null;

            mContainer.setTag(R.id.carousel_row_2d_holder_tag, holder);
        } else {
            // The recycled view is kept as is; its existing tombstone, if any, is shown or hidden
            // below.
            mContainer = recycledView;
        }

        // Rows with a tombstone shift the selected item by the item spacing dimension; rows
        // without one use zero.
        int offset = 0;
        if (hasTombstoneController) {
            offset = mContext.getResources().getDimensionPixelOffset(R.dimen.item_carousel_view_spacing);
        }

        holder.carousel.setSelectionOffset(offset);
        final boolean alreadyHasTombstone = holder.tombstone != null;
        if (hasTombstoneController) {
            if (!alreadyHasTombstone) {
                // The stub is inflated at most once per container, because holder.tombstone is set
                // afterwards and later reuse takes the else branch.
                final ViewStub tombstoneViewStub = (ViewStub) mContainer.findViewById(R.id.stub_import);
                tombstoneViewStub.setLayoutResource(tombstoneLayoutId);
                holder.tombstone = tombstoneViewStub.inflate();
            } else {
                if(holder.tombstone.getVisibility() != View.VISIBLE) {
                    holder.tombstone.setVisibility(View.VISIBLE);
                }
            }
        } else if (alreadyHasTombstone) {
            // A reused row that has a tombstone but no controller hides it with GONE, so it takes
            // no space.
            holder.tombstone.setVisibility(View.GONE);
        }
        // Tags the container with this row so code that holds only the view can reach it.
        mContainer.setTag(R.id.carousel_row_2D_view_tag, this);
        mCarousel = holder.carousel;
        mTombstoneView = holder.tombstone;

        if(mCarousel instanceof PagingCarouselView) {
            ((PagingCarouselView)mCarousel).setNumBufferImages(0);
        }

        // Runs before the adapter is set, so the carousel is sized first; mCarousel must already
        // be assigned because the default hook calls getCarousel().
        onViewCreated(mContainer, mCarousel, mRowHeight);

        // Both tombstone calls rely on mContainer and mTombstoneView being set above; each one is
        // skipped when there is no controller.
        setupTombstoneLayout();
        refreshTombstone();

        mCarousel.setUnselectedItemScale(1f);
        mCarousel.setKeepViews(mKeepViews);
        mCarousel.setAdapter(mAdapter);

        // Accessibility focus goes to the row container as a whole, while the carousel and its
        // children are hidden from accessibility services.
        mContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        mCarousel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mCarousel.makeChildrenVisibleToAccessibility(false);

        return mContainer;
    }

    /**
     * Drops the cache so the next createView builds or rebinds a view; mCarousel and
     * mTombstoneView keep their old values until then.
     */
    public void clearContainer() {
        mContainer = null;
    }

    public View getContainer() {
        return mContainer;
    }

    public CarouselView<?> getCarousel() {
        return mCarousel;
    }

    public CarouselAdapter1D<?> getAdapter() {
        return mAdapter;
    }

    public void refreshImages() {
        refreshImages(false);
    }
    /**
     * With deferChange true, each cover is told to defer and the carousel is not notified, so the
     * caller must trigger the change. With false, notifyListChanged runs once after all covers are
     * done. Children that are not DecoratedCoverView are skipped.
     */
    public void refreshImages(boolean deferChange) {
        int count = mCarousel.getChildCount();
        for(int i=0; i<count; i++) {
            View view = mCarousel.getChildAt(i);
            if (view instanceof DecoratedCoverView) {
                DecoratedCoverView decoView = (DecoratedCoverView)view;
                decoView.refreshImages(deferChange);
            }
        }
        if(!deferChange) {
            mCarousel.notifyListChanged();
        }
    }

    public View getTombstoneView() {
        return mTombstoneView;
    }

    /**
     * Dims the tombstone through the controller and each current child that implements
     * ICarouselItemView; views bound later are not dimmed by this call.
     */
    public void setDimmedAmount(float percent) {
        if (mTombstoneController != null) {
            mTombstoneController.setTombstoneDimming(mTombstoneView, percent);
        }
        int count = mCarousel.getChildCount();
        for(int i=0; i<count; i++) {
            View view = mCarousel.getChildAt(i);
            if (view instanceof ICarouselItemView) {
                ICarouselItemView itemView = (ICarouselItemView)view;
                itemView.setDimmedAmount(percent);
            }
        }
    }

    /**
     * Unlike dimming, the select amount reaches carousel children only, not the tombstone.
     */
    public void setSelectAmount(float percent) {
        int count = mCarousel.getChildCount();
        for(int i=0; i<count; i++) {
            View view = mCarousel.getChildAt(i);
            if (view instanceof ICarouselItemView) {
                ICarouselItemView itemView = (ICarouselItemView)view;
                itemView.setSelectAmount(percent);
            }
        }
    }

    /**
     * Only read in onViewCreated, so the flag takes effect the next time createView builds a view.
     */
    public void enableBumpAnimation(boolean enabled) {
        mEnableBumpAnimation = enabled;
    }

    public void playSelectedAnimation() {
        if (mTombstoneController != null) {
            mTombstoneController.playSelectedAnimation(mTombstoneView);
        }
    }

    public void stopSelectedAnimation() {
        if (mTombstoneController != null) {
            mTombstoneController.stopSelectedAnimation(mTombstoneView);
        }
    }

    /**
     * Default hook that sets the carousel's content size to the row height and applies the
     * bump-at-end flag; subclasses that override it replace both steps.
     */
    protected void onViewCreated(View container, CarouselView<?> carousel, int rowHeight) {
        carousel.setContentSize(rowHeight);
        getCarousel().setBumpAtEnd(mEnableBumpAnimation);
    }

    /**
     * Callers can run this again after createView; it does nothing before a container exists or
     * when there is no controller.
     */
    public void setupTombstoneLayout() {
        if (mTombstoneController != null && mContainer != null) {
            mTombstoneController.setupTombstoneLayout(mContainer, mTombstoneView, mRowHeight);
        }
    }

    public void refreshTombstone() {
        if (mTombstoneController != null && mContainer != null) {
            mTombstoneController.updateTombstoneView(mContainer, mTombstoneView);
        }
    }

    public String getFragment1DId() {
        return mFragment1DId;
    }
}

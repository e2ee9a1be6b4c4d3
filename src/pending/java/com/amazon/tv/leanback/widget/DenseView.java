package com.amazon.tv.leanback.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.tv.leanback.R;
import com.amazon.tv.leanback.scrolling.BorderedDimmedItemLayoutTransform;
import com.amazon.tv.leanback.scrolling.CompoundLayoutTransformT;
import com.amazon.tv.leanback.scrolling.DimmedItemLayoutTransform;
import com.amazon.tv.leanback.scrolling.ILayoutTransformFactory;
import com.amazon.tv.leanback.scrolling.LayoutState;
import com.amazon.tv.leanback.scrolling.LayoutTransform;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A view that displays rows of content from an {@link RecyclerView.Adapter adapter} where multiple
 * items occupy a "page" within this view.
 */
public class DenseView extends HorizontalGridView {
    private static final int DEFAULT_PAGE_SIZE = 6;
    private static final int DEFAULT_NUM_ROWS = 2;

    /**
     * The client adapter that holds the data that this {@link DenseView} is displaying.
     */
    private RecyclerView.Adapter mClientAdapter;

    /**
     * The page adapter that is actually used by {@link DenseView}. It is a wrapper around
     * {@link #mClientAdapter}.
     */
    private PageAdapter mPageAdapter;

    /**
     * The number of items to show on each page. This is NOT the same as
     * {@link androidx.recyclerview.widget.RecyclerView.LayoutManager#getChildCount()}.
     * It is constant after being set, and should be set once.
     */
    private int mPageSize;

    /**
     * A list of {@link OnVisibleItemsChangedListener}s that this {@link DenseView} wraps.
     */
    private final List<OnVisibleItemsChangedListener> mOnVisibleItemsChangedListeners =
        new ArrayList<>(1);

    /**
     * Whether the entrance animation is enabled or not. Turned off once the view scrolls,
     * unless {@link #setEntranceAnimationEnabled(boolean)} is called.
     */
    private boolean mEntranceAnimationEnabled = true;

    /**
     * The last visible page index in the view. -1 before the first visible items change,
     * otherwise a non-negative number.
     */
    private int mPrevLastVisibleIndex = -1;

    /**
     * The last view holder that was bound from {@link PageAdapter#onBindViewHolder(RecyclerView.ViewHolder, int position)},
     * determined by its item position.
     */
    private int mLastBoundViewHolderIndex = -1;

    public DenseView(Context context) {
        super(context);
        init(context, null);
    }

    public DenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DenseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setWindowAlignment(0);
        setItemMargin((int) getResources().getDimension(R.dimen.lb_dense_view_default_page_margin));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lbDenseView);

        // The page size must be positive. Position conversions and page counts throughout this
        // class divide by it.
        mPageSize = typedArray.getInt(R.styleable.lbDenseView_pageSize, DEFAULT_PAGE_SIZE);
        int numRows = typedArray.getInt(R.styleable.lbDenseView_numRows, DEFAULT_NUM_ROWS);
        int pageWidth = typedArray.getDimensionPixelSize(R.styleable.lbDenseView_pageWidth,
            getResources().getDimensionPixelSize(R.dimen.lb_dense_view_default_page_width));

        typedArray.recycle();

        mPageAdapter = new PageAdapter(this, mPageSize, numRows, pageWidth);

        // When items changed, dispatch the indices corresponding to the pages that are visible,
        // rather than the individual items inside of a page.
        // OnVisibleItemsChangedListeners can see which adapter indices are shown by multiplying
        // the page (first) index by the page size, and then adding the offset into each page.
        super.addOnVisibleItemsChangedListener(new OnVisibleItemsChangedListener() {
            @Override
            public void onVisibleItemsChanged(int firstPageIndex, int lastPageIndex) {
                // The first callback only records the last page. After that, any growth of the
                // last visible page means the view has scrolled forward, and the entrance
                // animation stays off from then on.
                if (mEntranceAnimationEnabled && mPrevLastVisibleIndex > -1
                    && lastPageIndex > mPrevLastVisibleIndex) {
                    mEntranceAnimationEnabled = false;
                }

                mPrevLastVisibleIndex = lastPageIndex;
                // Converts page indices to client item indices for the wrapped listeners. With
                // page size 6, pages 1 to 2 give items 6 to 17. The upper bound is clamped to the
                // last item, so with 15 items it becomes 14.
                int itemsBefore = firstPageIndex * mPageSize;
                int itemsAfter = Math.min((lastPageIndex + 1) * mPageSize - 1,
                    mClientAdapter.getItemCount() - 1);
                for (OnVisibleItemsChangedListener onVisibleItemsChangedListener :
                    mOnVisibleItemsChangedListeners) {
                    onVisibleItemsChangedListener.onVisibleItemsChanged(itemsBefore, itemsAfter);
                }
            }
        });

        LayoutTransform<LayoutState> pageLayoutTransform = new DimmedItemLayoutTransform(
            new LayoutState(0));
        pageLayoutTransform.setParentLayoutState(new LayoutState(0));
        super.setLayoutTransform(pageLayoutTransform);

        CompoundLayoutTransformT<LayoutState> itemLayoutTransform =
            new BorderedDimmedItemLayoutTransform(new LayoutState(0));
        itemLayoutTransform.setParentLayoutState(new LayoutState(0));
        mPageAdapter.setLayoutTransform(itemLayoutTransform);

        // With no view cache, pages scrolled off go straight to the pool and pass through
        // onViewRecycled.
        setItemViewCacheSize(0);
    }

    /**
     * Sets the factory that creates the {@link LayoutTransform} for the internal items in
     * {@link DenseView}. Used to transform the actual items inside of each page.
     *
     * @param layoutTransformFactory The layout transform factory to use.
     */
    public void setItemLayoutTransformFactory(ILayoutTransformFactory layoutTransformFactory) {
        mPageAdapter.setItemLayoutTransformFactory(layoutTransformFactory);
    }

    /**
     * @return The layout transform factory to create layout transforms for items
     * inside of a "page" within the DenseView.
     */
    public ILayoutTransformFactory getItemLayoutTransformFactory() {
        return mPageAdapter.getItemLayoutTransformFactory();
    }

    /**
     * Sets the {@link LayoutTransform} associated with each "page" view inside of {@link DenseView}.
     *
     * @param pageLayoutTransform The layout transform to set.
     */
    public void setPageLayoutTransform(LayoutTransform pageLayoutTransform) {
        pageLayoutTransform.setParentLayoutState(new LayoutState(0f));
        super.setLayoutTransform(pageLayoutTransform);
    }

    /**
     * @param itemLayoutTransform The layout transform to set for internal views of a page.
     */
    public void setItemLayoutTransform(LayoutTransform itemLayoutTransform) {
        itemLayoutTransform.setParentLayoutState(new LayoutState(0));
        mPageAdapter.setLayoutTransform(itemLayoutTransform);
    }

    /**
     * The layout transform for each "page" within this {@link DenseView}.
     * @return The layout transform set by client.
     */
    public LayoutTransform getPageLayoutTransform() {
        return super.getLayoutTransform();
    }

    /**
     * @return The layout transform passed to all subviews of each "page" within this
     * {@link DenseView}.
     */
    public LayoutTransform getItemLayoutTransform() {
        return mPageAdapter.getLayoutTransform();
    }

    /**
     * Client listeners are kept here and receive item indices. The superclass only holds the
     * page-to-item translator registered in init.
     */
    @Override
    public boolean addOnVisibleItemsChangedListener(
        OnVisibleItemsChangedListener onVisibleItemsChangedListener) {

        return mOnVisibleItemsChangedListeners.add(onVisibleItemsChangedListener);
    }

    @Override
    public boolean removeOnVisibleItemsChangedListener(
        OnVisibleItemsChangedListener onVisibleItemsChangedListener) {

        return mOnVisibleItemsChangedListeners.remove(onVisibleItemsChangedListener);
    }

    @Override
    public void setOnChildViewHolderUpdatedListener(
        OnSelectedChildViewHolderChangedListener listener) {

        throw new UnsupportedOperationException("DenseViews don't currently support OnSelected"
            + "ChildViewHolderChangedListeners");
    }

    @Override
    public void scrollToPosition(int index) {
        // Client item positions map to pages by integer division. With page size 6, item 13 is on
        // page 2.
        super.scrollToPosition(index / mPageSize);
    }

    @Override
    public void smoothScrollToPosition(int index) {
        super.smoothScrollToPosition(index / mPageSize);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The client adapter is handed to the page adapter before the page adapter is attached, so
        // the page count already reflects the client's items when the parent first queries it.
        mClientAdapter = adapter;
        mPageAdapter.setClientAdapter(mClientAdapter);
        super.setAdapter(mPageAdapter);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // This returns the page adapter, not the adapter passed to setAdapter.
        return super.getAdapter();
    }

    public int getItemCount() {
        // Counts client items, not pages; it is 0 when no adapter is set.
        return mClientAdapter != null ? mClientAdapter.getItemCount() : 0;
    }

    @Override
    public void setSelectedPosition(int position) {
        super.setSelectedPosition(position / mPageSize);
    }

    @Override
    public int getSelectedPosition() {
        // Returns the first item of the selected page, not the exact item. Page 2 with page size 6
        // gives 12.
        return super.getSelectedPosition() * mPageSize;
    }

    @Override
    public void setSelectedPositionSmooth(int position) {
        // Only this setter guards against a zero page size; the other conversions divide
        // unconditionally.
        if (mPageSize > 0) {
            super.setSelectedPositionSmooth(position / mPageSize);
        }
    }

    /**
     * This sets the transform for items inside pages. Use setPageLayoutTransform for the pages
     * themselves.
     */
    @Override
    public void setLayoutTransform(LayoutTransform transform) {
        mPageAdapter.setLayoutTransform(transform);
    }

    @Override
    public LayoutTransform getLayoutTransform() {
        return mPageAdapter.getLayoutTransform();
    }

    /**
     * @return The page size for this {@link DenseView}, the number of items displayed
     * in a "page" within this DenseView.
     */
    public int getPageSize() {
        return mPageSize;
    }

    /**
     * @return Whether or not the entrance animation is enabled.
     */
    boolean getEntranceAnimationEnabled() {
        return mEntranceAnimationEnabled;
    }

    /**
     * Enable or disable the entrance animation.
     * @param enableAnimation Whether or not to enable.
     */
    void setEntranceAnimationEnabled(boolean enableAnimation) {
        mEntranceAnimationEnabled = enableAnimation;
    }

    /**
     * Returns the number of pages needed to hold the given number of items.
     *
     * @param itemCount The number of items in the adapter.
     * @param pageSize The page size.
     * @return The number of pages.
     */
    static int getPageCountForItemCount(int itemCount, int pageSize) {
        // Rounds up so a partly filled last page still counts. For example, 13 items with page
        // size 6 gives 3 pages, and 0 items gives 0 pages.
        return (int) Math.ceil((float) itemCount / pageSize);
    }

    /**
     * A {@link LayoutTransform} that passes the layout state of each "page" on to the layout
     * transform of the items inside that page.
     */
    public static class PageSelectionDispatchingLayoutTransform
        extends LayoutTransform<LayoutState> {

        public PageSelectionDispatchingLayoutTransform(LayoutState initState) {
            super(initState);
        }

        @Override
        public void transformItemView(View view, float scale, float dimFactor, int dimColor) {
            super.transformItemView(view, scale, dimFactor, dimColor);
            // The page view must be a RecyclerView whose layout manager is a
            // SimpleItemGridLayoutManager, as created by PageAdapter. The page's dim factor
            // becomes the parent layout state of the items inside it.
            SimpleItemGridLayoutManager layoutManager =
                (SimpleItemGridLayoutManager) ((RecyclerView) view).getLayoutManager();
            LayoutTransform transform = layoutManager.getLayoutTransform();
            if (transform != null) {
                transform.setParentLayoutState(
                    new LayoutState(dimFactor));
            }
        }
    }

    private static class PageViewHolder extends RecyclerView.ViewHolder {

        PageViewHolder(RecyclerView view) {
            super(view);
        }

        RecyclerView getRecyclerView() {
            return (RecyclerView) itemView;
        }
    }

    /**
     * Translates client item notifications into notifications about the pages that hold those
     * items.
     */
    static class PageDataSetObserver extends RecyclerView.AdapterDataObserver {
        /** The page adapter holding the PageViewHolders. */
        private final PageAdapter mPageAdapter;
        /** This DenseView's client {@link RecyclerView.Adapter}. */
        private RecyclerView.Adapter mClientAdapter;
        /** The page size of {@link #mPageAdapter} */
        private final int mPageSize;

        public PageDataSetObserver(PageAdapter adapter, int pageSize) {
            mPageAdapter = adapter;
            mPageSize = pageSize;
        }

        void setClientAdapter(RecyclerView.Adapter clientAdapter) {
            mClientAdapter = clientAdapter;
        }

        /**
         * This is the entire set of change operations on the adapter, since they
         * aren't listed as specific items.
         */
        @Override
        public void onChanged() {
            super.onChanged();
            // A full client refresh invalidates every page.
            mPageAdapter.notifyDataSetChanged();
        }

        /**
         * Notify all affected pages of the inserted range.
         */
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Worked example with page size 6: 10 items, then 3 inserted at position 4, giving 13.
            // Page 0 is changed because position 4 is mid-page, and page 1 is changed by the check
            // below. Page 2 is inserted by the final page-count check, and no later pages remain
            // to shift.
            super.onItemRangeInserted(positionStart, itemCount);

            // positionStart is checked against the count after insertion, so it must lie inside
            // the enlarged list.
            Validate.isTrue(itemCount > 0, "itemCount should be positive, but actually was "
                + itemCount);
            Validate.isTrue(positionStart >= 0, "positionStart can't be negative, but actually was "
                + positionStart);
            Validate.isTrue(positionStart < mClientAdapter.getItemCount(),
                "positionStart should be less than amount of items in client adapter");

            // The page that holds the first inserted item.
            int insertionPageIndex = positionStart / mPageSize;

            // The page count before adding the new items.
            int oldPageCount = getPageCountForItemCount(mClientAdapter.getItemCount() - itemCount,
                mPageSize);

            // Begin insertion.
            // The rest of the page changes as a result of insertion in this page.
            int indexOfInsertionPage = -1;
            // Inserting mid-page changes that page's contents rather than adding a page. With page
            // size 6, an insert at 8 changes page 1.
            if (positionStart % mPageSize != 0) {
                // Insertion page wasn't full and items changed.
                mPageAdapter.notifyItemChanged(insertionPageIndex);
                // Remember that this page has already been handled.
                indexOfInsertionPage = insertionPageIndex;
            }

            int newPageCount = getPageCountForItemCount(mClientAdapter.getItemCount(), mPageSize);
            // If we now have more pages because of the items that were added.
            int pageCountDelta = newPageCount - oldPageCount;

            // The page that holds the last inserted item, and its position within that page.
            int lastInsertionPageIndex = (positionStart + itemCount - 1) / mPageSize;
            int indexInLastInsertionPage = (positionStart + itemCount - 1) % mPageSize;

            // Index of the last insertion page, if it has already been handled.
            int indexOfLastPage = -1;
            // The number of pages that have been inserted so far.
            int totalInsertedPages = 0;
            // The last insertion page needs its own notification only when all three hold: it is
            // not the page already handled, the last inserted item does not end a page, and the
            // insertion does not reach the end of the list.
            if (lastInsertionPageIndex != indexOfInsertionPage
                && indexInLastInsertionPage != mPageSize - 1
                && !(positionStart + itemCount - 1 >= mClientAdapter.getItemCount() - 1)) {

                // Insertion page and following pages were changed.
                if (itemCount % mPageSize != 0 || pageCountDelta <= 0) {
                    mPageAdapter.notifyItemChanged(lastInsertionPageIndex);
                } else {
                    // Enough items were added to fill up the page - all items will be new here.
                    mPageAdapter.notifyItemInserted(lastInsertionPageIndex);
                    totalInsertedPages = 1;
                }
                indexOfLastPage = lastInsertionPageIndex;
            }

            // Pages strictly inside the inserted range, and a page appended exactly at the old
            // end, are reported as insertions. Ends already reported above are excluded so no page
            // is notified twice.
            if (itemCount >= mPageSize || (pageCountDelta == 1
                && positionStart == mClientAdapter.getItemCount() - itemCount)) {
                // 1. Tons of items were added that caused pages to be inserted.
                // 2. Items were added right at the end of the page, making inconsistent
                // item in this page, and pushed other items to another page.

                // Effectively all the pages between are inserted (inclusive).
                // But, if they've already been handled, then don't handle them again.
                int leftIndex = insertionPageIndex + (indexOfInsertionPage >= 0 ? 1 : 0);
                int rightIndex = lastInsertionPageIndex - (indexOfLastPage >= 0 ? 1 : 0);

                if (leftIndex <= rightIndex) {
                    // Are there even any pages to insert?
                    int length = rightIndex - leftIndex + 1;
                    totalInsertedPages += length;
                    mPageAdapter.notifyItemRangeInserted(leftIndex, length);
                }
            }

            // Final check to add a page that wasn't created through the previous phases.
            int indexOfEndLastPage = -1;
            // If the page count grew by more than the pages reported so far, the surplus is the
            // new trailing page. For 10 to 13 items with page size 6, the delta is 1 and nothing
            // has been inserted yet, so page 2 is inserted here.
            if (pageCountDelta > totalInsertedPages) {
                indexOfEndLastPage = newPageCount - 1;
                mPageAdapter.notifyItemInserted(indexOfEndLastPage);
            }

            // Finally, all the following pages after the last insertion page have been pushed
            // over by the changes from the pages prior.
            if (lastInsertionPageIndex < newPageCount - 1
                // The following pages aren't shifted if a multiple of the page size was inserted.
                && itemCount % mPageSize != 0) {
                int pagesBetweenLastInsertAndEnd = newPageCount - lastInsertionPageIndex - 1;

                if (indexOfEndLastPage != -1) {
                    --pagesBetweenLastInsertAndEnd;
                }

                if (pagesBetweenLastInsertAndEnd > 0) {
                    mPageAdapter.notifyItemRangeChanged(lastInsertionPageIndex + 1,
                        pagesBetweenLastInsertAndEnd);
                }
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            // Removal isn't tracked per page, so all pages are refreshed.
            mPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each item of this adapter is a page: a nested RecyclerView that shows up to page size items
     * of the client adapter.
     */
    static class PageAdapter extends RecyclerView.Adapter {

        /** The client {@link RecyclerView.Adapter} that holds the items shown inside each page. */
        private RecyclerView.Adapter mClientAdapter;

        /** The underlying {@link DenseView} that holds this {@link PageAdapter}. */
        final DenseView mDenseView;

        /** The number of items to show on each page. */
        private final int mPageSize;

        /** The {@link PageDataSetObserver} that syncs up {@link #mClientAdapter} with this page
         * adapter. */
        private final PageDataSetObserver mPageDataSetObserver;

        /** The {@link LayoutTransform} used in each page. */
        private LayoutTransform mLayoutTransform;

        /**
         * The {@link ILayoutTransformFactory} used to produce a unique layout transform for each
         * page. If null, all pages will have the same {@link LayoutTransform}.
         *
         * @see #mLayoutTransform
         */
        private ILayoutTransformFactory mItemLayoutTransformFactory;

        /** The fixed width of each page (horizontal) in pixels. */
        private final int mPageWidth;

        /** Number of rows in each page. */
        private final int mNumRows;

        /** Number of columns in each page. */
        private final int mItemsPerRow;

        /** The Clock used to time the entrance animation in each page. */
        private static final SimpleItemGridLayoutManager.IClock sClock =
            new SimpleItemGridLayoutManager.IClock() {
            @Override
            public long uptimeMillis() {
                // A single static clock is shared by all pages and uses uptime, which does not
                // jump with wall-clock changes.
                return SystemClock.uptimeMillis();
            }
        };

        /** The {@link RecyclerView.RecycledViewPool} that is shared across all pages. */
        private final RecyclerView.RecycledViewPool mRecycledViewPool;
        /** The max pool size of each view type. Twice the number of items in a page. */
        private final int mPoolSize;
        /** Holds each type of view, so the max pool size is only set once per view type. */
        private final HashSet<Integer> mViewTypeSet = new HashSet<>(10);

        PageAdapter(DenseView denseView, int pageSize, int numRows, int pageWidth) {
            mDenseView = denseView;

            mPageWidth = pageWidth;
            mPageSize = pageSize;
            mNumRows = numRows;
            // Columns are rounded up so every item fits. For example, 6 items in 2 rows gives 3
            // columns, and 7 items gives 4.
            mItemsPerRow = (int) Math.ceil((float) mPageSize / mNumRows);

            mPageDataSetObserver = new PageDataSetObserver(this, mPageSize);

            mRecycledViewPool = new RecyclerView.RecycledViewPool();
            mPoolSize = mPageSize * 2; // To be able to show a full filled page each sliding, we'll
                                       // need a full page set of view's plus one filled page more.
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView pageRecyclerView = new RecyclerView(mDenseView.getContext());

            pageRecyclerView.setLayoutParams(new GridLayoutManager.LayoutParams(
                mPageWidth,
                ViewGroup.LayoutParams.MATCH_PARENT));

            ValueAnimator entranceAnimation = new ValueAnimator();
            entranceAnimation.setFloatValues(mDenseView.getResources().getDimensionPixelSize(
                R.dimen.lb_dense_list_item_entry_translationY), 0f);
            entranceAnimation.setDuration(mDenseView.getResources().getInteger(
                R.integer.lb_dense_list_item_entry_animation_duration_ms));
            entranceAnimation.setInterpolator(new DecelerateInterpolator(1.7f));
            entranceAnimation.setRepeatCount(0);

            // With 2 rows and 3 items per row, the two indices passed are 3, the first slot of the
            // last row, and 5, the last slot in the page.
            final SimpleItemGridLayoutManager layoutManager = new SimpleItemGridLayoutManager(
                mDenseView, pageRecyclerView, mPageSize, mNumRows,
                (mNumRows - 1) * mItemsPerRow, mItemsPerRow * mNumRows - 1, sClock,
                entranceAnimation);

            layoutManager.setLayoutTransform(mItemLayoutTransformFactory != null
                ? mItemLayoutTransformFactory.createLayoutTransform() : mLayoutTransform);

            pageRecyclerView.setLayoutManager(layoutManager);

            // Each page's item transforms are reapplied whenever the outer view scrolls, so items
            // follow their page's position.
            final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    layoutManager.applyTransforms();
                }
            };
            pageRecyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    mDenseView.addOnScrollListener(scrollListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mDenseView.removeOnScrollListener(scrollListener);
                }
            });

            // Pages themselves never take focus.
            pageRecyclerView.setFocusable(false);
            pageRecyclerView.setFocusableInTouchMode(false);
            // Every page binds the same client adapter. Which items a page shows is set per bind
            // through setStartingPosition.
            pageRecyclerView.setAdapter(mClientAdapter);
            pageRecyclerView.setHasFixedSize(true);

            // All pages share one view pool.
            pageRecyclerView.setRecycledViewPool(mRecycledViewPool);
            // Shared pooling plus no per-page cache lets item views move between pages.
            pageRecyclerView.setItemViewCacheSize(0);
            // The pool limit is applied the first time each page view type is created.
            if (!mViewTypeSet.contains(viewType)) {
                mViewTypeSet.add(viewType);
                mRecycledViewPool.setMaxRecycledViews(viewType, mPoolSize);
            }

            return new PageViewHolder(pageRecyclerView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            RecyclerView pageRecyclerView = ((PageViewHolder) viewHolder).getRecyclerView();

            // Prevent entrance animation when scrolling back.
            if (index < mDenseView.mLastBoundViewHolderIndex) {
                mDenseView.mEntranceAnimationEnabled = false;
            }

            // Update the "last bound" view holder index.
            mDenseView.mLastBoundViewHolderIndex = index;

            SimpleItemGridLayoutManager layoutManager =
                (SimpleItemGridLayoutManager) pageRecyclerView.getLayoutManager();
            // Page n shows client items from n * page size onward; page 2 with page size 6 starts
            // at item 12.
            layoutManager.setStartingPosition(index * mPageSize);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
            SimpleItemGridLayoutManager layoutManager =
                (SimpleItemGridLayoutManager) ((PageViewHolder) viewHolder).getRecyclerView()
                    .getLayoutManager();
            // Recycled pages are unbound from their items before reuse.
            layoutManager.onUnbind();
        }

        @Override
        public int getItemCount() {
            return mClientAdapter == null
                ? 0 : getPageCountForItemCount(mClientAdapter.getItemCount(), mPageSize);
        }

        void setClientAdapter(RecyclerView.Adapter clientAdapter) {
            // The old adapter is unregistered first so it no longer drives page notifications
            // after the switch.
            if (mClientAdapter != null) {
                mClientAdapter.unregisterAdapterDataObserver(mPageDataSetObserver);
            }

            mClientAdapter = clientAdapter;
            if (mClientAdapter != null) {
                // The observer learns the new adapter before registering, so its first callback
                // already reads the right item count.
                mPageDataSetObserver.setClientAdapter(clientAdapter);
                mClientAdapter.registerAdapterDataObserver(mPageDataSetObserver);
            }
        }

        void setLayoutTransform(LayoutTransform layoutTransform) {
            mLayoutTransform = layoutTransform;
        }

        LayoutTransform getLayoutTransform() {
            return mLayoutTransform;
        }

        void setItemLayoutTransformFactory(ILayoutTransformFactory transformFactory) {
            mItemLayoutTransformFactory = transformFactory;
        }

        ILayoutTransformFactory getItemLayoutTransformFactory() {
            return mItemLayoutTransformFactory;
        }
    }
}

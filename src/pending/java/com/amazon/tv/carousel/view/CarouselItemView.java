package com.amazon.tv.carousel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.amazon.tv.carousel.adapter.CarouselAdapter1DMode;
import com.amazon.tv.carousel.decorations.ShadowDecoration;
import com.amazon.tv.carousel.decorations.ViewDecoration;
import com.amazon.tv.carousel.decorations.ViewDecorator;
import com.amazon.tv.view.DimmingColorFilter;

/**
 * Base class for an item in a Carousel. It is a {@link RelativeLayout} that also carries view decorations,
 * a shadow and a dimming color filter.
 */
public class CarouselItemView extends RelativeLayout implements ICarouselItemView {

    /**
     * Decorations held here are drawn before the shadow, and their invalidated state decides
     * whether drawDecorations schedules another frame.
     */
    protected final ViewDecorator       mDecorator          = new ViewDecorator();
    /**
     * Kept apart from mDecorator so it is always drawn last, on top. getSelectAmount reads its
     * select amount.
     */
    protected final ShadowDecoration    mShadowDecoration;

    /**
     * Whenever its dimmed amount changes, its color filter is handed to mDecorator.
     */
    protected final DimmingColorFilter mDimmingColorFilter = new DimmingColorFilter();

    // These get reassigned by {@link #getViewPadding(Context, int, int)}. Gross.
    protected static Rect               mViewPadding        = new Rect();

    /** Helper rectangle for drawing..reused to reduce frequent allocations. */
    private static final Rect           mCachedContentBounds = new Rect();

    /**
     * Created on the first getViewPadding call, only to measure padding, then shared by every
     * instance. The first caller's context is the one used.
     */
    private static ShadowDecoration     mDummyShadowDecoration = null;

    public CarouselItemView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public CarouselItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mShadowDecoration = new ShadowDecoration(context);
        // A ViewGroup skips onDraw by default. Without this, subclasses that draw in onDraw (cover
        // images, decorations) would show nothing.
        setWillNotDraw(false);
    }

    public CarouselItemView(Context context) {
        this(context, null, 0);
    }

    public ViewDecorator getDecorator() { return mDecorator; }

    /**
     * Configures one of the view decorations, the shadow, to render it for 2D lists. The
     * default is to render it for list items in the 1D configuration.
     * @param use2d If true use 2D shadows. If false use 1D shadows.
     */
    public void setUse2dListShadows(boolean use2d) {
        mShadowDecoration.setUse2dListShadows(use2d);
    }

    @Override
    public boolean setSelectAmount(float selectAmount) {
        // The result is OR-ed with the shadow's result. The view redraws if either the decorator
        // or the shadow reports a change.
        boolean result = mDecorator.setSelectAmount(selectAmount);

        // Update the 'select amount' of the shadow as well.
        // *Don't* short-circuit this update - the shadow must always be updated.
        result |= mShadowDecoration.setSelectAmount(selectAmount);

        // Invalidates only on an actual change, so setting the same amount twice causes no redraw.
        if(result)
            invalidate();

        return result;

    }

    /**
     * Reads the shadow's value because setSelectAmount always updates the shadow, even when the
     * decorator reports no change.
     */
    protected float getSelectAmount() {
        return mShadowDecoration.getSelectedAmount();
    }

    @Override
    public boolean setDimmedAmount(float fraction) {

        // The decorator and the redraw are touched only when the filter reports a change. The
        // return value tells the caller whether anything changed.
        if(mDimmingColorFilter.setDimmedAmount(fraction)) {
            mDecorator.setColorFilter(mDimmingColorFilter.getColorFilter());
            invalidate();
            return true;
        }

        return false;
    }

    @Override
    public float getDimmedAmount() {
        return mDimmingColorFilter.getDimmedAmount();
    }

    /**
     * Set the {@link com.amazon.tv.carousel.adapter.CarouselAdapter1DMode mode}. Depending on the mode, the drawn shadows may
     * vary (1D vs. 2D list shadows).
     * @param mode The 1D display mode.
     */
    @Override
    public void setMode(CarouselAdapter1DMode mode) {
        // A null mode throws NullPointerException in this switch. Any value other than these two
        // leaves the current shadow setting unchanged.
        switch(mode) {
        case ONE_D:
            setUse2dListShadows(false);
            break;

        case TWO_D:
            setUse2dListShadows(true);
            break;
        }
    }

    /**
     * Actually does the drawing of the specified decoration.
     * @param canvas Canvas to draw to.
     * @param contRect Content rectangle, where to draw the decoration.
     * @param dec The decoration to draw.
     */
    protected void drawDecoration(Canvas canvas, Rect contRect, ViewDecoration dec) {
        // Hands the decoration a copy, so contRect is left unchanged. The copy lives in a static
        // shared by every instance and is only valid during this call.
        mCachedContentBounds.set(contRect);
        dec.draw(canvas, mCachedContentBounds);
    }

    /**
     * Draws all the decorations.
     * @param canvas The canvas to draw to.
     * @param contRect The content rect.
     */
    protected boolean drawDecorations(Canvas canvas, Rect contRect) {

        mCachedContentBounds.set(contRect);

        mDecorator.drawDecorations(canvas, mCachedContentBounds);

        // Drawn after the other decorations, from a fresh copy of contRect, because mDecorator may
        // have altered mCachedContentBounds.
        drawDecoration(canvas, contRect, mShadowDecoration);

        // A still-invalidated decorator (e.g. animating) schedules another frame. Returning true
        // lets onDraw in subclasses know a redraw is pending.
        if(mDecorator.isInvalidated()) {
            invalidate();
            return true;
        }

        return false;
    }

    /**
     * Return the "view padding" required in order to render the cover at with the specified dimension. The padding may
     * be non-zero to accommodate things like shadows, which appear around the content rectangle.
     * @param context Context used to create the shadow decoration.
     * @param contWidth Content width.
     * @param contHeight Content height.
     * @return Returns the same Rect, but repurposed for this.
     */
    public static Rect getViewPadding(Context context, int contWidth, int contHeight) {
        if(mDummyShadowDecoration == null)
            mDummyShadowDecoration = new ShadowDecoration(context);

        mViewPadding.set(0, 0, contWidth, contHeight);
        // The shadow returns the expanded absolute rect, and mViewPadding is replaced by whatever
        // object it returns. Example: content 100x150 expanded to (-8,-6,108,160) gives padding
        // left 8, top 6, right 8, bottom 10.
        mViewPadding = mDummyShadowDecoration.getViewPadding(mViewPadding);

        // We don't want absolute coords - we want offsets from the original specified dims.
        mViewPadding.right -= contWidth;
        mViewPadding.bottom -= contHeight;
        // Also - top and left are negated.
        mViewPadding.top *= -1;
        mViewPadding.left *= -1;

        // This is the single static rect that every instance's onMeasure reads, so the latest call
        // decides the padding for all of them.
        return mViewPadding;
    }
}

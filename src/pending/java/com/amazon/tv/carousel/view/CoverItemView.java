package com.amazon.tv.carousel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.amazon.tv.animation.Animation;
import com.amazon.tv.animation.Arrive;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.Releasable;

import java.util.ArrayList;

/**
 * Displays the cover image(s) of an {@link ICoverItemProvider}. The view has a dynamic
 * width that may depend on attributes of the loaded image(s).
 */
public class CoverItemView extends CarouselItemView implements Releasable {

    // The following enum defines different scale types for cover image.
    // FIT_XY: Scale the width and height to the container
    // CENTER_CROP: Scale the image while maintaing the aspect ratio.  Once the scale completes either the width
    //      or the height of the image be equal to width or height of the container.
    //
    public enum ScaleType {
        FIT_XY,
        CENTER_CROP
    }

    /**
     * In seconds. Used for both the fade-in and the width-expand animation.
     */
    private final static float      ANIMATION_DURATION_S = 0.3f;
    private final Rect              mCoverBounds = new Rect();

    // Extra spacing between stacked images when fully selected
    private final int               mRevealedSpacing;

    // Whether all images have been loaded (triggers the fade-in)
    private boolean mAllImagesLoaded = false;

    private final int mCollapsedSpacing;
    private Animation    mExpandAnimation     = null;

    private Animation mFadeInAnimation = null;

    protected ScaleType mScaleType = ScaleType.FIT_XY;

    private ICoverItemProvider mCoverItem;

    // Maintain stack shadow Bitmap. Create on demand using CoverItemView.ensureStackBitmapAndDrawable()
    private static Bitmap sStackShadowBitmap;
    private static NinePatchDrawable sStackShadowDrawable;
    private static float sShadowWidth;

    // Array list of information for each image
    protected final ArrayList<ImageData> mImageData = new ArrayList<ImageData>();

    // Temporary Rect used to compute drawable bounds
    private final Rect mTempDrawableBounds = new Rect();

    public CoverItemView(Context context, int collapsedSpacing, int revealedSpacing) {
        super(context);

        mCollapsedSpacing = collapsedSpacing;
        // Stored as the extra beyond the collapsed spacing, so spacing at select amount s is
        // collapsed + s * this. Example: collapsed 10 and revealed 30 store 20; at s = 0.5 the
        // spacing is 20.
        mRevealedSpacing = revealedSpacing - collapsedSpacing;

        //Always initialize stack shadow Bitmap and NinePatchDrawable
        ensureStackBitmapAndDrawable(context);

        // Called by every constructor, before any animation is created.
        Animation.init();
    }

    @Override
    public void release() {
        // Nulling the animations lets measure and draw treat them as finished.
        if(mExpandAnimation != null) {
            mExpandAnimation.release();
            mExpandAnimation = null;
        }

        if(mFadeInAnimation != null) {
            mFadeInAnimation.release();
            mFadeInAnimation = null;
        }
    }

    @Override
    public boolean setSelectAmount(float selectAmount) {
        // Measured width grows with select amount through the stack spacing in onMeasure.
        if(super.setSelectAmount(selectAmount)) {
            // Always have to relayout in case movement causes cover art to be bigger.
            requestLayout();

            return true;
        }

        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Content bounds exclude the shared shadow padding, which is added back in
        // setMeasuredDimension.
        final int boundWidth = MeasureSpec.getSize(widthMeasureSpec) - mViewPadding.left - mViewPadding.right;
        final int boundHeight = MeasureSpec.getSize(heightMeasureSpec) - mViewPadding.bottom - mViewPadding.top;

        // At the moment only the the first image drives the layout
        final Drawable baseDrawable = (0 == mImageData.size()) ? null : mImageData.get(0).mDrawable;

        float aspect = -1;       // -1.0 means 'unknown aspect'

        // A zero intrinsic height would divide by zero, so the aspect stays unknown.
        if(null != baseDrawable && 0 < baseDrawable.getIntrinsicHeight()) {
            // We have a drawable on which to base an aspect ratio
            if(null != mExpandAnimation) {
                // While expanding, the animated width over the new intrinsic height gives the
                // aspect. Each measure advances the animation, and onDraw keeps requesting layout
                // until it ends.
                final float expandWidth = mExpandAnimation.update();
                aspect = expandWidth / baseDrawable.getIntrinsicHeight();

                if(mExpandAnimation.isComplete()) {
                    // halt the animation
                    mExpandAnimation.release();
                    mExpandAnimation = null;
                }
            } else {
                aspect = (float)baseDrawable.getIntrinsicWidth() / (float)baseDrawable.getIntrinsicHeight();
            }
        }

        int contWidth;
        int contHeight;

        if(widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            // At least one dim is inexact - we must employ an aspect ratio..

            if(widthMode != MeasureSpec.UNSPECIFIED) {
                // Width is spec'd
                contWidth = boundWidth;
                // Unknown aspect falls back to width / defaultWidth, which makes contHeight equal
                // to defaultWidth. Example: width 200, default 150 gives height 150.
                contHeight = (int) Math.ceil(contWidth / (aspect > 0 ? aspect : (float) contWidth/mCoverItem.getDefaultWidth()));
            } else if(heightMode != MeasureSpec.UNSPECIFIED) {
                // Height is spec'd
                contHeight = boundHeight;
                // Unknown aspect falls back so that contWidth equals defaultWidth.
                contWidth = (int) Math.ceil(contHeight * (aspect > 0 ? aspect : (float) mCoverItem.getDefaultWidth()/contHeight));
            } else {
                // Neither dim is specified - our preferred size is based on image size - or default spec if not set.
                contWidth = baseDrawable == null ? mCoverItem.getDefaultWidth() : baseDrawable.getIntrinsicWidth();
                // Without a drawable, the preferred size is a square of defaultWidth.
                contHeight = baseDrawable == null ? mCoverItem.getDefaultWidth() : baseDrawable.getIntrinsicHeight();
            }
        } else {
            contWidth = boundWidth;
            contHeight = boundHeight;
        }

        if(null != baseDrawable) {
            // Adds one spacing per extra image. The float result is truncated by +=. Example: 3
            // images, collapsed 10, stored revealed 20, select 0.5 add 2 * 20 = 40.
            contWidth += Math.max(0, mImageData.size() - 1) * (mCollapsedSpacing + getSelectAmount() * mRevealedSpacing);
        }

        // Must precede updateImageTransforms, which reads mCoverBounds through getDrawableBounds.
        setupCoverBounds(contWidth, contHeight);

        setMeasuredDimension(contWidth + (mViewPadding.left + mViewPadding.right), contHeight + (mViewPadding.bottom + mViewPadding.top));

        // When the view itself has a different layout, the image transforms must be calculated from there
        updateImageTransforms();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean needsUpdate = false;

        // No image is drawn until every image has a drawable. Decorations below are still drawn.
        if(mAllImagesLoaded) {
            // First pass, iterate in reverse so the leftmost items will draw last (on top)
            for(int loop = mImageData.size() - 1; loop >= 0; --loop) {
                // Get the drawable we are expected to draw
                final Drawable drawable = mImageData.get(loop).mDrawable;

                if(null == drawable) {
                    // Not enough information yet, or no drawable to draw
                    continue;
                }

                // Index 0 is drawn last, so it sits on top of the stack.
                getDrawableBounds(loop, drawable, mTempDrawableBounds);

                canvas.save();

                // Clips to the cover and to this image's slot, so CENTER_CROP overflow is hidden.
                canvas.clipRect(mCoverBounds);
                canvas.clipRect(mTempDrawableBounds);
                canvas.concat(mImageData.get(loop).mMatrix);

                // Once the fade is complete, alpha goes to 255 and the animation is released.
                // Images drawn later in the same pass take the else branch.
                if(mFadeInAnimation != null) {
                    if(!mFadeInAnimation.isComplete()) {
                        needsUpdate = true;
                        drawable.setAlpha((int) (255.0f * mFadeInAnimation.update()));
                    } else {
                        drawable.setAlpha(255);
                        mFadeInAnimation.release();
                        mFadeInAnimation = null;
                    }
                } else {
                    // Set alpha to 255 once the items is drawn.
                    drawable.setAlpha(255);
                }

                // Uses the image bounds set when generating the matrix
                drawable.setBounds(mImageData.get(loop).mBounds);
                drawable.draw(canvas);

                canvas.restore();

                // Draw shadow on the right side of current image
                if (loop != mImageData.size() - 1) {
                    // Drawn after restore, so it is not clipped. It falls on the image further
                    // along the stack, at the right edge of this one.
                    sStackShadowDrawable.setBounds(mTempDrawableBounds.right,
                            mTempDrawableBounds.top,
                            (int) sShadowWidth + mTempDrawableBounds.right,
                            mTempDrawableBounds.bottom);
                    sStackShadowDrawable.draw(canvas);
                }
            }
        }

        needsUpdate |= drawDecorations(canvas, mCoverBounds);

        // The expand animation advances in onMeasure, so a layout is requested rather than only a
        // redraw.
        if(mExpandAnimation != null) {
            requestLayout();
        } else if(needsUpdate) {
            // Force the need to redraw
            invalidate();
        }
    }

    private void setupCoverBounds(int contWidth, int contHeight) {
        mCoverBounds.top = mViewPadding.top;
        mCoverBounds.left = mViewPadding.left;
        mCoverBounds.bottom = mViewPadding.top + contHeight;
        mCoverBounds.right = mViewPadding.left + contWidth;
    }

    /**
     * Return the "view padding" required in order to render the {@link CoverItemView} at with the specified dimension. The padding may
     * be non-zero to accommodate things like shadows, which appear around the content rectangle.
     * @param context Context used to create the shadow decoration.
     * @param contWidth Content width.
     * @param contHeight Content height.
     * @return Returns the same Rect, but repurposed for this.
     */
    public static Rect getViewPadding(Context context, int contWidth, int contHeight) {
        return CarouselItemView.getViewPadding(context, contWidth, contHeight);
    }

    /**
     * Sets the cover item and rebuilds the image data for it.
     * @param coverItem The cover item provider.
     */
    public void setCoverItem(ICoverItemProvider coverItem) {
        mCoverItem = coverItem;
        mAllImagesLoaded = false;
        // ImageData's constructor already fetches each drawable, so the list is filled before
        // updateImages runs.
        mImageData.clear();

        if(null != mCoverItem) {
            for(int loop = 0; loop < mCoverItem.getNumberOfImages(); ++loop) {
                mImageData.add(this.new ImageData(loop));
            }
        }

        updateImages();
    }

    public void setScaleType(ScaleType scaleType) {
        // Transforms and layout are redone only when the type actually changes.
        if(scaleType != mScaleType) {
            mScaleType = scaleType;
            updateImageTransforms();
            requestLayout();
        }
    }

    /**
     * Ensures that the image item for each Drawable is up to date
     */
    public void updateImages() {
        // With no entries (no cover item, or no images) there is nothing to refresh.
        if(mImageData.isEmpty()) {
            return;
        }
        // Read before the refresh so the old width can be animated from.
        final Drawable oldBaseDrawable = mImageData.get(0).mDrawable;

        boolean allLoaded = true;

        // Refresh each of the drawables (if needed)
        for(int loop = 0; loop < mCoverItem.getNumberOfImages(); ++loop) {
            final ImageData data = mImageData.get(loop);

            data.updateImage(loop);
            allLoaded = allLoaded && (null != data.mDrawable);
        }

        // If all images are loaded and animation hasn't been flagged yet, do so...
        if(allLoaded && !mAllImagesLoaded) {
            mAllImagesLoaded = true;

            mFadeInAnimation = Arrive.transition(ANIMATION_DURATION_S, 0, 1, mFadeInAnimation);

            final Drawable newBaseDrawable = mImageData.get(0).mDrawable;
            final int oldBaseWidth;

            if(null != oldBaseDrawable) {
                // If there's an existing drawable, update based on new aspect ratio
                oldBaseWidth = oldBaseDrawable.getIntrinsicWidth();
            } else {
                // With no earlier drawable, the expansion starts from the current measured content
                // width.
                oldBaseWidth = getMeasuredWidth() - mViewPadding.left
                        - mViewPadding.right;
            }

            final int newBaseWidth = newBaseDrawable.getIntrinsicWidth();

            if(oldBaseWidth != newBaseWidth) {
                // Set up the animation frames
                mExpandAnimation = Arrive.transition(ANIMATION_DURATION_S, oldBaseWidth, newBaseWidth, mExpandAnimation);

                requestLayout();
            }
        }
    }

    /**
     * Forces the images of the CoverItemView to update their transforms given the current layout.
     */
    public void updateImageTransforms() {
        // Update the transforms on each image drawable
        for(int loop = 0; loop < mCoverItem.getNumberOfImages(); ++loop) {
            // Assumes mImageData holds an entry for every image the item reports.
            mImageData.get(loop).updateTransforms(loop);
        }
    }

    /**
     * Calculates the Rect within the CoverView at which a cover art Drawable should be drawn. Note that this only
     * yields a clipping rectangle, and mImageData[index].matrix may transform that Drawable to fill the area (i.e.,
     * zoom into it such that only some parts are visible.)
     *
     * @param index The image index.
     * @param candidate The Drawable that we may draw within the Rect to be filled.
     * @param fill The Rect to be filled.
     */
    protected void getDrawableBounds(int index, Drawable candidate, Rect fill) {

        final float progress = getSelectAmount();

        // Save as integers to make sure these magnitudes are consistent across operations
        // this is important for position subtraction below
        final int expandedSpacing = (int) (mRevealedSpacing * progress);
        final int drawerSpacing = mCollapsedSpacing + expandedSpacing;

        // Example: 3 images, spacing 20, cover left 8 and right 208. Index 0 spans 8 to 168, and
        // index 2 ends at 208.
        int lpos = drawerSpacing * index;
        int rpos = drawerSpacing * (mImageData.size() - 1 - index);

        // LPos starts at x=0
        // RPos starts at x=WIDTH

        // Base cover positions
        lpos += mCoverBounds.left;
        rpos = mCoverBounds.right - rpos;

        if(null != candidate) {
            // Images after the first are anchored at their right edge and sized to keep their
            // aspect at full cover height. Example: 300x450 at height 150 is 100 wide.
            if(index > 0) {
                // Attach the right side of the contents to wherever the RPos was set to
                lpos = rpos - (int)Math.ceil((float) candidate.getIntrinsicWidth() / candidate
                        .getIntrinsicHeight() * mCoverBounds.height());
            }
        }

        fill.set(lpos, mCoverBounds.top, rpos, mCoverBounds.bottom);

    }

    private static void ensureStackBitmapAndDrawable(Context context) {
        // Decoded once and then shared by all instances, using the first caller's resources.
        if(null == sStackShadowBitmap) {
            final Resources resources = context.getResources();
            sStackShadowBitmap = BitmapFactory.decodeResource(resources, R.drawable.stack_shadow_12);
            sStackShadowDrawable = new NinePatchDrawable(resources, sStackShadowBitmap,
                    sStackShadowBitmap.getNinePatchChunk(),
                    new Rect(),
                    null);
            sShadowWidth = resources.getDimension(R.dimen.cover_stack_drop_shadow_width);
        }
    }

    /**
     * Container class to hold some helper data for each image.
     */
    private class ImageData {
        public Drawable mDrawable = null;
        public final Matrix mMatrix = new Matrix();
        public final Rect mBounds = new Rect();

        public ImageData(int index) {
            // Fetches the drawable at once, so mCoverItem must already be set.
            updateImage(index);
        }

        public void updateImage(int index) {
            final Drawable drawable = mCoverItem.getDrawable(index);

            // If the image has changed, update the transforms
            if(drawable != mDrawable) {
                mDrawable = drawable;

                updateTransforms(index);
                requestLayout();
            }
        }

        private void updateTransforms(int index) {
            // Reset so that FIT_XY, and a missing drawable, leave the identity matrix.
            mMatrix.reset();

            if(null == mDrawable) {
                return;      // No drawable means no transform
            }

            getDrawableBounds(index, mDrawable, mTempDrawableBounds);

            final int drawableWidth = mDrawable.getIntrinsicWidth();
            final int drawableHeight = mDrawable.getIntrinsicHeight();

            final int boundedWidth = mTempDrawableBounds.right  - mTempDrawableBounds.left;
            final int boundedHeight = mTempDrawableBounds.bottom - mTempDrawableBounds.top;

            switch (mScaleType) {
                case FIT_XY:
                    mBounds.set(mTempDrawableBounds);
                    break;
                case CENTER_CROP:
                    // The image is drawn at its intrinsic size and scaled so that the smaller dimension
                    // of the image is proportionally equal to the size of container and the larger dimension
                    // of the image is greater than the container.
                    // The final position of the image is set to keep the image centered
                    // (e.g. the number of off pixels on each side will be equal)
                    mBounds.set(0, 0, drawableWidth, drawableHeight);

                    // Initial position of the image
                    float dx = mTempDrawableBounds.left;
                    float dy = mTempDrawableBounds.top;

                    // Compare the aspect ratios of the image and the container to decide
                    // which dimension fits the container exactly.
                    float scale;

                    // Compares the aspect ratios by cross-multiplying, with no division. Example:
                    // 400x300 into 100x100 scales by 100/300, giving width 133 and dx shifted by
                    // -16.7 to centre it.
                    if (drawableWidth*boundedHeight > boundedWidth*drawableHeight) {
                        scale = (float) boundedHeight / (float) drawableHeight;
                        dx += (boundedWidth - drawableWidth * scale) * 0.5f;
                    } else {
                        scale = (float) boundedWidth / (float) drawableWidth;
                        dy += (boundedHeight - drawableHeight * scale) * 0.5f;
                    }

                    // Scale the matrix
                    mMatrix.setScale(scale, scale);

                    // round instead of truncate for positioning
                    mMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
                    break;
            }
        }
    }
}

/*
 * Focusable linear layout with rounded, clipped corners that scales up and lifts when focused, and
 * paints a focus border through an IBorderHelper picked by border style. A focus change runs the
 * ViewUtil scale animation and sets the selection level to 1 or 0. setSelectionLevel and
 * setClickLevel store levels and request redraws, and dispatchDraw then draws the border over the
 * children from those levels. A separate border animation is posted with a delay on the
 * main-thread handler by startBorderAnimation and cancelled by stopBorderAnimation.
 */
package com.amazon.tv.jarvisuilibrary;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.tv.jarvisuilibrary.cards.BorderHelperProvider;
import com.amazon.tv.jarvisuilibrary.cards.IBorderHelper;
import com.amazon.tv.jarvisuilibrary.cards.IBorderedView;

/**
 * LinearLayout which scales up and draws a border when it gains focus.
 */
public class LinearLayoutWithFocusEffect extends LinearLayout implements IBorderedView {
    private static final int NO_DEFINED_STYLE = 0;
    private static final float SELECTION_LEVEL_UNSELECTED = 0.0f;
    private static final float SELECTION_LEVEL_SELECTED = 1.0f;
    /**
     * Level changes of 0.01 or less trigger no redraw, and selection levels of 0.01 or less count
     * as unselected when drawing.
     */
    private static final float EPSILON = 1e-2f;
    /**
     * The selection level last passed to drawBorder.
     */
    private float mLastRenderedSelectionLevel = 0;
    /**
     * The selection level seen by the previous dispatchDraw, used to tell a falling level from a
     * rising one.
     */
    private float mPreSelectionLevel = 0;
    private float mSelectionLevel = 0;
    private float mClickLevel = 0;
    private int mBorderStyle;
    private IBorderHelper mBorderHelper;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected Runnable mBorderAnimationRunnable;
    public LinearLayoutWithFocusEffect(final Context context) {
        super(context);
        init(null, 0, context);
    }

    public LinearLayoutWithFocusEffect(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, context);
    }

    public LinearLayoutWithFocusEffect(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, context);
    }

    public LinearLayoutWithFocusEffect(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                       final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes, context);
    }

    private void init(@Nullable final AttributeSet attrs, final int defStyle, @Nullable final Context context) {
        init(attrs, defStyle, NO_DEFINED_STYLE, context);
    }

    private void init(@Nullable final AttributeSet attrs, final int defStyle, final int defStyleRes,
                      @Nullable final Context context) {
        // Style 1 is used when there are no attributes or jvBorderStyle is not set.
        int borderStyle = 1;
        if (attrs != null) {
            final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.lbBorderedImageView,
                    defStyle, defStyleRes);
            if (typedArray.hasValue(R.styleable.lbBorderedImageView_jvBorderStyle)) {
                borderStyle = typedArray.getInt(R.styleable.lbBorderedImageView_jvBorderStyle, 1);
            }
            typedArray.recycle();
        }
        setBorderStyle(borderStyle);

        setFocusable(true);
        ViewUtil.roundViewCorner(getContext(), this);
        // The helper is picked once, from the style read here. A later setBorderStyle changes only
        // the stored value.
        mBorderHelper = BorderHelperProvider.getInstance().get(borderStyle,
                (Application) context.getApplicationContext());
    }

    @Override
    public void setBorderStyle(final int style) {
        mBorderStyle = style;
    }

    protected void startBorderAnimation() {
        if (!this.hasFocus()) {
            return;
        }
        if (mBorderAnimationRunnable == null) {
            mBorderAnimationRunnable = new Runnable() {
                @Override
                public void run() {
                    // Focus is checked again because it may be lost during the 5000 ms delay.
                    if (mBorderHelper != null && LinearLayoutWithFocusEffect.this.hasFocus()) {
                        mBorderHelper.startBorderAnimation(LinearLayoutWithFocusEffect.this);
                    }
                }
            };
        }
        // Each call posts another delayed run of the same runnable. The removeCallbacks in
        // stopBorderAnimation clears every pending one.
        mHandler.postDelayed(mBorderAnimationRunnable, 5000);
    }

    protected void stopBorderAnimation() {
        if (mBorderHelper != null) {
            mBorderHelper.stopBorderAnimation(this);
        }
        if (mBorderAnimationRunnable != null) {
            mHandler.removeCallbacks(mBorderAnimationRunnable);
        }
    }

    @Override
    public int getBorderStyle() {
        return mBorderStyle;
    }

    @Override
    public void setSelectionLevel(final float level) {
        if (Math.abs(mSelectionLevel - level) > EPSILON) {
            // postInvalidateOnAnimation redraws on the next animation frame. The new level is
            // stored even when no redraw is requested.
            postInvalidateOnAnimation();
        }
        mSelectionLevel = level;
    }

    @Override
    public void setClickLevel(final float level) {
        if (Math.abs(mClickLevel - level) > EPSILON) {
            // Unlike a selection change, a click change redraws at once through invalidate.
            invalidate();
        }
        mClickLevel = level;
    }

    @Override
    protected void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        ViewUtil.scaleViewWithElevation(gainFocus, this.getWidth(), this.getHeight(), this);
        if (gainFocus) {
            setSelectionLevel(SELECTION_LEVEL_SELECTED);
        } else {
            setSelectionLevel(SELECTION_LEVEL_UNSELECTED);
        }
    }

    @Override
    protected void dispatchDraw(@NonNull final Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelectionLevel > EPSILON) {
            // Clipping to the rounded outline is lifted while the view is selected, so the border
            // is not cut by it.
            setClipToOutline(false);
            // The border is drawn while the level rises or holds. On a drop from 1.0 to 0.5, the
            // first frame skips it because 0.5 < 1.0 and 0.5 differs from the last drawn 1.0. The
            // next frame sees a previous level of 0.5 and draws it.
            if (mSelectionLevel >= mPreSelectionLevel ||
                    Math.abs(mLastRenderedSelectionLevel - mSelectionLevel) < EPSILON) {
                mBorderHelper.drawBorder(mSelectionLevel, mClickLevel, this, canvas);
                mLastRenderedSelectionLevel = mSelectionLevel;
            }
        } else if (!getClipToOutline()) {
            // Clipping comes back once the level falls to 0.01 or less, for example after focus
            // loss sets it to 0.
            setClipToOutline(true);
        }
        // This is recorded on every frame, whether or not a border was drawn.
        mPreSelectionLevel = mSelectionLevel;
    }
}

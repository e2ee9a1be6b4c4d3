/*
 * Maps each animation choice to Glide drawable transition options: FADE_IN a cross-fade, NONE
 * null.
 */
package com.amazon.ftv.screensaver.framework.glide;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public enum Animation {
    FADE_IN(DrawableTransitionOptions.withCrossFade()),
    /**
     * GlideImageLoader.load skips a null transition, so this adds none.
     */
    NONE(null);
    private DrawableTransitionOptions transitionOptions;

    Animation(final DrawableTransitionOptions drawableTransitionOptions) {
        this.transitionOptions = drawableTransitionOptions;
    }

    public DrawableTransitionOptions getGlideTransitionOptions() {
        return transitionOptions;
    }
}

package com.amazon.tv.ftvambient.widgets.renderable

/**
 * Used to be notified when a renderable has loaded.
 */
interface RenderableLoaded {
    /**
     * Called when the renderable loads
     *
     * @param renderable The renderable that loaded
     */
    fun onRenderableLoaded(renderable: Renderable)
    /**
     * Called when the renderable fails to load
     *
     * @param renderable The renderable that failed to load
     */
    fun onRenderableLoadFailed(renderable: Renderable)
}

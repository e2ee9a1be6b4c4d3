package com.amazon.ftv.screensaver.framework;

/**
 * Extension interface for {@link ScreensaverItemProvider} implementations to instruct them to remember where they are
 *  in a collection of {@link ScreensaverItem}, and to provide a means for the client to reset their position
 *  such that they start (again) with the currently yielded item
 */
public interface ResumableScreensaverItemProvider extends ScreensaverItemProvider {

    /**
     *  Create a marker so that you can later return to the current point of item grabbing in the provider.
     *
     * @return Resume point if applicable
     */
    ResumePoint createResumePoint();

    /**
     * Notify the provider, that you would like to the reset the position
     *  such that they start (again) with the currently yielded item
     */
    void setResumePoint();

    /**
     *  Notify the provider, that you would like continuous playback to be
     *  enabled/disabled.
     */
    void setContinuousPlaybackEnabled(boolean enabled);

    /**
     * Instruct the provider to jump to the marked resume point.
     *
     * @param resumePoint The point at which the provider last was giving items
     */
    void setResumePoint(ResumePoint resumePoint);

    /**
     * Instruct the provider to load its stored resume point.
     */
    void loadResumePoint();

    /**
     * Marker interface to allow provider to control where to remember items from
     */
    interface ResumePoint {

    }
}

/*
 * Checks LoadingDotsActivity's life cycle. The dots animation runs while the activity is shown and
 * stops on pause, and the activity finishes within 300 ms of a pause unless it is stopped first.
 * Restarting and resuming after a stop sets this up again, so a later pause still closes it.
 */
package com.amazon.tv.ftvambient.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadingDotsActivityTest {

    @Test
    public void dotsAnimateWhileShownAndScreenClosesSoonAfterPause() {
        ActivityController<LoadingDotsActivity> controller = Robolectric.buildActivity(LoadingDotsActivity.class).setup();
        LoadingDotsActivity activity = controller.get();
        ImageView dots = activity.findViewById(com.amazon.tv.ftvambient.R.id.loading_dots_view);
        assertTrue(((AnimationDrawable) dots.getBackground()).isRunning());

        controller.pause();
        assertFalse(((AnimationDrawable) dots.getBackground()).isRunning());
        // Finishing is delayed: right after the pause the activity is still open.
        assertFalse(activity.isFinishing());
        // Advancing the looper clock 300 ms runs the delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopBeforeTheDelayKeepsTheScreen() {
        ActivityController<LoadingDotsActivity> controller = Robolectric.buildActivity(LoadingDotsActivity.class).setup();
        // Stopping before any idling keeps the delayed finish from closing the activity.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void screenShownAgainAfterAStopStillClosesSoonAfterPause() {
        ActivityController<LoadingDotsActivity> controller = Robolectric.buildActivity(LoadingDotsActivity.class).setup();
        controller.pause().stop();
        // Brings the stopped activity back to the resumed state before pausing it again.
        controller.restart().start().resume();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(controller.get().isFinishing());
    }
}

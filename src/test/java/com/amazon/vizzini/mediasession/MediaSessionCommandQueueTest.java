/*
 * Tests MediaSessionCommandQueue against Robolectric media sessions added to the shadow
 * MediaSessionManager. The session helper builds an active session with a given playback state,
 * and the recording listener turns each callback into a string so the exact sequence can be
 * compared. The first test checks that the playing session is picked as target and that pause and
 * relative seek commands reach its transport controls. It then checks that a state change on
 * another session moves the target there. The second test checks that clearing the target's
 * playback state drops it and reports no active controller; both tests end the queue's thread.
 */
package com.amazon.vizzini.mediasession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTransportControls;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaSessionCommandQueueTest {

    /**
     * Both the session and its controller's shadow get the same state, at position 1000 ms and
     * speed 1. That position is the base for the relative seek below.
     */
    private static MediaSession session(Context context, String tag, int state) {
        MediaSession session = new MediaSession(context, tag);
        session.setPlaybackState(new PlaybackState.Builder().setState(state, 1000L, 1f).build());
        session.setActive(true);
        shadowOf(session.getController()).setPlaybackState(
                new PlaybackState.Builder().setState(state, 1000L, 1f).build());
        return session;
    }

    /** A listener that writes each call into events. */
    private static MediaSessionControllerStateMgr.ActiveControllerPlaybackStateChangeListener recording(
            List<String> events) {
        return new MediaSessionControllerStateMgr.ActiveControllerPlaybackStateChangeListener() {
            @Override
            public void onPlaybackStateChanged(PlaybackState state) {
                events.add("state " + state.getState());
            }

            @Override
            public void onNoActiveController() {
                events.add("none");
            }

            @Override
            public void onNewTargetSession(MediaSessionDataHolder target) {
                events.add("target");
            }

            // Metadata changes are ignored, so they never show up in events.
            @Override
            public void onMetadataChanged(MediaMetadata mediaMetadata) {
            }
        };
    }

    @Test
    public void playingSessionIsTargetedAndCommandsReachIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaSessionManager manager = app.getSystemService(MediaSessionManager.class);
        MediaSession paused = session(app, "paused", PlaybackState.STATE_PAUSED);
        MediaSession playing = session(app, "playing", PlaybackState.STATE_PLAYING);
        // The shadow records the last action and seek position sent through the playing session's
        // transport controls.
        ShadowTransportControls controls = Shadow.extract(playing.getController().getTransportControls());
        // The paused controller is added first, yet the playing one becomes the target.
        shadowOf(manager).addController(paused.getController());
        shadowOf(manager).addController(playing.getController());
        List<String> events = new ArrayList<>();

        // Only this app's package is listed, and the predicate returns false for every package
        // name.
        MediaSessionCommandQueue queue = new MediaSessionCommandQueue(manager, List.of(app.getPackageName()),
                packageName -> false, app);
        queue.setActiveControllerPlaybackStateChangedListener(recording(events));
        MediaSessionDataHolder target = queue.getTargetSession();
        assertEquals(playing.getSessionToken(), target.getController().getSessionToken());

        // get waits up to 5 seconds for the queue thread to run the command; if it takes longer, a
        // TimeoutException fails the test.
        queue.enqueuePauseCommand(target).get(5, TimeUnit.SECONDS);
        assertEquals(PlaybackState.ACTION_PAUSE, controls.getLastPerformedAction());
        // A RELATIVE seek of 500 ms from the 1000 ms set in session() must land at 1500 ms.
        queue.enqueueSeekToCommand(target, 500L,
                com.amazon.vizzini.mediasession.command.api.SeekToCommand.Type.RELATIVE).get(5, TimeUnit.SECONDS);
        assertEquals(1500L, controls.getSeekToPositionMs());
        // A null target completes the future with false rather than throwing.
        assertFalse(queue.enqueuePauseCommand(null).get());

        // Fast-forwarding on the paused session is delivered once the main looper idles, and the
        // target moves to that session.
        shadowOf(paused.getController()).executeOnPlaybackStateChanged(
                new PlaybackState.Builder().setState(PlaybackState.STATE_FAST_FORWARDING, 0L, 2f).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paused.getSessionToken(), queue.getTargetSession().getController().getSessionToken());
        // The single "target" entry comes from that switch; picking the first target recorded
        // nothing, although the listener was already set.
        assertEquals(List.of("target", "state " + PlaybackState.STATE_FAST_FORWARDING), events);
        // Ends the queue's worker thread at the end of the test.
        queue.killQueueThread();
    }

    @Test
    public void targetIsDroppedWhenItsPlaybackStateIsCleared() {
        Application app = RuntimeEnvironment.getApplication();
        MediaSessionManager manager = app.getSystemService(MediaSessionManager.class);
        MediaSession playing = session(app, "playing", PlaybackState.STATE_PLAYING);
        shadowOf(manager).addController(playing.getController());
        List<String> events = new ArrayList<>();

        MediaSessionCommandQueue queue = new MediaSessionCommandQueue(manager, List.of(app.getPackageName()),
                packageName -> false, app);
        queue.setActiveControllerPlaybackStateChangedListener(recording(events));
        assertEquals(playing.getSessionToken(), queue.getTargetSession().getController().getSessionToken());

        // The app clears its session's playback state.
        shadowOf(playing.getController()).executeOnPlaybackStateChanged(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(queue.getTargetSession());
        // Only "none" is recorded: no state change is reported for the null state, and no new
        // target is chosen.
        assertEquals(List.of("none"), events);
        queue.killQueueThread();
    }
}

/*
 * Tests how ScreenStateHandler follows HDMI audio plug broadcasts. The handler starts with the
 * screen on after init, reads plug state 0 as off and 1 as on, and calls its listener only when
 * the screen comes back on. After destroy, broadcasts no longer change its state. The hdmi helper
 * sends each broadcast and idles the main looper so the receiver has run before the next
 * assertion.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The HDMI screen-state receiver the sponsored content provider registers while it runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenStateHandlerTest {

    private static void hdmi(Application app, int state) {
        app.sendBroadcast(new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, state));
        // Robolectric queues broadcast delivery on the main looper, so without this idle the state
        // would not have changed yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hdmiPlugBroadcastsDriveTheScreenState() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenStateHandler handler = new ScreenStateHandler(app);
        AtomicInteger changes = new AtomicInteger();
        // The listener only counts calls; blockingAwait waits until init has completed.
        handler.init(changes::incrementAndGet).blockingAwait();
        assertTrue(handler.isScreenOn());

        hdmi(app, 0);
        assertFalse(handler.isScreenOn());
        // Going off does not call the listener; the off-to-on change at state 1 calls it once.
        assertEquals(0, changes.get());
        hdmi(app, 1);
        assertTrue(handler.isScreenOn());
        assertEquals(1, changes.get());

        handler.destroy();
        hdmi(app, 0);
        // After destroy a state-0 broadcast leaves the screen reported as on.
        assertTrue(handler.isScreenOn());
    }
}

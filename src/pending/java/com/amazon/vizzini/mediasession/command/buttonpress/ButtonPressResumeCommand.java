/*
 * Represents a resume as a simulated media button press. It sends the same play/pause toggle key
 * code as the pause command, so only the recorded simulate-resume counter tells the two apart.
 * FACTORY always returns one lazily created shared instance.
 */
package com.amazon.vizzini.mediasession.command.buttonpress;

import android.util.Log;
import android.view.KeyEvent;

import com.amazon.vizzini.mediasession.command.api.Command;
import com.amazon.vizzini.mediasession.util.Function;
import com.amazon.vizzini.mediasession.util.LogTag;
import com.amazon.vizzini.mediasession.util.MediaSessionMetricsUtil;
import com.amazon.vizzini.metrics.MediaSessionMetrics;

/**
 * Simulate a play button press.
 */
public class ButtonPressResumeCommand extends ButtonPressCommand {
    private static final String TAG = LogTag.forClass(ButtonPressResumeCommand.class);
    private static final int KEY_CODE = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;

    /**
     * The Command argument is logged and otherwise ignored.
     */
    public static final Function<Command, ButtonPressCommand> FACTORY = new Function<Command, ButtonPressCommand>() {
        @Override
        public ButtonPressCommand call(final Command command) {
            Log.d(TAG, "create command for " + command);
            return ButtonPressResumeCommandHolder.INSTANCE;
        }
    };

    @Override
    protected void recordMetric(final String domain) {
        MediaSessionMetricsUtil.getMetrics()
                .recordCounterMetric(MediaSessionMetrics.MediaSessionCommand.SIMULATE_RESUME_COMMAND.decorate(domain));
    }

    @Override
    protected int getKeyCode() {
        return KEY_CODE;
    }

    /**
     * Initialized on first access through FACTORY, and class initialization ensures there is a
     * single instance.
     */
    private static class ButtonPressResumeCommandHolder {
        public static final ButtonPressResumeCommand INSTANCE = new ButtonPressResumeCommand();
    }
}

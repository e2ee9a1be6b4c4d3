/*
 * Represents a pause as a simulated media button press. It supplies the play/pause toggle key code
 * and a simulate-pause counter to ButtonPressCommand, and its FACTORY hands back one shared
 * instance.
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
 * Command to simulate the play pause button press.
 */
public class ButtonPressPauseCommand extends ButtonPressCommand {
    private static final String TAG = LogTag.forClass(ButtonPressPauseCommand.class);
    private static final int KEY_CODE = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;

    /**
     * Every call returns the same instance whatever Command is passed, and the Command is only
     * logged.
     */
    public static final Function<Command, ButtonPressCommand> FACTORY = new Function<Command, ButtonPressCommand>() {
        @Override
        public ButtonPressCommand call(final Command command) {
            Log.d(TAG, "create command for " + command);
            return ButtonPressPauseCommandHolder.INSTANCE;
        }
    };

    @Override
    protected void recordMetric(final String domain) {
        MediaSessionMetricsUtil.getMetrics()
                .recordCounterMetric(MediaSessionMetrics.MediaSessionCommand.SIMULATE_PAUSE_COMMAND.decorate(domain));
    }

    @Override
    protected int getKeyCode() {
        return KEY_CODE;
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, on the first
     * FACTORY call, and JVM class initialization makes that creation happen once.
     */
    private static class ButtonPressPauseCommandHolder {
        public static final ButtonPressPauseCommand INSTANCE = new ButtonPressPauseCommand();
    }
}

/*
 * Turns a SeekToCommand into a simulated next or previous media key press. SUPPORTS_COMMAND lets
 * callers accept only relative seeks, FACTORY turns the seek's type and time into a Direction, and
 * the constructor fixes the key code from that direction. getKeyCode and recordMetric are the
 * overrides this class supplies to ButtonPressCommand, and both follow the same direction.
 */
package com.amazon.vizzini.mediasession.command.buttonpress;

import android.util.Log;
import android.view.KeyEvent;

import com.amazon.vizzini.mediasession.command.api.Command;
import com.amazon.vizzini.mediasession.command.api.SeekToCommand;
import com.amazon.vizzini.mediasession.util.Function;
import com.amazon.vizzini.mediasession.util.LogTag;
import com.amazon.vizzini.mediasession.util.MediaSessionMetricsUtil;
import com.amazon.vizzini.metrics.MediaSessionMetrics;

/**
 * Seek to command that executes by simulating a button press on the hardware device requested.
 */
public class ButtonPressSeekToCommand extends ButtonPressCommand {
    private static final String TAG = LogTag.forClass(ButtonPressSeekToCommand.class);
    /**
     * True only for a SeekToCommand of type RELATIVE, so absolute or other seeks and non-seek
     * commands give false.
     */
    public static final Function<Command, Boolean> SUPPORTS_COMMAND = new Function<Command, Boolean>() {
        @Override
        public Boolean call(Command command) {
            if (!(command instanceof SeekToCommand)) {
                Log.e(TAG, "Incorrect command provided to this factory: " + command);
                return false;
            }

            return ((SeekToCommand) command).getSeekToType() == SeekToCommand.Type.RELATIVE;
        }
    };

    /**
     * Unlike SUPPORTS_COMMAND, this accepts any SeekToCommand, so a non-relative seek still yields
     * a command that uses DEFAULT_DIRECTION. A new instance is built on each call, and a non-seek
     * command gives null.
     */
    public static final Function<Command, ButtonPressCommand> FACTORY = new Function<Command, ButtonPressCommand>() {
        @Override
        public ButtonPressCommand call(final Command command) {
            if (!(command instanceof SeekToCommand)) {
                Log.e(TAG, "Incorrect command provided to this factory: " + command);
                return null;
            }

            final SeekToCommand seekToCommand = (SeekToCommand) command;

            Log.d(TAG, "create command for " + seekToCommand);
            return new ButtonPressSeekToCommand(getDirection(
                    seekToCommand.getSeekToType(), seekToCommand.getTimeMs()));
        }
    };

    private static final Direction DEFAULT_DIRECTION = Direction.NEXT;

    private final int mKeyCode;
    private final Direction mDirection;

    /**
     * The key code is derived once here, so getKeyCode never recomputes it.
     */
    public ButtonPressSeekToCommand(final Direction direction) {
        mDirection = direction;
        mKeyCode = getKeyCode(mDirection);
    }

    @Override
    protected int getKeyCode() {
        return mKeyCode;
    }

    @Override
    protected void recordMetric(final String domain) {
        // Anything other than NEXT, including PREVIOUS, records the previous-seek counter.
        if (mDirection == Direction.NEXT) {
            MediaSessionMetricsUtil.getMetrics().recordCounterMetric(
                    MediaSessionMetrics.MediaSessionCommand.SIMULATE_SEEK_TO_NEXT_COMMAND.decorate(domain));
        } else {
            MediaSessionMetricsUtil.getMetrics().recordCounterMetric(
                    MediaSessionMetrics.MediaSessionCommand.SIMULATE_SEEK_TO_PREVIOUS_COMMAND.decorate(domain));
        }
    }

    /**
     * Get the direction from the seekToType and timeMs
     *
     * @param seekToType The seek to type
     * @param timeMs     The time in milliseconds
     * @return The direction
     */
    private static Direction getDirection(final SeekToCommand.Type seekToType, final long timeMs) {
        // Only the sign of timeMs matters and the amount is dropped: 0 or 10000 gives NEXT, while
        // -5000 gives PREVIOUS.
        if (seekToType == SeekToCommand.Type.RELATIVE) {
            if (timeMs >= 0) {
                return Direction.NEXT;
            }

            return Direction.PREVIOUS;
        }

        // Any non-relative type falls back to NEXT after a warning.
        Log.w(TAG, "Unsupported seek to type " + seekToType + " using default direction: " + DEFAULT_DIRECTION);
        return DEFAULT_DIRECTION;
    }

    private static int getKeyCode(final Direction direction) {
        int keyCode;

        // NEXT maps to KEYCODE_MEDIA_NEXT, and every other value, PREVIOUS included, maps to
        // KEYCODE_MEDIA_PREVIOUS.
        if (direction == Direction.NEXT) {
            keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
        } else {
            keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
        }

        return keyCode;
    }

    /**
     * Encapsulates the direction that a seek to may take for simulated button press.
     */
    public enum Direction {
        NEXT,
        PREVIOUS
    }
}

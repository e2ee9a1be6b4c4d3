/*
 * Skips to the next or previous item on a media session through its transport controls, choosing
 * the call from the SkipCommand.Direction captured at construction. FACTORY takes the incoming
 * Command and then the MediaSessionDataHolder, and it builds a command only for a SkipCommand,
 * copying its direction. executeImpl later maps that direction to skipToNext or skipToPrevious and
 * records a matching counter for each package.
 */
package com.amazon.vizzini.mediasession.command.mediasession;

import android.media.session.MediaController;
import android.util.Log;

import com.amazon.vizzini.mediasession.MediaSessionDataHolder;
import com.amazon.vizzini.mediasession.command.api.Command;
import com.amazon.vizzini.mediasession.command.api.SkipCommand;
import com.amazon.vizzini.mediasession.util.Function;
import com.amazon.vizzini.mediasession.util.LogTag;
import com.amazon.vizzini.mediasession.util.MediaSessionMetricsUtil;
import com.amazon.vizzini.metrics.MediaSessionMetrics;

/**
 * Execute a Skip command via the semantic MediaSession API.
 */
public class MediaSessionSkipCommand extends MediaSessionCommand {
    private static final String TAG = LogTag.forClass(MediaSessionSkipCommand.class);

    public static final Function<Command, Function<MediaSessionDataHolder, MediaSessionCommand>> FACTORY =
            new Function<Command, Function<MediaSessionDataHolder, MediaSessionCommand>>() {
        @Override
        public Function<MediaSessionDataHolder, MediaSessionCommand> call(final Command command) {
            return new Function<MediaSessionDataHolder, MediaSessionCommand>() {
                @Override
                public MediaSessionCommand call(final MediaSessionDataHolder mediaSessionDataHolder) {
                    // Any other Command type yields null instead of a command, so callers of the
                    // inner function must handle a null result.
                    if (!(command instanceof SkipCommand)) {
                        Log.e(TAG, "Incorrect command provided to this factory: " + command);
                        return null;
                    }

                    Log.d(TAG, "create command for " + command);
                    final SkipCommand skipCommand = (SkipCommand) command;
                    // The direction is read once here and stored, so later changes to the
                    // SkipCommand do not affect this command.
                    return new MediaSessionSkipCommand(mediaSessionDataHolder, skipCommand.getDirection());
                }
            };
        }
    };

    /**
     * Fixed per instance, it decides which transport call and which metric executeImpl uses.
     */
    private final SkipCommand.Direction mDirection;

    public MediaSessionSkipCommand(final MediaSessionDataHolder mediaSessionDataHolder, final SkipCommand.Direction direction) {
        super(mediaSessionDataHolder);
        mDirection = direction;
    }

    @Override
    public boolean executeImpl(final MediaController mediaController) {
        Log.i(TAG, "Executing skip to " + mDirection.toString() + " on " + getTarget().getPackageName());
        // NEXT and PREVIOUS each issue one transport call, record one counter decorated with the
        // package name, and return true.
        switch (mDirection) {
            case NEXT:
                mediaController.getTransportControls().skipToNext();
                MediaSessionMetricsUtil.getMetrics().recordCounterMetric(
                        MediaSessionMetrics.MediaSessionCommand.SKIP_TO_NEXT_COMMAND.decorate(getTarget().getPackageName()));
                return true;
            case PREVIOUS:
                mediaController.getTransportControls().skipToPrevious();
                MediaSessionMetricsUtil.getMetrics().recordCounterMetric(
                        MediaSessionMetrics.MediaSessionCommand.SKIP_TO_PREVIOUS_COMMAND.decorate(getTarget().getPackageName()));
                return true;
            // Any other direction value returns false without touching the controller or recording
            // a metric.
            default:
                Log.e(TAG, "Cannot understand the skip command that was passed in.");
                return false;
        }
    }
}

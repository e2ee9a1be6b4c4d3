/*
 * Resumes playback on a media session by calling play() on the controller's transport controls and
 * counting a resume metric tagged with the target's package name. FACTORY is curried: it first
 * takes the incoming Command, then the MediaSessionDataHolder, and only then builds the command.
 */
package com.amazon.vizzini.mediasession.command.mediasession;

import android.media.session.MediaController;
import android.util.Log;

import com.amazon.vizzini.mediasession.MediaSessionDataHolder;
import com.amazon.vizzini.mediasession.command.api.Command;
import com.amazon.vizzini.mediasession.util.Function;
import com.amazon.vizzini.mediasession.util.LogTag;
import com.amazon.vizzini.mediasession.util.MediaSessionMetricsUtil;
import com.amazon.vizzini.metrics.MediaSessionMetrics;

/**
 * Execute a resume via the semantic MediaSession API.
 */
public class MediaSessionResumeCommand extends MediaSessionCommand {
    private static final String TAG = LogTag.forClass(MediaSessionResumeCommand.class);

    /**
     * The Command is used only for logging, so a Command of any type yields a resume command for
     * the given data holder.
     */
    public static final Function<Command, Function<MediaSessionDataHolder, MediaSessionCommand>> FACTORY =
            new Function<Command, Function<MediaSessionDataHolder, MediaSessionCommand>>() {
        @Override
        public Function<MediaSessionDataHolder, MediaSessionCommand> call(final Command command) {
            return new Function<MediaSessionDataHolder, MediaSessionCommand>() {
                @Override
                public MediaSessionCommand call(final MediaSessionDataHolder mediaSessionDataHolder) {
                    Log.d(TAG, "create command for " + command);
                    return new MediaSessionResumeCommand(mediaSessionDataHolder);
                }
            };
        }
    };

    public MediaSessionResumeCommand(final MediaSessionDataHolder mediaSessionDataHolder) {
        super(mediaSessionDataHolder);
    }

    @Override
    public boolean executeImpl(final MediaController mediaController) {
        Log.i(TAG, "Executing resume on " + getTarget().getPackageName());
        mediaController.getTransportControls().play();
        // The metric name is decorated with the package name, so counts are kept apart for each
        // target app.
        MediaSessionMetricsUtil.getMetrics().recordCounterMetric(
                MediaSessionMetrics.MediaSessionCommand.RESUME_COMMAND.decorate(getTarget().getPackageName()));
        return true;
    }
}

// Stand-in for the media-session library's metric names (com.amazon.vizzini.metrics).
package com.amazon.vizzini.metrics;

public final class MediaSessionMetrics {
    private MediaSessionMetrics() {
    }

    public enum MediaSessionCommand {
        RESUME_COMMAND,
        PAUSE_COMMAND,
        SKIP_TO_NEXT_COMMAND,
        SKIP_TO_PREVIOUS_COMMAND,
        SIMULATE_PAUSE_COMMAND,
        SIMULATE_RESUME_COMMAND,
        SIMULATE_SEEK_TO_NEXT_COMMAND,
        SIMULATE_SEEK_TO_PREVIOUS_COMMAND;

        /** The metric name for one package. */
        public String decorate(String packageName) {
            return name() + "." + packageName;
        }
    }
}

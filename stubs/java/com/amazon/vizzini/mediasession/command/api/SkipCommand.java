// Stand-in for the media-session library's skip command (com.amazon.vizzini.mediasession.command.api).
package com.amazon.vizzini.mediasession.command.api;

public interface SkipCommand extends Command {
    enum Direction {
        NEXT,
        PREVIOUS
    }

    Direction getDirection();
}

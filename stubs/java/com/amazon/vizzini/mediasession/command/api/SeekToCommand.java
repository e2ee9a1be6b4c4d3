// Stand-in for the media-session library's seek command (com.amazon.vizzini.mediasession.command.api).
package com.amazon.vizzini.mediasession.command.api;

public interface SeekToCommand extends Command {
    enum Type {
        ABSOLUTE,
        RELATIVE
    }

    long getValue();

    Type getType();
}

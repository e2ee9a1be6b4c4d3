package com.amazon.vizzini.mediasession.command;

/**
 * Older form of the seek command kind, kept for callers of the deprecated queue methods.
 */
public interface SeekToCommand {
    enum SeekTo {
        ABSOLUTE,
        RELATIVE
    }
}

package com.amazon.vizzini.mediasession.command;

/**
 * Older form of the skip command direction, kept for callers of the deprecated queue methods.
 */
public interface SkipCommand {
    enum SkipTo {
        NEXT,
        PREVIOUS
    }
}

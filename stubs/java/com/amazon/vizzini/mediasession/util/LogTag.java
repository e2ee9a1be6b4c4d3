// Stand-in for the media-session library's log tags (com.amazon.vizzini.mediasession.util).
package com.amazon.vizzini.mediasession.util;

public final class LogTag {
    private LogTag() {
    }

    public static String forClass(Class<?> clazz) {
        return "MediaSession_" + clazz.getSimpleName();
    }
}

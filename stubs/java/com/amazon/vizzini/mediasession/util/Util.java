// Stand-in for the media-session library's helpers (com.amazon.vizzini.mediasession.util): the absolute
// position of a seek, from the session's current position for a relative seek.
package com.amazon.vizzini.mediasession.util;

import android.media.session.PlaybackState;

import com.amazon.vizzini.mediasession.MediaSessionDataHolder;
import com.amazon.vizzini.mediasession.command.api.SeekToCommand;

public class Util {
    private static final Util INSTANCE = new Util();

    public static Util getInstance() {
        return INSTANCE;
    }

    public long getSeekToPosition(MediaSessionDataHolder holder, long offset, SeekToCommand.Type type) {
        if (type == SeekToCommand.Type.ABSOLUTE) {
            return Math.max(0, offset);
        }
        PlaybackState state = holder.getPlaybackState();
        long position = state == null ? 0 : state.getPosition();
        return Math.max(0, position + offset);
    }
}

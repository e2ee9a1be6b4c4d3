// Stand-in for the media-session library's abstract command (com.amazon.vizzini.mediasession.command.api).
package com.amazon.vizzini.mediasession.command.api;

public interface Command {
}

// Stand-in for the media-session library's one-argument function (com.amazon.vizzini.mediasession.util).
package com.amazon.vizzini.mediasession.util;

public interface Function<A, R> {
    R call(A argument);
}

// Stand-in for the media-session library's finished futures (com.amazon.vizzini.mediasession.util.async).
package com.amazon.vizzini.mediasession.util.async;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class FutureBoolean {
    public static final Future<Boolean> TRUE = CompletableFuture.completedFuture(true);
    public static final Future<Boolean> FALSE = CompletableFuture.completedFuture(false);

    private FutureBoolean() {
    }
}

/*
 * Stand-in for the sign-in service: a future that is already answered (the stand-in answers at once
 * from its settings), with either a result bundle or an error bundle.
 */
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

final class CompletedMAPFuture implements MAPFuture<Bundle> {
    private final Bundle result;
    private final Bundle error;

    private CompletedMAPFuture(Bundle result, Bundle error) {
        this.result = result;
        this.error = error;
    }

    /** Answers the callback (if any) and returns the completed future. */
    static CompletedMAPFuture answer(Bundle result, Bundle error, Callback callback) {
        if (callback != null) {
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onSuccess(result);
            }
        }
        return new CompletedMAPFuture(result, error);
    }

    @Override
    public Bundle get() throws MAPCallbackErrorException {
        if (error != null) {
            throw new MAPCallbackErrorException(error);
        }
        return result;
    }

    @Override
    public Bundle get(long timeout, TimeUnit unit) throws MAPCallbackErrorException {
        return get();
    }

    @Override
    public boolean isDone() {
        return true;
    }
}

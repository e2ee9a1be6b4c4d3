// Stand-in for the voice-service client library's HandlerWrapper (amazon.speech.simclient.common):
// posts client callbacks on the handler the caller chose.
package amazon.speech.simclient.common;

import android.os.Handler;

public class HandlerWrapper {
    private final Handler mHandler;

    public HandlerWrapper(Handler handler) {
        mHandler = handler;
    }

    public boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    public Handler getHandler() {
        return mHandler;
    }
}

// Stand-in for the voice-service client library's SimClientServiceHandle (amazon.speech.simclient.common):
// names one client kind a SimClient can hold, how to check its service and how to make it.
package amazon.speech.simclient.common;

import android.content.Context;

public abstract class SimClientServiceHandle<T> {
    private final Class<T> mClientClass;

    protected SimClientServiceHandle(Class<T> clientClass) {
        mClientClass = clientClass;
    }

    public Class<T> getClientClass() {
        return mClientClass;
    }

    protected abstract boolean serviceExists(Context context);

    protected abstract T createClient(Context context);
}

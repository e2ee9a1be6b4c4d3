// Stand-in for the device's multimodal display (window manager) service behind IAlexaDisplayService:
// keeps the window instances it is sent and which are shown, and answers each request by its callback.
package stubs.voice;

import amazon.speech.simclient.display.IAlexaDisplayService;
import amazon.speech.simclient.display.IAlexaWindowInstanceUpdateCallback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DisplayServiceStandIn extends Binder implements IAlexaDisplayService {
    public static final String ACTION = "amazon.speech.sim.windowmanager.MultimodalWindowContract";
    private static final String TAG = "Stub";
    private static final String WINDOW_ID_KEY = "id";

    private final Map<String, Bundle> mWindows = new LinkedHashMap<>();
    private final Set<String> mShown = new LinkedHashSet<>();
    private final Map<String, Integer> mInteractions = new LinkedHashMap<>();

    public DisplayServiceStandIn() {
        attachInterface(this, "amazon.speech.simclient.display.IAlexaDisplayService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized void windowInstanceShow(String windowInstanceId, String metadata,
            IAlexaWindowInstanceUpdateCallback callback, IBinder clientBinder) throws RemoteException {
        Log.i(TAG, "Display windowInstanceShow " + windowInstanceId + " " + metadata);
        boolean known = mWindows.containsKey(windowInstanceId);
        if (known) {
            mShown.add(windowInstanceId);
        }
        answer(callback, known ? "SUCCESS" : "INVALID_INPUT");
    }

    @Override
    public synchronized void windowInstanceHide(String windowInstanceId, IAlexaWindowInstanceUpdateCallback callback,
            IBinder clientBinder) throws RemoteException {
        Log.i(TAG, "Display windowInstanceHide " + windowInstanceId);
        answer(callback, mShown.remove(windowInstanceId) ? "SUCCESS" : "INVALID_INPUT");
    }

    @Override
    public synchronized void windowInstancePut(Bundle window, IAlexaWindowInstanceUpdateCallback callback,
            IBinder clientBinder) throws RemoteException {
        String id = window != null ? window.getString(WINDOW_ID_KEY) : null;
        Log.i(TAG, "Display windowInstancePut " + id + " " + window);
        if (id == null) {
            answer(callback, "INVALID_INPUT");
            return;
        }
        mWindows.put(id, new Bundle(window));
        answer(callback, "SUCCESS");
    }

    @Override
    public synchronized void windowInstanceRemove(String windowInstanceId,
            IAlexaWindowInstanceUpdateCallback callback, IBinder clientBinder) throws RemoteException {
        Log.i(TAG, "Display windowInstanceRemove " + windowInstanceId);
        mShown.remove(windowInstanceId);
        answer(callback, mWindows.remove(windowInstanceId) != null ? "SUCCESS" : "INVALID_INPUT");
    }

    @Override
    public synchronized void windowInstanceRegisterInteraction(String windowInstanceId,
            IAlexaWindowInstanceUpdateCallback callback, IBinder clientBinder) throws RemoteException {
        Log.i(TAG, "Display windowInstanceRegisterInteraction " + windowInstanceId);
        if (!mWindows.containsKey(windowInstanceId)) {
            answer(callback, "INVALID_INPUT");
            return;
        }
        mInteractions.merge(windowInstanceId, 1, Integer::sum);
        answer(callback, "SUCCESS");
    }

    private static void answer(IAlexaWindowInstanceUpdateCallback callback, String result) throws RemoteException {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public synchronized Map<String, Bundle> getWindows() {
        return new LinkedHashMap<>(mWindows);
    }

    public synchronized Set<String> getShownWindowIds() {
        return new LinkedHashSet<>(mShown);
    }

    public synchronized int getInteractionCount(String windowInstanceId) {
        return mInteractions.getOrDefault(windowInstanceId, 0);
    }
}

// Stand-in for the device's multimodal presentation service behind IAlexaPresentationService:
// keeps the presentations it is sent by URI and answers each request by its callback.
package stubs.voice;

import amazon.speech.simclient.presentation.IAlexaPresentationCallback;
import amazon.speech.simclient.presentation.IAlexaPresentationService;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class PresentationServiceStandIn extends Binder implements IAlexaPresentationService {
    public static final String ACTION = "amazon.speech.sim.presentation.MultimodalPresentationContract";
    private static final String TAG = "Stub";
    private static final String URI_KEY = "uri";

    private final Map<String, Bundle> mPresentations = new LinkedHashMap<>();

    public PresentationServiceStandIn() {
        attachInterface(this, "amazon.speech.simclient.presentation.IAlexaPresentationService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized void putPresentation(Bundle presentation, IAlexaPresentationCallback callback,
            IBinder clientBinder) throws RemoteException {
        String uri = presentation != null ? presentation.getString(URI_KEY) : null;
        Log.i(TAG, "Presentation putPresentation " + uri + " " + presentation);
        if (uri == null) {
            answer(callback, "INVALID_INPUT");
            return;
        }
        mPresentations.put(uri, new Bundle(presentation));
        answer(callback, "SUCCESS");
    }

    @Override
    public synchronized void removePresentation(String presentationUri, IAlexaPresentationCallback callback,
            IBinder clientBinder) throws RemoteException {
        Log.i(TAG, "Presentation removePresentation " + presentationUri);
        answer(callback, mPresentations.remove(presentationUri) != null ? "SUCCESS" : "INVALID_INPUT");
    }

    private static void answer(IAlexaPresentationCallback callback, String result) throws RemoteException {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public synchronized Map<String, Bundle> getPresentations() {
        return new LinkedHashMap<>(mPresentations);
    }
}

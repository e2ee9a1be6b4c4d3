// Stand-in for the device's UI-controller service, UI state half (IUIStateServer): keeps the element tree
// last reported and whether the app said it was dismissed; answers each report by its callback.
package stubs.voice;

import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.uicontrollermanager.api.uistate.IUIStateServer;
import com.amazon.alexa.uicontrollermanager.api.uistate.callback.IUIStateUpdateCallback;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.UIStateUpdateResult;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.UiElements;

import java.util.ArrayList;
import java.util.List;

public class UIStateServerStandIn extends IUIStateServer.Stub {
    public static final String ACTION = "com.amazon.alexa.uicontrollermanager.action.BIND_UISTATE_SERVER";
    private static final String TAG = "Stub";

    private List<UiElements> mUiElements = new ArrayList<>();
    private boolean mDismissed;

    @Override
    public void reportUIStateUpdate(List<UiElements> uiElementsList, IUIStateUpdateCallback callback)
            throws RemoteException {
        Log.i(TAG, "UIState reportUIStateUpdate " + (uiElementsList != null ? uiElementsList.size() : 0) + " scene(s)");
        boolean valid = uiElementsList != null;
        synchronized (this) {
            if (valid) {
                mUiElements = new ArrayList<>(uiElementsList);
                mDismissed = false;
            }
        }
        if (callback != null) {
            callback.onReported(valid ? UIStateUpdateResult.SUCCESS : UIStateUpdateResult.INVALID_INPUT);
        }
    }

    @Override
    public void reportAppDismissed(IUIStateUpdateCallback callback) throws RemoteException {
        Log.i(TAG, "UIState reportAppDismissed");
        synchronized (this) {
            mUiElements = new ArrayList<>();
            mDismissed = true;
        }
        if (callback != null) {
            callback.onReported(UIStateUpdateResult.SUCCESS);
        }
    }

    public synchronized List<UiElements> getUiElements() {
        return new ArrayList<>(mUiElements);
    }

    public synchronized boolean isDismissed() {
        return mDismissed;
    }
}

// Stand-in for the device's UI-controller service, directive half (IDirectiveServer): keeps what the app
// reports for each directive it was sent (acknowledged with fields, cancelled, or an error).
package stubs.voice;

import android.util.Log;

import com.amazon.alexa.uicontrollermanager.api.directive.IDirectiveServer;
import com.amazon.alexa.uicontrollermanager.api.directive.model.ErrorType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DirectiveServerStandIn extends IDirectiveServer.Stub {
    public static final String ACTION = "com.amazon.alexa.uicontrollermanager.action.BIND_DIRECTIVE_SERVER";
    private static final String TAG = "Stub";

    private final Map<String, Map<String, String>> mAcknowledged = new LinkedHashMap<>();
    private final List<String> mCancelled = new ArrayList<>();
    private final List<String> mErrors = new ArrayList<>();

    @Override
    public synchronized void acknowledgeDirective(String directiveId, Map<String, String> payload) {
        Log.i(TAG, "UIController acknowledgeDirective " + directiveId + " " + payload);
        mAcknowledged.put(directiveId, payload);
    }

    @Override
    public synchronized void cancelDirectiveSequence(String directiveId) {
        Log.i(TAG, "UIController cancelDirectiveSequence " + directiveId);
        mCancelled.add(directiveId);
    }

    @Override
    public synchronized void reportError(ErrorType errorType, String errorMessage) {
        Log.i(TAG, "UIController reportError " + errorType + " " + errorMessage);
        mErrors.add(errorType + ": " + errorMessage);
    }

    public synchronized Map<String, Map<String, String>> getAcknowledged() {
        return new LinkedHashMap<>(mAcknowledged);
    }

    public synchronized List<String> getCancelled() {
        return new ArrayList<>(mCancelled);
    }

    public synchronized List<String> getErrors() {
        return new ArrayList<>(mErrors);
    }
}

// Stand-in for the native widget layout core: routes native methods to LayoutCore (see there).
// Registered in src/test/resources/robolectric.properties; works only under Robolectric.
package stubs.layoutcore;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.List;

/** The native calls of CoreAPI (declared on its companion object). */
@Implements(className = "com.amazon.layoutmanager.common.CoreAPI$Companion", isInAndroidSdk = false)
public class ShadowCoreAPICompanion {

    /** Robolectric calls this between tests: each test starts with an empty core. */
    @Resetter
    public static void reset() {
        LayoutCore.reset();
    }

    @Implementation
    protected int verifyLinkNative() {
        Log.i(LayoutCore.TAG, "LayoutCore.verifyLink");
        return 0;
    }

    @Implementation
    protected void nRegisterV2Package(String packageUri, String manifest, String content, String credentials) {
        try {
            LayoutCore.registerPackage(packageUri, new JSONObject()
                    .put("packageUri", packageUri).put("document", content).put("manifest", manifest));
        } catch (JSONException e) {
            Log.e(LayoutCore.TAG, "LayoutCore could not register " + packageUri);
        }
    }

    @Implementation
    protected void nRegisterV3Package(String packageUri, String document, String datasources, String clientId,
            List<String> grantedExtensionUris, String widgetId, String version, String schemaVersion,
            String maturityRating, List<String> widgetSizes, String publishingInformation) {
        try {
            JSONObject content = new JSONObject()
                    .put("document", document).put("data", datasources).put("clientId", clientId)
                    .put("grantedExtensions", new JSONArray(grantedExtensionUris)).put("widgetId", widgetId)
                    .put("version", version).put("packageVersion", schemaVersion)
                    .put("maturityRating", maturityRating).put("supportedSizes", new JSONArray(widgetSizes))
                    .put("publishingInformation", publishingInformation);
            LayoutCore.registerPackage(packageUri, content);
        } catch (JSONException e) {
            Log.e(LayoutCore.TAG, "LayoutCore could not register " + packageUri);
        }
    }

    @Implementation
    protected void nSendInitialReport(String instanceId) {
        LayoutCore.sendReport("Initial", null, instanceId);
    }

    @Implementation
    protected void nSendStateReport(String compositionId, String instanceId) {
        LayoutCore.sendReport("State", compositionId, instanceId);
    }

    @Implementation
    protected void nSendCreatedReport(String compositionId, String instanceId) {
        LayoutCore.sendReport("Created", compositionId, instanceId);
    }

    @Implementation
    protected void nSendDestroyedReport(String compositionId, String instanceId) {
        LayoutCore.sendReport("Destroyed", compositionId, instanceId);
    }

    @Implementation
    protected void nExecuteLocalResize(String compositionId, String widgetId, String newSize, boolean allowModifications) {
        LayoutCore.resizeWidget(compositionId, widgetId, newSize, allowModifications);
    }

    @Implementation
    protected void nExecuteDirective(String directiveJson) {
        LayoutCore.executeDirective(directiveJson);
    }

    @Implementation
    protected void nRemoveElementById(String compositionId, String elementId) {
        LayoutCore.removeElement(compositionId, elementId);
    }

    @Implementation
    protected void nMoveElement(String compositionId, String containerId, int fromIndex, int toIndex) {
        LayoutCore.moveElement(compositionId, containerId, fromIndex, toIndex);
    }

    @Implementation
    protected void nOnLocaleChange() {
        LayoutCore.onLocaleChange();
    }

    @Implementation
    protected void nReportWidgetFailureToNative(String compositionId, String elementId, String widgetError) {
        LayoutCore.reportWidgetFailure(compositionId, elementId, widgetError);
    }

    @Implementation
    protected void nOnTrimMemoryComplete() {
        Log.i(LayoutCore.TAG, "LayoutCore.onTrimMemoryComplete");
    }

    @Implementation
    protected void nClearRenderErrors(String compositionId, String elementId) {
        LayoutCore.clearRenderErrors(compositionId, elementId);
    }

    @Implementation
    protected void nDeleteCompositionById(String compositionId) {
        LayoutCore.deleteComposition(compositionId);
    }
}

// Stand-in for the native widget layout core: routes native methods to LayoutCore (see there).
// Registered in src/test/resources/robolectric.properties; works only under Robolectric.
package stubs.layoutcore;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/** The native calls of NativeComposition. */
@Implements(className = "com.amazon.layoutmanager.common.model.NativeComposition", isInAndroidSdk = false)
public class ShadowNativeComposition extends ShadowBoundObject {

    @Implementation
    protected boolean nBindComposition(String visualContextJSON, String rendererConfigJSON, String visualDefaultsJSON) {
        return LayoutCore.bindComposition(realObject, visualContextJSON, rendererConfigJSON, visualDefaultsJSON);
    }

    @Implementation
    protected void nBindElement(String id,
            @ClassName("com.amazon.layoutmanager.common.model.BoundObject") Object nativeObject) {
        LayoutCore.bindElement(realObject, id, nativeObject);
    }

    @Implementation
    protected String nGetCompositionId() {
        LayoutCore.Composition composition = LayoutCore.composition(realObject);
        return composition == null ? null : composition.id;
    }

    @Implementation
    protected String nGetState() {
        LayoutCore.Composition composition = LayoutCore.composition(realObject);
        return composition != null && composition.rootId != null ? "Visible" : "Created";
    }

    @Implementation
    protected ArrayList<String> nGetRootElementIds() {
        ArrayList<String> ids = new ArrayList<>();
        LayoutCore.Composition composition = LayoutCore.composition(realObject);
        if (composition != null && composition.rootId != null) {
            ids.add(composition.rootId);
        }
        return ids;
    }

    @Implementation
    protected String nGetSettings() {
        LayoutCore.Composition composition = LayoutCore.composition(realObject);
        return composition == null ? null : composition.settings;
    }

    @Implementation
    protected String nGetRevision() {
        LayoutCore.Composition composition = LayoutCore.composition(realObject);
        return composition == null ? null : composition.revision;
    }

    @Implementation
    protected String nGetInstanceId() {
        LayoutCore.Composition composition = LayoutCore.composition(realObject);
        return composition == null ? null : composition.instanceId;
    }

    @Implementation
    protected String nGetElementType(String elementId) {
        return LayoutCore.elementType(realObject, elementId);
    }

    @Implementation
    protected String nToString() {
        return LayoutCore.compositionJson(realObject);
    }
}

// Stand-in for the native widget layout core: routes native methods to LayoutCore (see there).
// Registered in src/test/resources/robolectric.properties; works only under Robolectric.
package stubs.layoutcore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/** The native calls of NativeWidget: properties of the widget element. */
@Implements(className = "com.amazon.layoutmanager.common.model.NativeWidget", isInAndroidSdk = false)
public class ShadowNativeWidget extends ShadowNativeElement {

    private String prop(String key) {
        return LayoutCore.prop(realObject, key);
    }

    @Implementation
    protected String nGetData() {
        return prop("data");
    }

    @Implementation
    protected String nGetCategory() {
        return prop("category");
    }

    @Implementation
    protected String nGetPackageVersion() {
        return prop("packageVersion");
    }

    @Implementation
    protected String nGetState() {
        String state = prop("state");
        String name = state == null ? "Created" : LayoutCore.enumName(state);
        // As the core does, a widget shows only once its package has given it a document: a
        // Visible or Hidden widget whose package is still loading is Loading until then.
        if (("Visible".equals(name) || "Hidden".equals(name)) && prop("document") == null) {
            return "Loading";
        }
        return name;
    }

    @Implementation
    protected long nGetHash() {
        LayoutCore.Element element = LayoutCore.element(realObject);
        return element == null ? 0 : element.hash;
    }

    @Implementation
    protected String nGetWidgetSize() {
        String size = prop("size");
        return size == null ? "Medium" : LayoutCore.enumName(size);
    }

    @Implementation
    protected String nGetClientId() {
        return prop("clientId");
    }

    @Implementation
    protected String nGetPresentationUri() {
        return prop("presentationUri");
    }

    /** The first supported size, else the current size. */
    @Implementation
    protected String nGetSupportedSize(int localeMinWidth, int localeMaxWidth) {
        ArrayList<String> sizes = LayoutCore.propList(realObject, "supportedSizes", true);
        return sizes.isEmpty() ? nGetWidgetSize() : sizes.get(0);
    }

    @Implementation
    protected String nGetVersion() {
        return prop("version");
    }

    @Implementation
    protected String nGetWidgetId() {
        return prop("widgetId");
    }

    @Implementation
    protected String nGetPublishingInformation() {
        return prop("publishingInformation");
    }

    @Implementation
    protected String nGetPublishingInformationCategory() {
        String information = prop("publishingInformation");
        if (information == null) {
            return null;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(information);
            return json.has("category") ? String.valueOf(json.get("category")) : null;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    @Implementation
    protected ArrayList<String> nGetSupportedSizes() {
        return LayoutCore.propList(realObject, "supportedSizes", true);
    }

    @Implementation
    protected ArrayList<String> nGetGrantedExtensions() {
        return LayoutCore.propList(realObject, "grantedExtensions", false);
    }

    @Implementation
    protected String nGetMaturityRating() {
        return prop("maturityRating");
    }

    @Implementation
    protected String nGetDocument() {
        return prop("document");
    }

    @Implementation
    protected String nGetPackageUri() {
        return prop("packageUri");
    }
}

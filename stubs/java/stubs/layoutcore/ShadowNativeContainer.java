// Stand-in for the native widget layout core: routes native methods to LayoutCore (see there).
// Registered in src/test/resources/robolectric.properties; works only under Robolectric.
package stubs.layoutcore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/** The native calls of NativeContainer, NativeGridContainer and NativePagerContainer. */
@Implements(className = "com.amazon.layoutmanager.common.model.NativeContainer", isInAndroidSdk = false)
public class ShadowNativeContainer extends ShadowNativeElement {

    @Implementation
    protected ArrayList<String> nGetChildElementIds() {
        return LayoutCore.children(realObject);
    }

    @Implements(className = "com.amazon.layoutmanager.common.model.NativeGridContainer", isInAndroidSdk = false)
    public static class ShadowNativeGridContainer extends ShadowNativeContainer {

        @Implementation
        protected String nGetPackingAlgorithm() {
            String value = LayoutCore.prop(realObject, "packingAlgorithm");
            return value == null ? "PackedGrid" : LayoutCore.enumName(value);
        }

        @Implementation
        protected String nGetScrollDirection() {
            String value = LayoutCore.prop(realObject, "scrollDirection");
            return value == null ? "Horizontal" : LayoutCore.enumName(value);
        }
    }

    @Implements(className = "com.amazon.layoutmanager.common.model.NativePagerContainer", isInAndroidSdk = false)
    public static class ShadowNativePagerContainer extends ShadowNativeContainer {

        @Implementation
        protected String nGetPagingStrategy() {
            String value = LayoutCore.prop(realObject, "pagingStrategy");
            return value == null ? "Continuous" : LayoutCore.enumName(value);
        }
    }
}

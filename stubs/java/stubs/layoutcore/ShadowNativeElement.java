// Stand-in for the native widget layout core: routes native methods to LayoutCore (see there).
// Registered in src/test/resources/robolectric.properties; works only under Robolectric.
package stubs.layoutcore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native calls of NativeElement. */
@Implements(className = "com.amazon.layoutmanager.common.model.NativeElement", isInAndroidSdk = false)
public class ShadowNativeElement extends ShadowBoundObject {

    @Implementation
    protected String nGetName() {
        LayoutCore.Element element = LayoutCore.element(realObject);
        return element == null ? null : element.name;
    }

    @Implementation
    protected String nGetType() {
        LayoutCore.Element element = LayoutCore.element(realObject);
        return element == null ? null : element.type;
    }

    /** The core keeps no Java references, so every refresh builds fresh handles. */
    @Implementation
    protected long nGetReferenceCount() {
        return 1;
    }
}

// Stand-in for the native widget layout core: routes native methods to LayoutCore (see there).
// Registered in src/test/resources/robolectric.properties; works only under Robolectric.
package stubs.layoutcore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** The native call of BoundObject; base of the other model shadows, as in the model classes. */
@Implements(className = "com.amazon.layoutmanager.common.model.BoundObject", isInAndroidSdk = false)
public class ShadowBoundObject {
    @RealObject
    protected Object realObject;

    @Implementation
    protected boolean nUnbind() {
        return LayoutCore.unbind(realObject);
    }
}

// Stand-in for the APL renderer's SendEvent command callback (com.amazon.apl.android.dependencies).
package com.amazon.apl.android.dependencies;

import java.util.Map;

public interface ISendEventCallbackV2 {
    void onSendEvent(Object[] args, Map<String, Object> components, Map<String, Object> sources,
            Map<String, Object> flags);
}

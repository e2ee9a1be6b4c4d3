// Stand-in for the APL renderer's extension registration hook (com.amazon.apl.android.extension).
package com.amazon.apl.android.extension;

import com.amazon.apl.android.Content;
import com.amazon.apl.android.RootConfig;

public interface IExtensionRegistration {
    void registerExtensions(Content content, RootConfig rootConfig);
}

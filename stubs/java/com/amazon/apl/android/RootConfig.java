// Stand-in for the APL renderer's root configuration (com.amazon.apl.android.RootConfig): keeps the properties,
// environment values, extension flags and extension provider a document is rendered with.
package com.amazon.apl.android;

import android.content.Context;

import com.amazon.alexaext.ExtensionRegistrar;
import com.amazon.apl.enums.RootProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class RootConfig {
    private final Map<RootProperty, Object> mProperties = new LinkedHashMap<>();
    private final Map<String, Object> mEnvironment = new LinkedHashMap<>();
    private final Map<String, Object> mExtensionFlags = new LinkedHashMap<>();
    private ExtensionRegistrar mExtensionProvider;

    private RootConfig() {
    }

    public static RootConfig create(Context context) {
        RootConfig rootConfig = new RootConfig();
        rootConfig.set(RootProperty.kAgentName, context.getPackageName());
        return rootConfig;
    }

    public RootConfig set(RootProperty property, Object value) {
        mProperties.put(property, value);
        return this;
    }

    public Object getProperty(RootProperty property) {
        return mProperties.get(property);
    }

    public RootConfig setEnvironmentValue(String name, Object value) {
        mEnvironment.put(name, value);
        return this;
    }

    public Map<String, Object> getEnvironment() {
        return mEnvironment;
    }

    public RootConfig registerExtensionFlags(String uri, Object flags) {
        mExtensionFlags.put(uri, flags);
        return this;
    }

    public Object getExtensionFlags(String uri) {
        return mExtensionFlags.get(uri);
    }

    public RootConfig extensionProvider(ExtensionRegistrar extensionProvider) {
        mExtensionProvider = extensionProvider;
        return this;
    }

    public ExtensionRegistrar getExtensionProvider() {
        return mExtensionProvider;
    }
}

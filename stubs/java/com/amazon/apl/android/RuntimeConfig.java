// Stand-in for the APL renderer's runtime configuration (com.amazon.apl.android.RuntimeConfig): the settings the
// renderer is initialised with; the callers build it with defaults only.
package com.amazon.apl.android;

public final class RuntimeConfig {
    private RuntimeConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public RuntimeConfig build() {
            return new RuntimeConfig();
        }
    }
}

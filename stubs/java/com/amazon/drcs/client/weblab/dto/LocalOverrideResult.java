// Stand-in for the experiment-config client (DRCS, com.amazon.drcs.client), which is not in this
// tree: treatments come from a settings file (java.util.Properties, weblab=treatment), by default
// stubs/data/weblab/treatments.properties, another path through system property stubs.weblab.treatments.
package com.amazon.drcs.client.weblab.dto;

/** Whether a local-override call went through, and whether an override now stands. */
public class LocalOverrideResult {
    private final boolean mSuccess;
    private final boolean mOverride;

    public LocalOverrideResult(boolean success, boolean override) {
        mSuccess = success;
        mOverride = override;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public boolean hasOverride() {
        return mOverride;
    }
}

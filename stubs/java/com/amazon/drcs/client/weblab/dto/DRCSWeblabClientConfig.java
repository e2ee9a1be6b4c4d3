// Stand-in for the experiment-config client (DRCS, com.amazon.drcs.client), which is not in this
// tree: treatments come from a settings file (java.util.Properties, weblab=treatment), by default
// stubs/data/weblab/treatments.properties, another path through system property stubs.weblab.treatments.
package com.amazon.drcs.client.weblab.dto;

public class DRCSWeblabClientConfig {
    private final String mAppId;
    private final String mAppVersion;
    private final WeblabDomain mDomain;

    private DRCSWeblabClientConfig(String appId, String appVersion, WeblabDomain domain) {
        mAppId = appId;
        mAppVersion = appVersion;
        mDomain = domain;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAppId() {
        return mAppId;
    }

    public WeblabDomain getDomain() {
        return mDomain;
    }

    public static class Builder {
        private String mAppId;
        private String mAppVersion;
        private WeblabDomain mDomain;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder appVersion(String appVersion) {
            mAppVersion = appVersion;
            return this;
        }

        public Builder domain(WeblabDomain domain) {
            mDomain = domain;
            return this;
        }

        public DRCSWeblabClientConfig build() {
            return new DRCSWeblabClientConfig(mAppId, mAppVersion, mDomain);
        }
    }
}

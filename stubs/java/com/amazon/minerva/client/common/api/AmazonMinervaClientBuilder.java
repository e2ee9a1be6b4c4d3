// Stand-in for the Minerva metrics SDK's common client builder (com.amazon.minerva.client.common.api): the
// built client uploads nothing; it logs (tag Stub) each event the gates let through and keeps none.
package com.amazon.minerva.client.common.api;

import android.content.Context;
import android.util.Log;

public final class AmazonMinervaClientBuilder {
    private final Context mContext;
    private String mRegion;
    private String mDeviceType;
    private OAuthProvider mOAuthProvider;
    private ChildProfileVerifier mChildProfileVerifier;
    private UserControlVerifier mUserControlVerifier;

    private AmazonMinervaClientBuilder(Context context) {
        mContext = context;
    }

    public static AmazonMinervaClientBuilder standard(Context context) {
        return new AmazonMinervaClientBuilder(context);
    }

    public AmazonMinervaClientBuilder withRegion(String region) {
        mRegion = region;
        return this;
    }

    public AmazonMinervaClientBuilder withDeviceType(String deviceType) {
        mDeviceType = deviceType;
        return this;
    }

    public AmazonMinervaClientBuilder withOAuthProvider(OAuthProvider oAuthProvider) {
        mOAuthProvider = oAuthProvider;
        return this;
    }

    public AmazonMinervaClientBuilder withChildProfileVerifier(ChildProfileVerifier childProfileVerifier) {
        mChildProfileVerifier = childProfileVerifier;
        return this;
    }

    public AmazonMinervaClientBuilder withUserControlVerifier(UserControlVerifier userControlVerifier) {
        mUserControlVerifier = userControlVerifier;
        return this;
    }

    public AmazonMinerva build() {
        final String region = mRegion;
        final ChildProfileVerifier childProfileVerifier = mChildProfileVerifier;
        final UserControlVerifier userControlVerifier = mUserControlVerifier;
        Log.i("Stub", "AmazonMinerva (common) client built for " + mContext.getPackageName() + " in " + region
                + " device " + mDeviceType);
        return new AmazonMinerva() {
            @Override
            public void record(MetricEvent metricEvent) {
                if (childProfileVerifier != null && childProfileVerifier.isChildProfile()) {
                    Log.i("Stub", "AmazonMinerva (common) drops event of a child profile");
                    return;
                }
                if (userControlVerifier != null && !userControlVerifier.isMetricsCollectionAllowed()) {
                    Log.i("Stub", "AmazonMinerva (common) drops event: metrics collection off");
                    return;
                }
                Log.i("Stub", "AmazonMinerva (common).record [" + region + "] " + metricEvent);
            }

            @Override
            public void shutdown() {
                Log.i("Stub", "AmazonMinerva (common).shutdown");
            }
        };
    }
}

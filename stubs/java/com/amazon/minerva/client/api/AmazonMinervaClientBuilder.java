// Stand-in for the metrics upload client (Minerva, com.amazon.minerva.client.api), which is not in
// this tree: events are logged, not uploaded. Smallest version for the ads part (setu, firemetrics);
// the screensaver part owns this package.
package com.amazon.minerva.client.api;

import android.content.Context;

public class AmazonMinervaClientBuilder {
    private String mRegion;

    private AmazonMinervaClientBuilder() {
    }

    public static AmazonMinervaClientBuilder standard(Context context) {
        return new AmazonMinervaClientBuilder();
    }

    public AmazonMinervaClientBuilder withRegion(String region) {
        mRegion = region;
        return this;
    }

    public AmazonMinerva build() {
        return new AmazonMinerva(mRegion);
    }
}

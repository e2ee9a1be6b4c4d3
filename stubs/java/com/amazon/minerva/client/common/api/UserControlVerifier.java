// Stand-in for the Minerva metrics SDK's user metrics opt-out gate (com.amazon.minerva.client.common.api).
package com.amazon.minerva.client.common.api;

public interface UserControlVerifier {
    boolean isMetricsCollectionAllowed();
}

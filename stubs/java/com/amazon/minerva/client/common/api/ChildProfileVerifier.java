// Stand-in for the Minerva metrics SDK's child-profile gate (com.amazon.minerva.client.common.api).
package com.amazon.minerva.client.common.api;

public interface ChildProfileVerifier {
    boolean isChildProfile();
}

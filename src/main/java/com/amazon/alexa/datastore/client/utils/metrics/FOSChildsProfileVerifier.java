package com.amazon.alexa.datastore.client.utils.metrics;

import com.amazon.minerva.client.common.api.ChildProfileVerifier;

/**
 * Tells the metrics client whether the active profile is a child's; this build has no child profiles.
 */
public class FOSChildsProfileVerifier implements ChildProfileVerifier {
    @Override
    public boolean isChildProfile() {
        return false;
    }
}

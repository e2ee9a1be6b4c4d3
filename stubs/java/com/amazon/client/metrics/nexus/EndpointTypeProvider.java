// Stand-in for the Nexus metrics recorder client (com.amazon.client.metrics.nexus), which is not
// available here: events are logged (tag Stub) and kept in memory, nothing is uploaded.
package com.amazon.client.metrics.nexus;

public final class EndpointTypeProvider {
    private EndpointTypeProvider() {
    }

    /** The metrics service stage events go to. */
    public enum EndpointType {
        PROD
    }
}

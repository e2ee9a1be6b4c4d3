// Stand-in for the Nexus metrics recorder client (com.amazon.client.metrics.nexus), which is not
// available here: events are logged (tag Stub) and kept in memory, nothing is uploaded.
package com.amazon.client.metrics.nexus;

/** Told when the run context (platform, session) that events carry has changed. */
public interface RunContext {
    void updateContext();
}

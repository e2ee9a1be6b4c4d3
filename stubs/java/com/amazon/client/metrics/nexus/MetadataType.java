// Stand-in for the Nexus metrics recorder client (com.amazon.client.metrics.nexus), which is not
// available here: events are logged (tag Stub) and kept in memory, nothing is uploaded.
package com.amazon.client.metrics.nexus;

/** Which device and customer metadata the recorder attaches to an event. */
public enum MetadataType {
    ANONYMOUS
}

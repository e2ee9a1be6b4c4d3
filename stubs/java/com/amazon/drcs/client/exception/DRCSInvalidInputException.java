// Stand-in for the experiment-config client (DRCS, com.amazon.drcs.client), which is not in this
// tree: treatments come from a settings file (java.util.Properties, weblab=treatment), by default
// stubs/data/weblab/treatments.properties, another path through system property stubs.weblab.treatments.
package com.amazon.drcs.client.exception;

/** A weblab or treatment name the service does not accept (null or empty). */
public class DRCSInvalidInputException extends Exception {
    public DRCSInvalidInputException(String message) {
        super(message);
    }
}

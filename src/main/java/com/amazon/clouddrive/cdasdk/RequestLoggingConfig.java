package com.amazon.clouddrive.cdasdk;

import lombok.Data;

/**
 * How the client logs its requests: what of each request ({@link DetailLevel}) and at which log
 * level ({@link Verbosity}).
 */
@Data
public class RequestLoggingConfig {
    public enum DetailLevel {
        /** Method, URL and response code. */
        Basic,
        /** Also the request and response headers, the access token left out. */
        Full
    }

    public enum Verbosity {
        Debug,
        Verbose
    }

    private final DetailLevel detailLevel;
    private final Verbosity verbosity;
}

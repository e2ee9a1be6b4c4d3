package com.amazon.weblab.mobile.settings;

/**
 * The weblab service a client talks to.
 */
public enum MobileWeblabServiceEndpoint {
    PROD
}

package com.amazon.weblab.mobile.service;

/**
 * The weblab domain a client's treatments come from.
 */
public enum MobileWeblabDomain {
    PROD,
    PILOT
}

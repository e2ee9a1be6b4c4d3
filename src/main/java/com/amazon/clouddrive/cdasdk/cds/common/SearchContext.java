package com.amazon.clouddrive.cdasdk.cds.common;

/**
 * Whose nodes a search covers.
 */
public enum SearchContext {
    CUSTOMER,
    FAMILY,
    ALL,
    GROUPS
}

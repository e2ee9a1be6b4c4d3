package com.amazon.layoutmanager.common.model;

/**
 * Paging strategy for the group container
 */
public enum PagingStrategy {
    /**
     * After reaching the last page, user will be able to swipe to the first page repeatedly
     */
    Continuous,

    /**
     * After reaching the last page, user won't be able to swipe to the first page again
     */
    Once
}

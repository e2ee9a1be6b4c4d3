/*
 * Maps each sort choice to the exact string sent to the service, which toCdsSortString returns
 * verbatim.
 */
package com.amazon.photos.datafetcher.model;

public enum NodeSortType {
    CONTENT_DATE_ASC("[\"contentProperties.contentDate ASC\"]"),
    CONTENT_DATE_DESC("[\"contentProperties.contentDate DESC\"]"),
    CREATED_DATE_ASC("[\"createdDate ASC\"]"),
    CREATED_DATE_DESC("[\"createdDate DESC\"]"),
    GROUPS_MODIFIED_DATE_ASC("[\"groupPermissions.groupModifiedDate ASC\"]"),
    GROUPS_MODIFIED_DATE_DESC("[\"groupPermissions.groupModifiedDate DESC\"]"),
    /**
     * This value is a bare word, while every other constant is a JSON array holding one
     * field-and-direction expression.
     */
    GROUPS_COLLECTION_MODIFIED_DATE("MODIFIEDDATE");

    private final String value;

    NodeSortType(final String value) {
        this.value = value;
    }

    public String toCdsSortString() {
        return this.value;
    }
}

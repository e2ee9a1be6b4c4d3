package com.amazon.alexa.datastore.packagemanager.model;

import org.apache.commons.lang3.StringUtils;

public enum PackageType {
    APL_PACKAGE,
    WIDGET;

    /**
     * Matching ignores case, so "widget" gives WIDGET. Null, blank or unknown strings give null
     * rather than an exception.
     */
    public static PackageType fromPackageTypeString(String packageTypeString) {
        if(StringUtils.isBlank(packageTypeString)) {
            return null;
        } else if (packageTypeString.toUpperCase().equals(APL_PACKAGE.name())) {
            return PackageType.APL_PACKAGE;
        } else if (packageTypeString.toUpperCase().equals(WIDGET.name())) {
            return PackageType.WIDGET;
        } else {
            return null;
        }
    }
}

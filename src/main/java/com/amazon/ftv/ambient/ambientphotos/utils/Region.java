/*
 * Declares five region constants as an enum, with no fields or methods.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

public enum Region {
    US, EU, JP, FE, CN
}

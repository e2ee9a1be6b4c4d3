/*
 * Names two ordering choices: shuffled, or chronological in descending order.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

public enum OrderOption {
    SHUFFLED, CHRONOLOGICAL_DESCENDING
}

/*
 * Names the role an ad plays, each role pairing a wire string with a numeric priority. toString
 * returns that string, so JSON carries "mainAd" rather than "MAIN".
 */
package com.amazon.kso.blackbird.service.ads;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;

@Keep
public enum AdRole {
    MAIN("mainAd", 0),
    BACKUP("backupAd", 25),
    DYNAMIC_DEFAULT("dynamicDefaultAd", 40),
    DEFAULT("defaultAd", 50);

    private final String str;

    @Getter
    private final int priority;

    AdRole(String str, int priority) {
        this.str = str;
        this.priority = priority;
    }

    public String getStr() {
        return str;
    }

    @Override
    @JsonValue
    public String toString() {
        return getStr();
    }

    /**
     * Matches case-insensitively, so "MAINAD" gives MAIN; a null or unknown string finds no match
     * and returns null.
     */
    public AdRole fromString(String str) {
        for (AdRole role : AdRole.values()) {
            if (role.getStr().equalsIgnoreCase(str)) {
                return role;
            }
        }
        return null;
    }
}

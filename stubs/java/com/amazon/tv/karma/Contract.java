// Stand-in for the device configuration contract (com.amazon.tv.karma.Contract).
package com.amazon.tv.karma;

public class Contract {
    public enum AlexaExperience {
        FULL,
        SEARCH_ONLY
    }
}

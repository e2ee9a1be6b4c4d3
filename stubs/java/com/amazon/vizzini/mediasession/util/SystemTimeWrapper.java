// Stand-in for the media-session library's clock (com.amazon.vizzini.mediasession.util).
package com.amazon.vizzini.mediasession.util;

public class SystemTimeWrapper {
    private static final SystemTimeWrapper INSTANCE = new SystemTimeWrapper();

    public static SystemTimeWrapper getInstance() {
        return INSTANCE;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}

package com.amazon.weblab.mobile;

public final class R {
    private R() {}

    public static final class string {
        public static final int flavor_name = 2131820757;

        private string() {}
    }
}

package com.amazon.vizzini.mediasession;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}
        public static final int delay_fade_anim = 0x7f010022;
    }
    public static final class id {
        private id() {}
        public static final int apimageview = 0x7f0b0075;
        public static final int apparentlayout = 0x7f0b007c;
        public static final int approgressbar = 0x7f0b007d;
        public static final int apspinner_progressbar = 0x7f0b007e;
        public static final int apwebview = 0x7f0b007f;
        public static final int authchallengehandleactivitywebview = 0x7f0b0082;
        public static final int enrollwebview = 0x7f0b016c;
        public static final int signupandenrollwebview = 0x7f0b0337;
    }
    public static final class integer {
        private integer() {}
        public static final int config_maskLocaleOrientationKeyboardKeyboardHiddenLayoutDirectionScreenSize = 0x7f0c0031;
    }
    public static final class layout {
        private layout() {}
        public static final int apwebviewlayout = 0x7f0e0027;
        public static final int authchallengehandleactivitylayout = 0x7f0e0028;
        public static final int enrollwebviewlayout = 0x7f0e0051;
        public static final int signupandenrollwebviewlayout = 0x7f0e00eb;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 0x7f110056;
        public static final int media_session_permission_description = 0x7f110144;
        public static final int media_session_permission_label = 0x7f110145;
    }
}

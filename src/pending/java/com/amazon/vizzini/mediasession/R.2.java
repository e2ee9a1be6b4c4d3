/*
 * Holds int identifiers for Android resources, grouped into nested classes by resource kind, so
 * other code can refer to them as constants such as R.layout.apwebviewlayout.
 */
package com.amazon.vizzini.mediasession;

/**
 * Every field is a static final int with a constant initializer, so Java inlines the value into
 * each class that reads it; changing a value means rebuilding those classes too.
 */
public final class R {
    /**
     * The private constructor keeps this holder from being instantiated, and each nested class
     * does the same.
     */
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820630;
        public static final int media_session_permission_description = 2131820867;
        public static final int media_session_permission_label = 2131820868;

        private string() {
        }
    }

    public static final class layout {
        /**
         * A layout id like these is what an activity passes to setContentView.
         */
        public static final int apwebviewlayout = 2131623975;
        public static final int authchallengehandleactivitylayout = 2131623976;
        public static final int enrollwebviewlayout = 2131624016;
        public static final int signupandenrollwebviewlayout = 2131624168;

        private layout() {
        }
    }

    public static final class integer {
        public static final int config_maskLocaleOrientationKeyboardKeyboardHiddenLayoutDirectionScreenSize = 2131492911;

        private integer() {
        }
    }

    public static final class id {
        /**
         * View ids are looked up with findViewById after the matching layout is inflated.
         */
        public static final int apimageview = 2131427444;
        public static final int apparentlayout = 2131427451;
        public static final int approgressbar = 2131427452;
        public static final int apspinner_progressbar = 2131427453;
        public static final int apwebview = 2131427454;
        public static final int authchallengehandleactivitywebview = 2131427457;
        public static final int enrollwebview = 2131427680;
        public static final int signupandenrollwebview = 2131428130;

        private id() {
        }
    }

    public static final class anim {
        public static final int delay_fade_anim = 2130772002;

        private anim() {
        }
    }

}

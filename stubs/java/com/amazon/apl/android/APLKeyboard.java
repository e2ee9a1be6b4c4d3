// Stand-in for the APL renderer's APLKeyboard (com.amazon.apl.android): one key event as a document sees it.
package com.amazon.apl.android;

import com.amazon.apl.enums.KeyHandlerType;

public abstract class APLKeyboard {
    public abstract KeyHandlerType type();

    public abstract String key();

    public abstract String code();

    public abstract boolean repeat();

    public abstract boolean shift();

    public abstract boolean alt();

    public abstract boolean ctrl();

    public abstract boolean meta();

    public static Builder builder() {
        return new AutoValue_APLKeyboard.Builder();
    }

    public abstract static class Builder {
        public abstract Builder type(KeyHandlerType value);

        public abstract Builder key(String value);

        public abstract Builder code(String value);

        public abstract Builder repeat(boolean value);

        public abstract Builder shift(boolean value);

        public abstract Builder alt(boolean value);

        public abstract Builder ctrl(boolean value);

        public abstract Builder meta(boolean value);

        public abstract APLKeyboard build();
    }
}

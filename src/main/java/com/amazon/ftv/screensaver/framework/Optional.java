/*
 * Implements a small optional-value type with one shared None instance for "no value" and a Some
 * subclass that holds an item. isPresent reads a flag fixed at construction. of wraps any
 * argument, including null, into a present Some, while fromNullable maps null to the absent
 * instance.
 */
package com.amazon.ftv.screensaver.framework;

public abstract class Optional<T> {
    /**
     * Raw-typed singleton returned by absent() for every V, so absent values compare equal by
     * identity.
     */
    private static final Optional NONE = new None();
    private final boolean mHasValue;

    Optional(boolean hasValue) {
        this.mHasValue = hasValue;
    }

    public final boolean isPresent() {
        return mHasValue;
    }

    public abstract T get();

    public static <V> Optional<V> absent() {
        return NONE;
    }

    public static <V> Optional<V> of(V item) {
        // Unlike fromNullable, a null item still gives a present Optional whose get returns null.
        return new Some(item);
    }

    public static <V> Optional<V> fromNullable(V item) {
        return item == null ? absent() : new Some(item);
    }

    private static final class Some<V> extends Optional<V> {
        private final V item;

        private Some(V item) {
            super(true);

            this.item = item;
        }

        public V get() {
            return this.item;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else {
                // Requires the exact Some class and compares items null-safely, so of(null) equals
                // another of(null).
                if (obj != null && Some.class == obj.getClass()) {
                    Some<?> other = (Some) obj;
                    return this.item != null ? this.item.equals(other.item) : other.item == null;
                } else {
                    return false;
                }
            }
        }

        public int hashCode() {
            // Matches equals: a null item hashes to 0.
            return this.item != null ? this.item.hashCode() : 0;
        }
    }

    private static final class None extends Optional {
        private None() {
            super(false);
        }

        /**
         * Returns null rather than throwing, so callers should check isPresent first.
         */
        public Object get() {
            return null;
        }
    }
}

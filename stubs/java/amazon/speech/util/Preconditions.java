// Stand-in for the voice-service utility library's Preconditions (amazon.speech.util): argument checks.
package amazon.speech.util;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkVarNotNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
        return value;
    }
}

// Stand-in for the voice-service utility library's DebugUtil (amazon.speech.util): per-module debug switch,
// read from the system property "amazon.speech.debug.<module>".
package amazon.speech.util;

public final class DebugUtil {
    public enum Module {
        SCL,
        SIM
    }

    private DebugUtil() {
    }

    public static boolean getShouldDebug(Module module) {
        return Boolean.parseBoolean(System.getProperty("amazon.speech.debug." + module.name().toLowerCase()));
    }
}

package amazon.speech.simclient.devicestate;

/**
 * Result the device-state service reports for a request of {@link DeviceStateClient}.
 */
public enum CallbackResult {
    SUCCESS,
    ERROR,
    ERROR_RETRY,
    INVALID_INPUT,
    UNSUPPORTED_RESULT
}

package amazon.speech.simclient.devicestate;

/**
 * Told whether the cloud-traffic allow-list was taken by the device-state service.
 */
public interface EventAndDirectiveExemptionCallback {
    void onResult(CallbackResult result, boolean accepted);
}

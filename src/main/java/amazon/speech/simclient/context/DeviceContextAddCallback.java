package amazon.speech.simclient.context;

/**
 * A callback when an async call to add device context is completed
 */
public interface DeviceContextAddCallback {
}

package amazon.speech.simclient.context;

/**
 * A callback when an async call to remove device context is completed
 */
public interface DeviceContextRemoveCallback {
}

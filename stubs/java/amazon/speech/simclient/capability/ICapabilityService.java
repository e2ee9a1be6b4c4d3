// Stand-in for the voice service's capability publishing contract (amazon.speech.simclient.capability);
// in-process binder only.
package amazon.speech.simclient.capability;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ICapabilityService extends IInterface {
    String DESCRIPTOR = "amazon.speech.simclient.capability.ICapabilityService";

    /** Publishes a client's capabilities (JSON); answers with a PublishResult name. */
    void publishDeviceCapabilities(String clientName, String capabilities, PublishCallback callback);

    abstract class Stub extends Binder implements ICapabilityService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICapabilityService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICapabilityService ? (ICapabilityService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

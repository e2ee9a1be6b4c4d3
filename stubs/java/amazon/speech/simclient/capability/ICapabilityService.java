// Stand-in for the binder interface of the device's capability service
// (amazon.speech.simclient.capability): publishes a client's capability payload, in process only.
package amazon.speech.simclient.capability;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICapabilityService extends IInterface {
    String DESCRIPTOR = "amazon.speech.simclient.capability.ICapabilityService";

    /** @return the name of a {@link PublishResult} */
    String publishDeviceCapabilities(String clientName, String payload) throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /** The service behind a binder of this process, or null for any other binder. */
        public static ICapabilityService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICapabilityService ? (ICapabilityService) local : null;
        }
    }
}

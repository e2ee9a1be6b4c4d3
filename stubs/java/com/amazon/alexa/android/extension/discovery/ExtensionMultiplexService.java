// Stand-in for the renderer extension framework's multiplexing service (com.amazon.alexa.android.extension.discovery):
// only its connection identity, which AbstractExtensionService hands to extensions.
package com.amazon.alexa.android.extension.discovery;

public class ExtensionMultiplexService {
    /** One renderer connection to an extension service. */
    public static final class ConnectionID {
        private final int mId;

        public ConnectionID(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ConnectionID && ((ConnectionID) other).mId == mId;
        }

        @Override
        public int hashCode() {
            return mId;
        }

        @Override
        public String toString() {
            return "ConnectionID{" + mId + "}";
        }
    }
}

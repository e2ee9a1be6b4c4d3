// Stand-in for the Coral Android RPC client runtime (com.amazon.CoralAndroidClient), which is not
// in this tree: JSON-RPC over HTTP POST, the operation named in the X-Amz-Target header.
package com.amazon.CoralAndroidClient.ClientBase;

import java.util.Arrays;
import java.util.Objects;

/** hashCode/equals helpers the generated models call. */
public final class Helper {
    private Helper() {
    }

    public static int hash(Object... values) {
        return Arrays.deepHashCode(values);
    }

    public static boolean equals(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }
}

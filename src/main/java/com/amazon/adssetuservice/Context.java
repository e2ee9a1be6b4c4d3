/*
 * Request context carrying one Device; equality and hashing both look only at that device, so two
 * contexts with equal devices behave alike as map keys.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * The request context: the device the ads are asked for.
 */
public class Context implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.Context");
    private Device device;

    public Device getDevice() {
        return this.device;
    }

    public void setDevice(Device device) {
        // The reference is kept as given, not copied, so later changes to that Device show through
        // this context.
        this.device = device;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, this.device);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Context)) {
            return false;
        }
        Context rhs = (Context) obj;
        return Helper.equals(this.device, rhs.device);
    }
}

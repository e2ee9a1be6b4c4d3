/*
 * Wraps a single PublisherExtension so it can travel as client data; equals and hashCode depend
 * only on that one nested object plus the class-name constant, and the field stays null until the
 * setter is called.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class Publisher implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.Publisher");
    private PublisherExtension ext;

    public PublisherExtension getExt() {
        return this.ext;
    }

    public void setExt(PublisherExtension ext) {
        this.ext = ext;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, this.ext);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Publisher)) {
            return false;
        }
        Publisher rhs = (Publisher) obj;
        return Helper.equals(this.ext, rhs.ext);
    }
}

/*
 * Carries a publisher's Blocklist as client data, holding it by reference rather than a copy.
 * Equality and hashing are computed from that one field, the hash also mixing in a class-name
 * constant, so replacing the blocklist through the setter changes both results.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class PublisherExtension implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.PublisherExtension");
    private Blocklist blocklist;

    public Blocklist getBlocklist() {
        return this.blocklist;
    }

    public void setBlocklist(Blocklist blocklist) {
        this.blocklist = blocklist;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, this.blocklist);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PublisherExtension)) {
            return false;
        }
        PublisherExtension rhs = (PublisherExtension) obj;
        return Helper.equals(this.blocklist, rhs.blocklist);
    }
}

/*
 * Pairs a group string with a list of treatment strings, with value equality and hashing over both
 * fields.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class Weblab implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.Weblab");

    private String group;
    private List<String> treatments;

    public String getGroup() {
        return this.group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<String> getTreatments() {
        return this.treatments;
    }

    public void setTreatments(List<String> treatments) {
        // Stores the caller's list as is, with no copy, so later changes made through that
        // reference show up here.
        this.treatments = treatments;
    }

    /**
     * Group and treatments are hashed after the class seed, matching the two fields that equals
     * checks.
     */
    public int hashCode() {
        return Helper.hash(classNameHashCode,
                           this.group,
                           this.treatments);
    }

    /**
     * Two objects are equal only when both the group and the treatments list match through
     * Helper.equals.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Weblab)) {
            return false;
        }

        Weblab other = (Weblab)obj;

        return Helper.equals(this.group, other.group) &&
               Helper.equals(this.treatments, other.treatments);
    }
}

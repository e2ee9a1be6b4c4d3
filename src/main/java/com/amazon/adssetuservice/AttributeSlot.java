/*
 * Holds a metric reporting policy string and a list of position strings as a mutable bean that can
 * be used as client input or output. hashCode and equals are both built from these two fields, so
 * an instance used as a map key must not be changed while it is stored.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class AttributeSlot implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.AttributeSlot");

    private String metricReportingPolicy;
    private List<String> position;

    public String getMetricReportingPolicy() {
        return metricReportingPolicy;
    }

    public void setMetricReportingPolicy(String metricReportingPolicy) {
        this.metricReportingPolicy = metricReportingPolicy;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object's
     * hash and equality.
     */
    public List<String> getPosition() {
        return position;
    }

    public void setPosition(List<String> position) {
        this.position = position;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, metricReportingPolicy, position);
    }

    public boolean equals(Object that) {
        if (!(that instanceof AttributeSlot)) {
            return false;
        }

        AttributeSlot typedThat = (AttributeSlot)that;
        return Helper.equals(metricReportingPolicy, typedThat.metricReportingPolicy)
            && Helper.equals(position, typedThat.position);
    }
}

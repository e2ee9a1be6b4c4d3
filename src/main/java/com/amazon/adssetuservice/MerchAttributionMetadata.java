/*
 * Describes one merch attribution entry: a csid string, a list of device type strings, a screen
 * string, an AttributeSlot and an AttributeTargetingCriteria. Entries of this type make up the
 * list in GetMerchAttributionMetadataResponse. Its screen field shares a name with the one in
 * GetMerchAttributionMetadataRequest, though nothing here connects the two. hashCode and equals
 * cover all five fields and pass the nested slot and criteria objects to Helper along with the
 * rest.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class MerchAttributionMetadata implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.MerchAttributionMetadata");

    private String csid;
    private List<String> deviceTypes;
    private String screen;
    /**
     * Holds one AttributeSlot, which itself carries the position list and reporting policy.
     */
    private AttributeSlot slots;
    private AttributeTargetingCriteria targetingCriteria;

    public String getCsid() {
        return csid;
    }

    public void setCsid(String csid) {
        this.csid = csid;
    }

    public List<String> getDeviceTypes() {
        return deviceTypes;
    }

    public void setDeviceTypes(List<String> deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public AttributeSlot getSlots() {
        return slots;
    }

    public void setSlots(AttributeSlot slots) {
        this.slots = slots;
    }

    public AttributeTargetingCriteria getTargetingCriteria() {
        return targetingCriteria;
    }

    public void setTargetingCriteria(AttributeTargetingCriteria targetingCriteria) {
        this.targetingCriteria = targetingCriteria;
    }

    public int hashCode() {
        // Five fields after the class-name hash, the same five that equals compares.
        return Helper.hash(classNameHashCode, csid, deviceTypes, screen, slots, targetingCriteria);
    }

    public boolean equals(Object that) {
        if (!(that instanceof MerchAttributionMetadata)) {
            return false;
        }

        MerchAttributionMetadata typedThat = (MerchAttributionMetadata)that;
        return Helper.equals(csid, typedThat.csid)
            && Helper.equals(deviceTypes, typedThat.deviceTypes)
            && Helper.equals(screen, typedThat.screen)
            && Helper.equals(slots, typedThat.slots)
            && Helper.equals(targetingCriteria, typedThat.targetingCriteria);
    }
}

/*
 * Carries one customer's request context as a mutable bean. It holds ids for customer, profile,
 * session and device type, a geo token, a marketplace, an identity context string, a subscription
 * list, a weblab override map and a nested Device. Setters store the given reference unchecked and
 * getters return it unchanged, so every field starts out null. Equality covers all ten fields, and
 * the hash mixes the class-name constant with the same ten.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;
import java.util.Map;

// The customer metadata.
public  class CustomerMetadata implements ClientOutput, ClientInput {

    // Hash of the class name, mixed into hashCode().
    private static final int classNameHashCode =
        Helper.hash("com.amazon.adssetuservice.CustomerMetadata");

    // The customer ID.
    private  String customerId;

    // The list of customer subscriptions.
    private  List<String> customerSubscriptions;

    // Device metadata.
    private  Device device;

    // The device type ID.
    private  String deviceTypeId;

    // The geo token.
    private  String geoToken;

    // The device's marketplace ID
    private  String marketplace;

    // The profile ID.
    private  String profileId;

    // The PV identity context.
    private  String pvIdentityContext;

    // The session ID.
    private  String sessionId;

    // The weblab treatment overrides.
    private  Map<String, String> weblabTreatmentOverrides;

    public String getCustomerId() {
        return customerId;
    }

    /**
     * No check is made, so null or empty ids are stored as they come.
     */
    public  void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public List<String> getCustomerSubscriptions() {
        return customerSubscriptions;
    }

    /**
     * The caller's list is kept by reference. Edits made to it later show through
     * getCustomerSubscriptions and take part in later equals and hashCode calls on this object.
     */
    public  void setCustomerSubscriptions(List<String> customerSubscriptions) {
        this.customerSubscriptions = customerSubscriptions;
    }

    public Device getDevice() {
        return device;
    }

    /**
     * The same Device object is held, not a copy. Changes made to it afterward are visible through
     * getDevice.
     */
    public  void setDevice(Device device) {
        this.device = device;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public  void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getGeoToken() {
        return geoToken;
    }

    public  void setGeoToken(String geoToken) {
        this.geoToken = geoToken;
    }

    public String getMarketplace() {
        return marketplace;
    }

    /**
     * Stored as a plain string, with no check that it names a known marketplace.
     */
    public  void setMarketplace(String marketplace) {
        this.marketplace = marketplace;
    }

    public String getProfileId() {
        return profileId;
    }

    public  void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getPvIdentityContext() {
        return pvIdentityContext;
    }

    public  void setPvIdentityContext(String pvIdentityContext) {
        this.pvIdentityContext = pvIdentityContext;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Like the other ids, the session id is neither generated nor checked here; it is only what
     * the caller supplies.
     */
    public  void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Map<String, String> getWeblabTreatmentOverrides() {
        return weblabTreatmentOverrides;
    }

    /**
     * The map is stored as given. Entries the caller puts into it later are visible through
     * getWeblabTreatmentOverrides.
     */
    public  void setWeblabTreatmentOverrides(Map<String, String> weblabTreatmentOverrides) {
        this.weblabTreatmentOverrides = weblabTreatmentOverrides;
    }

    /**
     * Mixes the class-name constant with all ten fields in declaration order. A field added to the
     * class belongs both here and in equals, so equal objects keep equal hashes.
     */
    @Override
    public int hashCode() {
        return Helper.hash(classNameHashCode, customerId, customerSubscriptions, device, deviceTypeId, geoToken, marketplace, profileId, pvIdentityContext, sessionId, weblabTreatmentOverrides);
    }

    @Override
    public boolean equals(Object other) {
        // A null argument fails instanceof and yields false. Instances of subclasses pass and are
        // compared on these ten fields only.
        if (!(other instanceof CustomerMetadata)) {
            return false;
        }

        CustomerMetadata _theOther = (CustomerMetadata)other;
        // The && chain stops at the first field that differs. For example, when customerId
        // differs, none of the other nine fields are examined.
        return
            Helper.equals(customerId, _theOther.customerId)
            && Helper.equals(customerSubscriptions, _theOther.customerSubscriptions)
            && Helper.equals(device, _theOther.device)
            && Helper.equals(deviceTypeId, _theOther.deviceTypeId)
            && Helper.equals(geoToken, _theOther.geoToken)
            && Helper.equals(marketplace, _theOther.marketplace)
            && Helper.equals(profileId, _theOther.profileId)
            && Helper.equals(pvIdentityContext, _theOther.pvIdentityContext)
            && Helper.equals(sessionId, _theOther.sessionId)
            && Helper.equals(weblabTreatmentOverrides, _theOther.weblabTreatmentOverrides)
        ;
    }
}

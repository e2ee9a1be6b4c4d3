/*
 * Describes one device as a mutable bean of twenty-two fields. Most are strings: versions, ids,
 * type, network address, language, locale and the PCON values. There are also a capability list,
 * an extension string map, a nested Geo and a boolean dnt flag. Each setter stores its argument
 * without checks and each getter returns the stored value unchanged, so every object field starts
 * null and dnt starts false. Equality needs all twenty-two fields to match, and the hash mixes the
 * class-name constant with the same fields in the same order.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;
import java.util.Map;

// Device metadata.
public  class Device implements ClientOutput, ClientInput {

    // Hash of the class name, mixed into hashCode().
    private static final int classNameHashCode =
        Helper.hash("com.amazon.adssetuservice.Device");

    // The device application version.
    private  String appVersion;

    // The cor value of the device.
    private  String cor;

    // The list of device's capabilities.
    private  List<String> deviceCapabilities;

    // The device partner ID.
    private  String devicePartnerId;

    // The hash of device content subscription state.
    private  String deviceSubscriptionStateHash;

    // The deviceType.
    private  String deviceType;

    // Do not track (DNT) flag of the device.
    private  boolean dnt;

    // The device serial number.
    private  String dsn;

    // Additional device metadata.
    private  Map<String, String> ext;

    // Geographic location data of the device.
    private  Geo geo;

    // The advertising id of the device.
    private  String ifa;

    // The IP address.
    private  String ip;

    // The device language.
    private  String language;

    // The device launcher version.
    private  String launcherVersion;

    // The device locale.
    private  String locale;

    // The device OS version.
    private  String osVersion;

    // The PCON state of the device.
    private  String pconState;

    // The PCON viewing restrictions of the device.
    private  String pconViewingRestrictions;

    // The platform's pfm parameter
    private  String pfm;

    // The remote type.
    private  String remoteType;

    // The SIS ID.
    private  String sisId;

    // The user agent.
    private  String ua;

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Stored as given, with no parsing or format check. Version text is kept exactly as the caller
     * wrote it.
     */
    public  void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCor() {
        return cor;
    }

    public  void setCor(String cor) {
        this.cor = cor;
    }

    public List<String> getDeviceCapabilities() {
        return deviceCapabilities;
    }

    /**
     * The caller's list is kept by reference. Capabilities added to it later are visible through
     * getDeviceCapabilities.
     */
    public  void setDeviceCapabilities(List<String> deviceCapabilities) {
        this.deviceCapabilities = deviceCapabilities;
    }

    public String getDevicePartnerId() {
        return devicePartnerId;
    }

    public  void setDevicePartnerId(String devicePartnerId) {
        this.devicePartnerId = devicePartnerId;
    }

    public String getDeviceSubscriptionStateHash() {
        return deviceSubscriptionStateHash;
    }

    /**
     * Taken as supplied; nothing in this class computes or checks this value.
     */
    public  void setDeviceSubscriptionStateHash(String deviceSubscriptionStateHash) {
        this.deviceSubscriptionStateHash = deviceSubscriptionStateHash;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public  void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * dnt is a primitive, so this never returns null. It reads false until setDnt(true) is called.
     */
    public boolean isDnt() {
        return dnt;
    }

    /**
     * Passing false on a fresh object leaves it unchanged, so equals cannot tell "never set" from
     * "set to false".
     */
    public  void setDnt(boolean dnt) {
        this.dnt = dnt;
    }

    public String getDsn() {
        return dsn;
    }

    public  void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * The extension map is stored by reference. Entries the caller adds later are visible through
     * getExt.
     */
    public  void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public Geo getGeo() {
        return geo;
    }

    /**
     * The same Geo object is held, so edits made to it afterward are visible through getGeo.
     */
    public  void setGeo(Geo geo) {
        this.geo = geo;
    }

    public String getIfa() {
        return ifa;
    }

    public  void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Kept as a plain string; no address parsing or validation happens here.
     */
    public  void setIp(String ip) {
        this.ip = ip;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * language and locale are independent fields. Setting one never updates the other, so callers
     * must keep them consistent themselves.
     */
    public  void setLanguage(String language) {
        this.language = language;
    }

    public String getLauncherVersion() {
        return launcherVersion;
    }

    public  void setLauncherVersion(String launcherVersion) {
        this.launcherVersion = launcherVersion;
    }

    public String getLocale() {
        return locale;
    }

    public  void setLocale(String locale) {
        this.locale = locale;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public  void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPconState() {
        return pconState;
    }

    /**
     * pconState and pconViewingRestrictions are separate strings with no link kept between them.
     */
    public  void setPconState(String pconState) {
        this.pconState = pconState;
    }

    public String getPconViewingRestrictions() {
        return pconViewingRestrictions;
    }

    public  void setPconViewingRestrictions(String pconViewingRestrictions) {
        this.pconViewingRestrictions = pconViewingRestrictions;
    }

    public String getPfm() {
        return pfm;
    }

    public  void setPfm(String pfm) {
        this.pfm = pfm;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public  void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    public String getSisId() {
        return sisId;
    }

    /**
     * Stored unchecked, like every other id in this class.
     */
    public  void setSisId(String sisId) {
        this.sisId = sisId;
    }

    public String getUa() {
        return ua;
    }

    public  void setUa(String ua) {
        this.ua = ua;
    }

    /**
     * Mixes the class-name constant with all twenty-two fields in the order equals checks them. A
     * field added to the class must go into both lists so that equal devices keep equal hashes.
     */
    @Override
    public int hashCode() {
        return Helper.hash(classNameHashCode, appVersion, cor, deviceCapabilities, devicePartnerId, deviceSubscriptionStateHash, deviceType, dnt, dsn, ext, geo, ifa, ip, language, launcherVersion, locale, osVersion, pconState, pconViewingRestrictions, pfm, remoteType, sisId, ua);
    }

    @Override
    public boolean equals(Object other) {
        // A null argument fails instanceof and returns false. A subclass instance passes and is
        // compared on these fields only.
        if (!(other instanceof Device)) {
            return false;
        }

        Device _theOther = (Device)other;
        // Fields are compared in declaration order, and the chain stops at the first mismatch. For
        // example, two devices that differ only in ua pass the first twenty-one checks and fail on
        // the last one.
        return
            Helper.equals(appVersion, _theOther.appVersion)
            && Helper.equals(cor, _theOther.cor)
            && Helper.equals(deviceCapabilities, _theOther.deviceCapabilities)
            && Helper.equals(devicePartnerId, _theOther.devicePartnerId)
            && Helper.equals(deviceSubscriptionStateHash, _theOther.deviceSubscriptionStateHash)
            && Helper.equals(deviceType, _theOther.deviceType)
            && Helper.equals(dnt, _theOther.dnt)
            && Helper.equals(dsn, _theOther.dsn)
            && Helper.equals(ext, _theOther.ext)
            && Helper.equals(geo, _theOther.geo)
            && Helper.equals(ifa, _theOther.ifa)
            && Helper.equals(ip, _theOther.ip)
            && Helper.equals(language, _theOther.language)
            && Helper.equals(launcherVersion, _theOther.launcherVersion)
            && Helper.equals(locale, _theOther.locale)
            && Helper.equals(osVersion, _theOther.osVersion)
            && Helper.equals(pconState, _theOther.pconState)
            && Helper.equals(pconViewingRestrictions, _theOther.pconViewingRestrictions)
            && Helper.equals(pfm, _theOther.pfm)
            && Helper.equals(remoteType, _theOther.remoteType)
            && Helper.equals(sisId, _theOther.sisId)
            && Helper.equals(ua, _theOther.ua)
        ;
    }
}

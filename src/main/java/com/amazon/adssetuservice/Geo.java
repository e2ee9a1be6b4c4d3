/*
 * Holds seven string fields of geographic data (current territory, home region, four geo-IP codes
 * and a time zone id) as a mutable bean typed as both ClientInput and ClientOutput. Every field
 * starts null and changes only through its setter. hashCode and equals read the same seven fields.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class Geo implements ClientOutput, ClientInput {
    /**
     * Computed once at class load from a fixed string literal rather than getClass(), so moving or
     * renaming the class leaves this hash seed unchanged.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.Geo");
    private String currentTerritory;
    private String geoIpCountryCode;
    private String geoIpDmaCode;
    private String geoIpPostalCode;
    private String geoIpSubdivisionCode;
    private String homeRegion;
    private String timeZoneId;

    public String getCurrentTerritory() {
        return this.currentTerritory;
    }

    public void setCurrentTerritory(String currentTerritory) {
        this.currentTerritory = currentTerritory;
    }

    public String getGeoIpCountryCode() {
        return this.geoIpCountryCode;
    }

    public void setGeoIpCountryCode(String geoIpCountryCode) {
        this.geoIpCountryCode = geoIpCountryCode;
    }

    public String getGeoIpDmaCode() {
        return this.geoIpDmaCode;
    }

    public void setGeoIpDmaCode(String geoIpDmaCode) {
        this.geoIpDmaCode = geoIpDmaCode;
    }

    public String getGeoIpPostalCode() {
        return this.geoIpPostalCode;
    }

    public void setGeoIpPostalCode(String geoIpPostalCode) {
        this.geoIpPostalCode = geoIpPostalCode;
    }

    public String getGeoIpSubdivisionCode() {
        return this.geoIpSubdivisionCode;
    }

    public void setGeoIpSubdivisionCode(String geoIpSubdivisionCode) {
        this.geoIpSubdivisionCode = geoIpSubdivisionCode;
    }

    public String getHomeRegion() {
        return this.homeRegion;
    }

    public void setHomeRegion(String homeRegion) {
        this.homeRegion = homeRegion;
    }

    public String getTimeZoneId() {
        return this.timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * Seeds Helper.hash with classNameHashCode and then passes the seven fields in declaration
     * order. Every field has a public setter, so changing one after the object is stored in a
     * hash-based collection changes this value and can make the object unfindable there.
     */
    public int hashCode() {
        return Helper.hash(classNameHashCode, this.currentTerritory, this.geoIpCountryCode, this.geoIpDmaCode, this.geoIpPostalCode, this.geoIpSubdivisionCode, this.homeRegion, this.timeZoneId);
    }

    /**
     * Because of instanceof, null gives false and a subclass instance may compare equal. The &&
     * chain stops at the first field that Helper.equals reports as different.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Geo)) {
            return false;
        }
        Geo _other = (Geo) obj;
        return Helper.equals(this.currentTerritory, _other.currentTerritory) && Helper.equals(this.geoIpCountryCode, _other.geoIpCountryCode) && Helper.equals(this.geoIpDmaCode, _other.geoIpDmaCode) && Helper.equals(this.geoIpPostalCode, _other.geoIpPostalCode) && Helper.equals(this.geoIpSubdivisionCode, _other.geoIpSubdivisionCode) && Helper.equals(this.homeRegion, _other.homeRegion) && Helper.equals(this.timeZoneId, _other.timeZoneId);
    }
}

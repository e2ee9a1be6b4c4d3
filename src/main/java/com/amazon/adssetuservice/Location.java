/*
 * Mutable bean locating an entry on a screen. It holds a screen id, a row described by id, group,
 * index and text, a separate index, and a string extension map. All seven fields start null and
 * are compared and hashed together.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.Map;

public class Location implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.Location");
    /**
     * Returned and stored by reference, so edits to the map after setExt alter this Location's
     * hashCode.
     */
    private Map<String, String> ext;
    /**
     * Kept as a String, like rowIndex; this class does no numeric parsing or range check.
     */
    private String index;
    private String rowGroup;
    private String rowId;
    private String rowIndex;
    private String rowText;
    private String screenId;

    public Map<String, String> getExt() {
        return this.ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public String getIndex() {
        return this.index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getRowGroup() {
        return this.rowGroup;
    }

    public void setRowGroup(String rowGroup) {
        this.rowGroup = rowGroup;
    }

    public String getRowId() {
        return this.rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getRowIndex() {
        return this.rowIndex;
    }

    public void setRowIndex(String rowIndex) {
        this.rowIndex = rowIndex;
    }

    public String getRowText() {
        return this.rowText;
    }

    public void setRowText(String rowText) {
        this.rowText = rowText;
    }

    public String getScreenId() {
        return this.screenId;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    /**
     * Seeds with classNameHashCode and then passes all seven fields in declaration order, the same
     * set that equals compares.
     */
    public int hashCode() {
        return Helper.hash(classNameHashCode, this.ext, this.index, this.rowGroup, this.rowId, this.rowIndex, this.rowText, this.screenId);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Location)) {
            return false;
        }
        Location _other = (Location) obj;
        // instanceof makes null return false; after that, each of the seven fields must match
        // through Helper.equals.
        return Helper.equals(this.ext, _other.ext) && Helper.equals(this.index, _other.index) && Helper.equals(this.rowGroup, _other.rowGroup) && Helper.equals(this.rowId, _other.rowId) && Helper.equals(this.rowIndex, _other.rowIndex) && Helper.equals(this.rowText, _other.rowText) && Helper.equals(this.screenId, _other.screenId);
    }
}

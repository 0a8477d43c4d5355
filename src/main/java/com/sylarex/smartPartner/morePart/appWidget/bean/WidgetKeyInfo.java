/*
 * Mutable bean for one widget key: its name, icon, road, key type and whether it is selected. The
 * editing screen reads and sets the public fields directly, not the accessors. Gson also stores
 * and restores these fields when the selection is saved.
 */
package com.sylarex.smartPartner.morePart.appWidget.bean;

public class WidgetKeyInfo {

    public String key_name;
    public int icon;
    public int road;
    /**
     * The editing screen treats this as 1-based and indexes KeyType.values() with keyType - 1.
     * When a saved selection is restored, keys are matched on this value.
     */
    public int keyType;
    /**
     * Selection flag that the editing screen toggles. It counts toward the four-key limit per
     * device.
     */
    public boolean isselected;

    public WidgetKeyInfo(String key_name, int icon, int road, int keyType, boolean isSelected) {
        this.key_name = key_name;
        this.icon = icon;
        this.road = road;
        this.keyType = keyType;
        // The parameter differs from the field only in letter case, so this plain assignment sets
        // the field.
        isselected = isSelected;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getRoad() {
        return road;
    }

    public void setRoad(int road) {
        this.road = road;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }
}

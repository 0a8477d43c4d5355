/*
 * Describes one management center entry: an icon resource id, a label, and the Class it is linked
 * to, held as a raw type.
 */
package com.sylarex.smartPartner.been;

public class ManageCenterItem {
    public int iconResId;
    public String  itemName;
    @SuppressWarnings("rawtypes")
    public Class clazz;
    public ManageCenterItem(int iconResId, String itemName, @SuppressWarnings("rawtypes") Class clazz){
        this.iconResId = iconResId;
        this.itemName = itemName;
        this.clazz = clazz;
    }
}

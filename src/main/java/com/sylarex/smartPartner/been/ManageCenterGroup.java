/*
 * Names one group of management center items.
 */
package com.sylarex.smartPartner.been;

import java.util.ArrayList;
import java.util.List;

public class ManageCenterGroup {
    public String title;
    public List<ManageCenterItem> manageCenterItems = new ArrayList<>();

    /**
     * Replaces the empty default list with the given one; passing null leaves the field null.
     */
    public ManageCenterGroup(String title, List<ManageCenterItem> manageCenterItems){
        this.title = title;
        this.manageCenterItems = manageCenterItems;
    }
}

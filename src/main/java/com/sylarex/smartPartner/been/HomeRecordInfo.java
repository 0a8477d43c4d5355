/*
 * Groups RecordCategory entries under a period label, with an expanded flag.
 */
package com.sylarex.smartPartner.been;

import java.util.List;

public class HomeRecordInfo {

    public String period;
    public boolean isExpand;
    public List<RecordCategory> histories;

}

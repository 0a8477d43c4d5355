/*
 * Groups message history under a period label, with a flag saying whether the group is expanded in
 * the list.
 */
package com.sylarex.smartPartner.been;

import com.sylarex.openSystemSdk.bean.MessageInfo;

import java.util.List;

public class HistoryInfo {
    public String period;
    public boolean isExpand;
    public List<MessageInfo> histories;
}

/*
 * Pairs one cloud device with the keys chosen to show for it on the widget.
 */
package com.sylarex.smartPartner.morePart.appWidget.bean;

import java.util.List;

/**
 * 需要添加到Widget上的设备信息
 */
public class WidgetDevInfo {

    public CloudDevInfo devInfo;

    public List<WidgetKeyInfo> keyInfos;

}

/*
 * Opens the app through WidgetUtil each time the service starts, then lets BaseWidgetService post
 * and remove its foreground notification.
 */
package com.sylarex.smartPartner.morePart.appWidget.service;

import android.content.Intent;

import com.sylarex.smartPartner.morePart.appWidget.service.base.BaseWidgetService;
import com.sylarex.smartPartner.morePart.appWidget.utils.WidgetUtil;

/**
 * 启动App的服务
 */
public class StartAppService extends BaseWidgetService {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WidgetUtil.launchAPP(this);
        return super.onStartCommand(intent, flags, startId);
    }
}

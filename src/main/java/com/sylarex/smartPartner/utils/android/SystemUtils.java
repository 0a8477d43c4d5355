/*
 * Reads the default locale's language code; "zh" matches whatever the region or script, so zh_TW
 * and zh_CN both count.
 */
package com.sylarex.smartPartner.utils.android;

import java.util.Locale;

/**
 * Facts about the phone's system settings.
 */
public class SystemUtils {

    /**
     * Whether the system language is Chinese, simplified or traditional.
     */
    public static boolean isChineseSystem() {
        return Locale.getDefault().getLanguage().equalsIgnoreCase("zh");
    }
}

/*
 * Formats a byte count as a short size string, using one decimal place in GB, MB or KB, or whole
 * bytes below 1024.
 */
package com.sylarex.smartPartner.utils;

import java.text.DecimalFormat;

public class SDCardUtils {
    /**
     * 转换文件大小<br>
     * 1048576 = 1024 * 1024B = 1M
     */
    public static String getNetFileSizeDescription(long longSizeSum) {
        StringBuilder bytes = new StringBuilder();
        // The pattern '###.0' always prints one fraction digit with DecimalFormat's default
        // half-even rounding: for example, 1536 gives 1.5 and 1048576 gives 1.0.
        DecimalFormat df = new DecimalFormat("###.0");
        if (longSizeSum >= 1024 * 1024 * 1024) {//GB
            double i = (longSizeSum / (1024.0 * 1024.0 * 1024.0));
            bytes.append(df.format(i));
            bytes.append("GB");
        } else if (longSizeSum >= 1024 * 1024) {//MB
            double i = (longSizeSum / (1024.0 * 1024.0));
            bytes.append(df.format(i));
            bytes.append("MB");
        } else if (longSizeSum >= 1024) {
            double i = (longSizeSum / 1024.0);
            bytes.append(df.format(i));
            bytes.append("KB");
        } else if (longSizeSum <= 0) {
            bytes.append("0B");
        } else {
            int i = (int) longSizeSum;
            bytes.append(i);
            bytes.append("B");
        }
        return bytes.toString();
    }
}

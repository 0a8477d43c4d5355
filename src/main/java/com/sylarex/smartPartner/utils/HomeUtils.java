/*
 * Converts Celsius to Fahrenheit text using C × 1.8 + 32; for example, 20 gives "68.0".
 */
package com.sylarex.smartPartner.utils;

import java.text.DecimalFormat;

public class HomeUtils {

    /***
     * 摄氏度转换华氏度
     */
    public static String transCelsius2Fahrenheit(double tempCelsius) {
        // "#.0" drops a lone integer zero: -17.5 gives 0.5, formatted as ".5".
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(tempCelsius * 1.8 + 32);
    }
}

package com.sylarex.smartPartner.fragment.interfaces;

/**
 * Callbacks for refreshing the temperature/humidity text and the weather display.
 */
public interface InfoShowHelper {
    /**
     * 温湿度刷新
     *
     * @param info 温湿度信息
     */
    void setTmpAndHum(String info);

    /**
     * 天气显示刷新
     */
    void setWeather();
}

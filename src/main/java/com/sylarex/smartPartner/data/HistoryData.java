/*
 * Only getters are shown. url starts as an empty string, so getUrl gives empty rather than null
 * when no picture is set.
 */
package com.sylarex.smartPartner.data;

/**
 * One history message: its text, its time ("yyyy-MM-dd HH:mm:ss", UTC+8) and an optional picture
 * URL, empty when there is none.
 */
public class HistoryData {
    private String msg;
    private String time;
    private String url = "";

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Holds one match result as seven private strings, each with a getter and a setter; nothing here
 * parses or validates the values.
 */
package com.sylarex.smartPartner.been;

public class IntelligentMatchBeen {
    /**
     * All seven fields start null, so each getter returns null until its setter runs.
     */
    private String formatName, c3rv, fid, formatString, kfid, kname, match;

    /**
     * Getters and setters pass references straight through, with no copying or trimming.
     */
    public String getC3rv() {
        return c3rv;
    }

    public void setC3rv(String c3rv) {
        this.c3rv = c3rv;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getFormatString() {
        return formatString;
    }

    public void setFormatString(String formatString) {
        this.formatString = formatString;
    }

    public String getKfid() {
        return kfid;
    }

    public void setKfid(String kfid) {
        this.kfid = kfid;
    }

    public String getKname() {
        return kname;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }
}

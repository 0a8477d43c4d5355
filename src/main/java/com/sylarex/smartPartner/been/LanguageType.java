/*
 * Describes one language option: a display name, a language value, a chosen flag and a short crop
 * value.
 */
package com.sylarex.smartPartner.been;

public class LanguageType {
    private String languageName;
    private String language;
    /**
     * Stays false until setIsChoose(true) is called.
     */
    private boolean isChoose;
    /**
     * Stays 0 until setCrop runs.
     */
    private short crop;

    public String getLanguageName() {
        return languageName;
    }
    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
    public boolean isChoose() {
        return isChoose;
    }
    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
    public String getLanguage() {
        return language;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public short getCrop() {
        return crop;
    }
    public void setCrop(short crop) {
        this.crop = crop;
    }
}

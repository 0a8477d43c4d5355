/*
 * A brand row that feeds an indexed list. getFieldIndexBy hands the name to the index layout, and
 * the layout writes back the pinyin it files by through setFieldPinyinIndexBy. setName is the only
 * place sortLetters is set, so until it runs the pinyin and the letter are null.
 */
package com.sylarex.smartPartner.been;

import com.sylarex.smartPartner.utils.sortlist.CharacterParser;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A brand row of the remote-control brand list: its display name, model list and brand id. The
 * pinyin and the index letter are worked out from the name when it is set; the index layout then
 * replaces the pinyin with the full spelling it files the row by.
 */
public class SortModel implements IndexableEntity {
    private String name;
    private String modeList;
    private String brand_id;
    private String pinyin;
    private String sortLetters;

    public String getName() {
        return name;
    }

    /**
     * Also sets the pinyin (lower-case first letters, e.g. "gl" for 格力) and the index letter: the
     * upper-case first letter, or "#" when the name does not start with a letter.
     */
    public void setName(String name) {
        this.name = name;
        // The length of this result is read next, so getSelling must not return null.
        pinyin = CharacterParser.getInstance().getSelling(name);
        // An empty pinyin gives an empty first letter, which fails the match below and falls back
        // to #.
        String first = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
        // toUpperCase lets a lower-case pinyin letter match [A-Z]; any other first character gives
        // #.
        sortLetters = first.matches("[A-Z]") ? first : "#";
    }

    public String getModeList() {
        return modeList;
    }

    public void setModeList(String modeList) {
        this.modeList = modeList;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        // Replaces the pinyin worked out in setName, while sortLetters keeps the letter set there.
        this.pinyin = pinyin;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}

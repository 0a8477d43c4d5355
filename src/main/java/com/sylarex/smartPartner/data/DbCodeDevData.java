/*
 * Each int array pairs by index with the name array below it, so the two must always be the same
 * length. Here both pairs are empty, so a loop over them copies nothing.
 */
package com.sylarex.smartPartner.data;

/**
 * The TV and IPTV code libraries shipped as raw resources, each raw resource id paired by index
 * with the database file name it is copied to. This build ships none of them (only the IR library
 * database, which DataBaseCopyUtil copies by itself), so the lists are empty.
 */
public class DbCodeDevData {
    public int[] tvLibsNumber = {};
    public String[] tvLibsStrings = {};
    public int[] ipTvLibsNumber = {};
    public String[] iptvLibsStrings = {};
}

/*
 * Orders SortModel entries by their sort letters, putting "@" first and "#" last, and comparing
 * all other letters as plain strings.
 */
package com.sylarex.smartPartner.utils.sortlist;

import com.sylarex.smartPartner.been.SortModel;

import java.util.Comparator;

/**
 * @ClassName: PinyinComparator
 * @Description: 作为一个比较器实现字母排序
 */
public class PinyinComparator implements Comparator<SortModel> {

    public int compare(SortModel o1, SortModel o2) {
        // This test runs first, so o1 "@" or o2 "#" yields -1 even when both sides hold the same
        // marker.
        if (!o1.getSortLetters().equals("@") && !o2.getSortLetters().equals("#")) {
            if (!o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("@")) {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            } else {
                return 1;
            }
        } else {
            return -1;
        }
    }

}

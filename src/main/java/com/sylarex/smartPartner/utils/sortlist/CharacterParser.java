/*
 * getSelling maps each char through firstLetter and joins the results, so the output is as long as
 * the input. firstLetter encodes a CJK char as GB2312, turns its two bytes into an area-position
 * code and finds which LETTER_START block the code falls in. The single instance is made on the
 * first getInstance call and holds no state of its own.
 */
package com.sylarex.smartPartner.utils.sortlist;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into the first letters of its pinyin, for sorting and searching lists. A
 * first-level GB2312 character (the common ones) is placed by its area-position code, since those
 * characters are ordered by pinyin; other characters are kept as they are, lower-cased.
 */
public class CharacterParser {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * Area-position code where each letter's characters begin, and the end of the first level.
     */
    private static final int[] LETTER_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * No pinyin starts with i, u or v, so those letters have no block.
     */
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

    private static CharacterParser instance;

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * Returns the pinyin first letter of each character, e.g. "格力TV" gives "gltv".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            buffer.append(firstLetter(chs.charAt(i)));
        }
        return buffer.toString();
    }

    private char firstLetter(char ch) {
        // Only the basic CJK range is tried; letters, digits and rarer characters go straight to
        // lower-casing.
        if (ch >= 0x4e00 && ch <= 0x9fa5) {
            byte[] bytes = String.valueOf(ch).getBytes(GB2312);
            // A char that GB2312 cannot encode becomes a single replacement byte, so it fails this
            // test and is kept as it is.
            if (bytes.length == 2) {
                // Each byte minus 160 gives the area and the position, e.g. bytes 0xB0 0xA1 give
                // 16 * 100 + 1 = 1601.
                int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
                for (int i = 0; i < LETTERS.length; i++) {
                    // Blocks are half-open, so a code equal to a start belongs to that letter; a
                    // code at or past the last entry matches no block and falls through.
                    if (code >= LETTER_START[i] && code < LETTER_START[i + 1]) {
                        return LETTERS[i];
                    }
                }
            }
        }
        return Character.toLowerCase(ch);
    }
}

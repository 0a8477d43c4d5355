/*
 * Thirty-five keys with codes 0 to 34. The digit keys start at TV_0 with code 4, so digit d has
 * code 4 + d, and TV_10 is 14. New keys belong at the end.
 */
package com.gl;

/**
 * Key of a code-library TV remote; the ordinal is the key code.
 */
public enum DbTvKeyType {
    TV_POWER,
    TV_LIYIN,
    TV_ZHISHI,
    TV_SLEEP,
    TV_0,
    TV_1,
    TV_2,
    TV_3,
    TV_4,
    TV_5,
    TV_6,
    TV_7,
    TV_8,
    TV_9,
    TV_10,
    TV_SOUND,
    TV_JIAOTI,
    TV_PICTURE,
    TV_UP,
    TV_DOWN,
    TV_LEFT,
    TV_RIGHT,
    TV_DONE,
    TV_BACK,
    TV_MENU,
    TV_SOUNDMINES,
    TV_SOUNDPLUS,
    TV_CHPLUS,
    TV_CHMINUS,
    TV_BANYIN,
    TV_PINGXIAN,
    TV_JIAOHUAN,
    TV_AVTV,
    TV_MUTE,
    TV_HOME
}

package com.sylarex.smartPartner.enumdata;

/**
 * Each constant's ordinal matches the number in its comment, so order must not change.
 */
public enum JdPlayType {
    CHILD,        // = 0, 儿童模式
    BROADCAST,    // = 1, 中央 新闻
    FM,        // = 2, 收音机
    LOCAL,        // = 3, 本地
    MUSIC,    // = 4, 播放音乐
    MIGU,        // = 5, 咪咕
    TISHU,    // = 6  听书
}

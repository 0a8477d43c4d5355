/*
 * Describes one remote key by its KeyType, with its name, position, size, code type and
 * KeyCtlState, all set by the constructor.
 */
package com.sylarex.smartPartner.been;

import com.sylarex.KeyCtlState;
import com.gl.KeyType;

public class RcKeyInfo {

    public KeyType mKeyType;
    public String mKeyName;
    public int mKeyX;
    public int mKeyY;
    public int mKeyWidth;
    public int mKeyHeight;
    public int keyCodeType;
    public KeyCtlState mKeyState;

    /**
     * The four geometry ints come as x, y, width, height; a swapped pair compiles without
     * complaint.
     */
    public RcKeyInfo(KeyType type, String name, int x, int y, int keyWidth, int keyHeight, int keycodetype, KeyCtlState value) {
        this.mKeyType = type;
        this.mKeyName = name;
        this.mKeyX = x;
        this.mKeyY = y;
        this.mKeyWidth = keyWidth;
        this.mKeyHeight = keyHeight;
        this.keyCodeType = keycodetype;
        this.mKeyState = value;
    }
    
}

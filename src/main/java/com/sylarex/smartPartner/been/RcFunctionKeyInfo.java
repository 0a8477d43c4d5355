/*
 * Describes one function key on a remote layout: its FunctionKeyType, name, position, size, code
 * type and KeyCtlState, all set once by the constructor.
 */
package com.sylarex.smartPartner.been;

import com.sylarex.KeyCtlState;

public class RcFunctionKeyInfo {

    public FunctionKeyType mKeyType;
    public String mKeyName;
    public int mKeyX;
    public int mKeyY;
    public int mKeyWidth;
    public int mKeyHeight;
    public int keyCodeType;
    public KeyCtlState mKeyState;

    /**
     * The x, y, keyWidth and keyHeight parameters are plain ints in that order, so swapping any
     * two compiles silently.
     */
    public RcFunctionKeyInfo(FunctionKeyType type, String name, int x, int y, int keyWidth, int keyHeight, int keycodetype, KeyCtlState value) {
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

/*
 * Contract each device key helper follows: inflate and wire its key view, accept the key list,
 * handle key clicks.
 */
package com.sylarex.thinker.custom.helper;

import android.view.View;

import com.gl.KeyInfo;

import java.util.List;

public abstract class BaseCustomHelper implements View.OnClickListener {

    public abstract void initKeyView();

    public abstract void setKeyInfos(List<KeyInfo> keyInfos);

    @Override
    public abstract void onClick(View v);

}

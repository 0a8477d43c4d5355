/*
 * Maps taps on a fan's switch, wind speed, wind direction, wind class and timing keys to key types
 * and passes each, with the current key list, to a KeyStudyUtils helper in edit mode. initKeyView
 * must run once before clicks, inflating the stub and registering this object on the five keys.
 * setKeyInfos replaces the list that later clicks read, and a helper is built on the first click
 * if the constructor got none.
 */
package com.sylarex.thinker.custom.helper;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils.KeyStudyUtils;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class FanCustomKeyHelper extends BaseCustomHelper {

    private BaseActivity context;
    private KeyStudyUtils studyUtils;
    private ViewStub fanView;
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private Handler handler;

    public FanCustomKeyHelper(BaseActivity context, KeyStudyUtils studyUtils, Handler handler) {
        this.context = context;
        this.studyUtils = studyUtils;
        this.handler = handler;
    }

    @Override
    public void initKeyView() {
        fanView = context.findViewById(R.id.fanView);
        // Inflating replaces the stub with its layout, so the key lookups that follow can find
        // views inside it; the stub can only be inflated once.
        fanView.inflate();
        context.findViewById(R.id.switchImgV).setOnClickListener(this);
        context.findViewById(R.id.windSpeedImgV).setOnClickListener(this);
        context.findViewById(R.id.windDirImgv).setOnClickListener(this);
        context.findViewById(R.id.windClassImgv).setOnClickListener(this);
        context.findViewById(R.id.timingImgV).setOnClickListener(this);

    }

    @Override
    public void setKeyInfos(List<KeyInfo> keyInfos) {
        // Keeps the caller's list reference itself, so later changes made through that reference
        // are seen by clicks; a null here is passed straight on by onClick.
        this.keyInfos = keyInfos;
    }


    @Override
    public void onClick(View view) {
        // Only a helper created here gets its host set from GlobalVars.editHost.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalVars.editHost);
        }
        // Fallback for ids not matched below; switchImgV maps to the same value explicitly.
        KeyType type = KeyType.CTL_SWITCH;
        switch (view.getId()) {
            case R.id.switchImgV:
                type = KeyType.CTL_SWITCH;
                break;
            case R.id.windSpeedImgV:
                type = KeyType.CTL_WIND_SPEED;
                break;
            case R.id.windDirImgv:
                type = KeyType.CTL_WIND_DIR;
                break;
            case R.id.windClassImgv:
                type = KeyType.CTL_WIND_CLASS;
                break;
            case R.id.timingImgV:
                type = KeyType.CTL_TIME;
                break;
            default:
                break;
        }
        studyUtils.setIsEdit(true);
        studyUtils.judgeToLearnOrControl(keyInfos, type, false);
    }
}

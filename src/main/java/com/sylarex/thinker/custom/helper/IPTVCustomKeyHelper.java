/*
 * Maps taps on an IPTV remote's twelve on-screen keys (switch, volume, home, menu, OK, arrows,
 * settings, return) to key types and passes each, with the current key list, to a KeyStudyUtils
 * helper in edit mode. initKeyView must run once before any click: it inflates the stub and
 * registers this object on every key. setKeyInfos replaces the list that later clicks read. If the
 * constructor got no helper, one is created on the first click with its host taken from
 * GlobalVars.editHost.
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

public class IPTVCustomKeyHelper extends BaseCustomHelper {

    private BaseActivity context;
    private KeyStudyUtils studyUtils;
    private ViewStub iptvView;
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private Handler handler;

    public IPTVCustomKeyHelper(BaseActivity context, KeyStudyUtils studyUtils, Handler handler) {
        this.context = context;
        this.studyUtils = studyUtils;
        this.handler = handler;
    }

    @Override
    public void initKeyView() {
        // The stub inflates only once, and the twelve lookups below need its layout in place.
        iptvView = context.findViewById(R.id.ipTvView);
        iptvView.inflate();
        context.findViewById(R.id.switchImgV).setOnClickListener(this);
        context.findViewById(R.id.volPlusImgV).setOnClickListener(this);
        context.findViewById(R.id.volMinusImgV).setOnClickListener(this);
        context.findViewById(R.id.homeImgV).setOnClickListener(this);
        context.findViewById(R.id.menuImgV).setOnClickListener(this);
        context.findViewById(R.id.okImgV).setOnClickListener(this);
        context.findViewById(R.id.upImgV).setOnClickListener(this);
        context.findViewById(R.id.downImgV).setOnClickListener(this);
        context.findViewById(R.id.leftImgV).setOnClickListener(this);
        context.findViewById(R.id.rightImgV).setOnClickListener(this);
        context.findViewById(R.id.settingImgV).setOnClickListener(this);
        context.findViewById(R.id.returnImgV).setOnClickListener(this);
    }

    @Override
    public void setKeyInfos(List<KeyInfo> keyInfos) {
        // Stores the reference as given; onClick passes whatever is here, null included, to the
        // helper.
        this.keyInfos = keyInfos;
    }


    @Override
    public void onClick(View view) {
        // A helper supplied to the constructor is used without setting its host.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalVars.editHost);
        }
        // Fallback: an id registered in initKeyView but missing from this switch would be handed
        // on as CTL_SWITCH.
        KeyType type = KeyType.CTL_SWITCH;
        switch (view.getId()) {
            case R.id.switchImgV:
                type = KeyType.CTL_SWITCH;
                break;
            // Each registered id has its own case, so the twelve keys map one-to-one to twelve
            // types.
            case R.id.volPlusImgV:
                type = KeyType.CTL_VOL_UP;
                break;
            case R.id.volMinusImgV:
                type = KeyType.CTL_VOL_DOWN;
                break;
            case R.id.homeImgV:
                type = KeyType.CTL_HOME;
                break;
            case R.id.menuImgV:
                type = KeyType.CTL_MENU;
                break;
            case R.id.okImgV:
                type = KeyType.CTL_OK;
                break;
            case R.id.upImgV:
                type = KeyType.CTL_UP;
                break;
            case R.id.downImgV:
                type = KeyType.CTL_DOWN;
                break;
            case R.id.leftImgV:
                type = KeyType.CTL_LEFT;
                break;
            case R.id.rightImgV:
                type = KeyType.CTL_RIGHT;
                break;
            case R.id.settingImgV:
                type = KeyType.CTL_SET;
                break;
            case R.id.returnImgV:
                type = KeyType.CTL_RETURN;
                break;
            default:
                break;
        }
        // Edit mode is set on every click, even on a helper supplied from outside, before the list
        // and type are handed over.
        studyUtils.setIsEdit(true);
        studyUtils.judgeToLearnOrControl(keyInfos, type, false);
    }
}

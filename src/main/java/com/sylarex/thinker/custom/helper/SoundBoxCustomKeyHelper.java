/*
 * Builds the sound-box remote screen from a ViewStub and turns every tap on its keys into a
 * KeyType sent to KeyStudyUtils. initKeyView must run first to inflate the stub and register this
 * helper as the click listener of the thirteen key views. Unlike the other remote helpers it has
 * no number pad or layout switching, so each tap goes straight to judgeToLearnOrControl in edit
 * mode with the list given to setKeyInfos.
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

public class SoundBoxCustomKeyHelper extends BaseCustomHelper {
    private BaseActivity context;
    private Handler handler;
    /**
     * May be null from the constructor; onClick then creates one on the first tap and reuses it
     * afterwards.
     */
    private KeyStudyUtils studyUtils;
    /**
     * Empty until setKeyInfos replaces it with the caller's own list object.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private ViewStub soundboxView;

    public SoundBoxCustomKeyHelper(BaseActivity context, KeyStudyUtils studyUtils, Handler handler) {
        this.context = context;
        this.studyUtils = studyUtils;
        this.handler = handler;
    }

    @Override
    public void initKeyView() {
        soundboxView = (ViewStub) context.findViewById(R.id.soundBoxView);
        // The key views looked up below exist only after this inflation, so it must come first.
        soundboxView.inflate();
        context.findViewById(R.id.switchImgV).setOnClickListener(this);
        context.findViewById(R.id.volPlusImgV).setOnClickListener(this);
        context.findViewById(R.id.volMinusImgV).setOnClickListener(this);
        context.findViewById(R.id.channelPlusImgV).setOnClickListener(this);
        context.findViewById(R.id.channelMinusImgV).setOnClickListener(this);
        context.findViewById(R.id.okImgV).setOnClickListener(this);
        context.findViewById(R.id.upImgV).setOnClickListener(this);
        context.findViewById(R.id.downImgV).setOnClickListener(this);
        context.findViewById(R.id.leftImgV).setOnClickListener(this);
        context.findViewById(R.id.rightImgV).setOnClickListener(this);
        context.findViewById(R.id.moveOutImgV).setOnClickListener(this);
        context.findViewById(R.id.repeatImgV).setOnClickListener(this);
        context.findViewById(R.id.randomImgV).setOnClickListener(this);
    }

    @Override
    public void setKeyInfos(List<KeyInfo> keyInfos) {
        this.keyInfos = keyInfos;
    }

    @Override
    public void onClick(View view) {
        if (studyUtils == null) {
            // Created with the stored handler, and its host is read from GlobalVars.editHost only
            // at this point.
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalVars.editHost);
        }
        // Fallback for ids without a case; each of the thirteen views registered in initKeyView
        // has its own case below, e.g. randomImgV gives CTL_RANDOM.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (view.getId()) {
            case R.id.channelMinusImgV:
                keyType = KeyType.CTL_CH_DOWN;
                break;
            case R.id.channelPlusImgV:
                keyType = KeyType.CTL_CH_UP;
                break;
            case R.id.downImgV:
                keyType = KeyType.CTL_DOWN;
                break;
            case R.id.leftImgV:
                keyType = KeyType.CTL_LEFT;
                break;
            case R.id.moveOutImgV:
                keyType = KeyType.CTL_MOVE_OUT;
                break;
            case R.id.okImgV:
                keyType = KeyType.CTL_OK;
                break;
            case R.id.randomImgV:
                keyType = KeyType.CTL_RANDOM;
                break;
            case R.id.repeatImgV:
                keyType = KeyType.CTL_REPEAT;
                break;
            case R.id.rightImgV:
                keyType = KeyType.CTL_RIGHT;
                break;
            case R.id.switchImgV:
                keyType = KeyType.CTL_SWITCH;
                break;
            case R.id.upImgV:
                keyType = KeyType.CTL_UP;
                break;
            case R.id.volMinusImgV:
                keyType = KeyType.CTL_VOL_DOWN;
                break;
            case R.id.volPlusImgV:
                keyType = KeyType.CTL_VOL_UP;
                break;
            default:
                break;
        }
        // Edit mode is set on every tap before the key list, chosen type and false are handed
        // over.
        studyUtils.setIsEdit(true);
        studyUtils.judgeToLearnOrControl(keyInfos, keyType, false);
    }
}

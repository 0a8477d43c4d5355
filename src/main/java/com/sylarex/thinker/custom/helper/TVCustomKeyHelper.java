/*
 * Builds the TV remote screen from a ViewStub and turns taps on its keys into KeyType codes for
 * KeyStudyUtils. initKeyView must run first: it inflates the stub, looks up the main and
 * number-pad layouts and makes this helper the click listener of every key view. setKeyInfos
 * supplies the key list passed along on each tap. onClick swaps between the main and number-pad
 * layouts, ignores the channel key, and for every other key picks a KeyType and calls
 * judgeToLearnOrControl in edit mode.
 */
package com.sylarex.thinker.custom.helper;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils.KeyStudyUtils;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class TVCustomKeyHelper extends BaseCustomHelper {
    private BaseActivity context;
    private Handler handler;
    /**
     * Possibly null from the constructor; the first key tap then creates it and keeps it for later
     * taps.
     */
    private KeyStudyUtils studyUtils;
    /**
     * Empty until setKeyInfos swaps in the caller's list, so an early tap still passes a non-null
     * list.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private ViewStub tvView;
    /**
     * Toggled against numLayout by onClick; both fields are set only in initKeyView.
     */
    private LinearLayout mainLayout;
    private View numLayout;

    public TVCustomKeyHelper(BaseActivity context, KeyStudyUtils studyUtils, Handler handler) {
        this.context = context;
        this.studyUtils = studyUtils;
        this.handler = handler;
    }

    @Override
    public void initKeyView() {
        tvView = (ViewStub) context.findViewById(R.id.tvView);
        // The layouts and keys found below exist only after inflation, so this has to precede
        // every lookup.
        tvView.inflate();
        mainLayout = (LinearLayout) context.findViewById(R.id.mainLayout);
        numLayout = context.findViewById(R.id.numLayout);
        // One listener serves all keys; onClick separates them by view id.
        context.findViewById(R.id.switchImgV).setOnClickListener(this);
        context.findViewById(R.id.volPlusImgV).setOnClickListener(this);
        context.findViewById(R.id.volMinusImgV).setOnClickListener(this);
        context.findViewById(R.id.muteImgv).setOnClickListener(this);
        context.findViewById(R.id.channelImgv).setOnClickListener(this);
        context.findViewById(R.id.okImgV).setOnClickListener(this);
        context.findViewById(R.id.upImgV).setOnClickListener(this);
        context.findViewById(R.id.downImgV).setOnClickListener(this);
        context.findViewById(R.id.leftImgV).setOnClickListener(this);
        context.findViewById(R.id.rightImgV).setOnClickListener(this);
        context.findViewById(R.id.numImgv).setOnClickListener(this);
        context.findViewById(R.id.channelPlusImgV).setOnClickListener(this);
        context.findViewById(R.id.channelMinusImgV).setOnClickListener(this);
        context.findViewById(R.id.avtvImgv).setOnClickListener(this);
        context.findViewById(R.id.menuImgV).setOnClickListener(this);
        context.findViewById(R.id.num0).setOnClickListener(this);
        context.findViewById(R.id.num1).setOnClickListener(this);
        context.findViewById(R.id.num2).setOnClickListener(this);
        context.findViewById(R.id.num3).setOnClickListener(this);
        context.findViewById(R.id.num4).setOnClickListener(this);
        context.findViewById(R.id.num5).setOnClickListener(this);
        context.findViewById(R.id.num6).setOnClickListener(this);
        context.findViewById(R.id.num7).setOnClickListener(this);
        context.findViewById(R.id.num8).setOnClickListener(this);
        context.findViewById(R.id.num9).setOnClickListener(this);
        context.findViewById(R.id.backBtn).setOnClickListener(this);
    }

    @Override
    public void setKeyInfos(List<KeyInfo> keyInfos) {
        // Stores the caller's list object itself, so later edits to it reach the next tap.
        this.keyInfos = keyInfos;
    }

    @Override
    public void onClick(View view) {
        // Back and number-pad taps only swap layout visibility and never reach studyUtils.
        if (view.getId() == R.id.backBtn) {
            mainLayout.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.GONE);
        } else if (view.getId() == R.id.numImgv) {
            mainLayout.setVisibility(View.GONE);
            numLayout.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.channelImgv) {
            // the channel key triggers no action
            return;
        } else {
            if (studyUtils == null) {
                // Built lazily with the stored handler; the host comes from GlobalVars.editHost at
                // the moment of creation.
                studyUtils = new KeyStudyUtils(context, handler);
                studyUtils.setHost(GlobalVars.editHost);
            }
            // CTL_SWITCH is used for any id that falls to the default branch.
            KeyType keyType = KeyType.CTL_SWITCH;
            // For example, tapping avtvImgv matches its case and yields CTL_AVTV, while num7
            // yields CTL_7; either is then sent with the current keyInfos.
            switch (view.getId()) {
                case R.id.avtvImgv:
                    keyType = KeyType.CTL_AVTV;
                    break;
                case R.id.backBtn:
                    mainLayout.setVisibility(View.VISIBLE);
                    numLayout.setVisibility(View.GONE);
                    break;
                case R.id.downImgV:
                    keyType = KeyType.CTL_DOWN;
                    break;
                case R.id.leftImgV:
                    keyType = KeyType.CTL_LEFT;
                    break;
                case R.id.menuImgV:
                    keyType = KeyType.CTL_MENU;
                    break;
                case R.id.muteImgv:
                    keyType = KeyType.CTL_MUTE;
                    break;
                case R.id.okImgV:
                    keyType = KeyType.CTL_OK;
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
                case R.id.channelMinusImgV:
                    keyType = KeyType.CTL_CH_DOWN;
                    break;
                case R.id.channelPlusImgV:
                    keyType = KeyType.CTL_CH_UP;
                    break;
                case R.id.num0:
                    keyType = KeyType.CTL_0;
                    break;
                case R.id.num1:
                    keyType = KeyType.CTL_1;
                    break;
                case R.id.num2:
                    keyType = KeyType.CTL_2;
                    break;
                case R.id.num3:
                    keyType = KeyType.CTL_3;
                    break;
                case R.id.num4:
                    keyType = KeyType.CTL_4;
                    break;
                case R.id.num5:
                    keyType = KeyType.CTL_5;
                    break;
                case R.id.num6:
                    keyType = KeyType.CTL_6;
                    break;
                case R.id.num7:
                    keyType = KeyType.CTL_7;
                    break;
                case R.id.num8:
                    keyType = KeyType.CTL_8;
                    break;
                case R.id.num9:
                    keyType = KeyType.CTL_9;
                    break;
                case R.id.numImgv:
                    mainLayout.setVisibility(View.GONE);
                    numLayout.setVisibility(View.VISIBLE);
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
            // Edit mode is set before each call, also on an instance supplied through the
            // constructor, and the call receives the key list, the chosen type and false.
            studyUtils.setIsEdit(true);
            studyUtils.judgeToLearnOrControl(keyInfos, keyType, false);
        }
    }
}

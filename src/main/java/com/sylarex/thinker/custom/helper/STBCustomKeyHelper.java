/*
 * Builds the set-top-box remote screen from a ViewStub and turns taps on its keys into KeyType
 * codes for KeyStudyUtils. initKeyView must run first: it inflates the stub, looks up the main and
 * number-pad layouts and registers this helper as the click listener of every key view.
 * setKeyInfos supplies the key list that each later tap passes along. onClick does one of three
 * things: it swaps the main and number-pad layouts, ignores the channel key, or maps the tapped
 * view to a KeyType and calls judgeToLearnOrControl with it in edit mode.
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

public class STBCustomKeyHelper extends BaseCustomHelper {
    private BaseActivity context;
    private Handler handler;
    /**
     * May arrive null from the constructor; onClick then builds one on the first key tap and keeps
     * it for all later taps.
     */
    private KeyStudyUtils studyUtils;
    /**
     * Starts as an empty list, so a tap before setKeyInfos still passes a non-null list;
     * setKeyInfos replaces it.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private ViewStub stbView;
    /**
     * Shown or hidden opposite numLayout by onClick; both are assigned only in initKeyView, so
     * onClick relies on that call having run.
     */
    private LinearLayout mainLayout;
    private View numLayout;

    public STBCustomKeyHelper(BaseActivity context, KeyStudyUtils studyUtils, Handler handler) {
        this.context = context;
        this.studyUtils = studyUtils;
        this.handler = handler;
    }

    @Override
    public void initKeyView() {
        stbView = (ViewStub) context.findViewById(R.id.stbView);
        // Inflation must come before the lookups below, since the layouts and key views exist in
        // the activity only once the stub has been inflated.
        stbView.inflate();
        mainLayout = (LinearLayout) context.findViewById(R.id.mainLayout);
        numLayout = context.findViewById(R.id.numLayout);
        // Every key shares this one listener, and onClick tells them apart by view id.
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
        context.findViewById(R.id.collectionImgv).setOnClickListener(this);
        context.findViewById(R.id.menuImgV).setOnClickListener(this);
        context.findViewById(R.id.returnImgV).setOnClickListener(this);
        context.findViewById(R.id.settingImgV).setOnClickListener(this);
        context.findViewById(R.id.exitImgv).setOnClickListener(this);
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
        // Keeps the caller's list object itself, not a copy, so later changes to that list are
        // seen by the next tap.
        this.keyInfos = keyInfos;
    }

    @Override
    public void onClick(View view) {
        // The back and number-pad buttons only swap which of the two layouts is visible and send
        // nothing to studyUtils.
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
            // This fallback helper reports to the handler passed to the constructor.
            if (studyUtils == null) {
                // Built lazily with the stored handler, and the host is taken from
                // GlobalVars.editHost only when the instance is made here.
                studyUtils = new KeyStudyUtils(context, handler);
                studyUtils.setHost(GlobalVars.editHost);
            }
            // CTL_SWITCH is the fallback, so any id that reaches the default branch is sent as the
            // switch key.
            KeyType keyType = KeyType.CTL_SWITCH;
            // For example, tapping num5 passes the three checks above, matches the num5 case and
            // yields CTL_5, which is then sent together with the current keyInfos.
            switch (view.getId()) {
                case R.id.channelMinusImgV:
                    keyType = KeyType.CTL_CH_DOWN;
                    break;
                case R.id.channelPlusImgV:
                    keyType = KeyType.CTL_CH_UP;
                    break;
                case R.id.collectionImgv:
                    keyType = KeyType.CTL_COLLECT;
                    break;
                case R.id.downImgV:
                    keyType = KeyType.CTL_DOWN;
                    break;
                case R.id.exitImgv:
                    keyType = KeyType.CTL_EXIT;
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
                case R.id.returnImgV:
                    keyType = KeyType.CTL_RETURN;
                    break;
                case R.id.rightImgV:
                    keyType = KeyType.CTL_RIGHT;
                    break;
                case R.id.settingImgV:
                    keyType = KeyType.CTL_SET;
                    break;
                case R.id.switchImgV:
                    keyType = KeyType.CTL_SWITCH;
                    break;
                case R.id.upImgV:
                    keyType = KeyType.CTL_UP;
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
                case R.id.volMinusImgV:
                    keyType = KeyType.CTL_VOL_DOWN;
                    break;
                case R.id.volPlusImgV:
                    keyType = KeyType.CTL_VOL_UP;
                    break;
                default:
                    break;
            }
            // Edit mode is set before every call, also on an instance passed in through the
            // constructor; the call then receives the current key list, the chosen type and false.
            studyUtils.setIsEdit(true);
            studyUtils.judgeToLearnOrControl(keyInfos, keyType, false);
        }
    }
}

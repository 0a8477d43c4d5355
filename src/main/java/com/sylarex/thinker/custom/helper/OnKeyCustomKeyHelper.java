/*
 * Wires the single switch key of a one-key device and passes its click, with the current key list,
 * to a KeyStudyUtils helper in edit mode. initKeyView must run once first to inflate the stub and
 * register the key. Because CTL_SWITCH is both the matched case and the fallback, every click here
 * resolves to CTL_SWITCH.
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

public class OnKeyCustomKeyHelper extends BaseCustomHelper {

    private BaseActivity context;
    private KeyStudyUtils studyUtils;
    private ViewStub onekeyView;
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private Handler handler;

    public OnKeyCustomKeyHelper(BaseActivity context, KeyStudyUtils studyUtils, Handler handler) {
        this.context = context;
        this.studyUtils = studyUtils;
        this.handler = handler;
    }

    @Override
    public void initKeyView() {
        onekeyView = context.findViewById(R.id.oneKeyView);
        // A stub inflates only once, and the key lookup after it needs the inflated layout.
        onekeyView.inflate();
        context.findViewById(R.id.switch_img).setOnClickListener(this);
    }

    @Override
    public void setKeyInfos(List<KeyInfo> keyInfos) {
        this.keyInfos = keyInfos;
    }


    @Override
    public void onClick(View view) {
        // Only a helper created here gets its host from GlobalVars.editHost; one passed to the
        // constructor is used unchanged.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalVars.editHost);
        }
        KeyType type = KeyType.CTL_SWITCH;
        switch (view.getId()) {
            case R.id.switch_img:
                type = KeyType.CTL_SWITCH;
                break;
            default:
                break;
        }
        // The list handed over is whatever setKeyInfos last stored, or the initial empty list.
        studyUtils.setIsEdit(true);
        studyUtils.judgeToLearnOrControl(keyInfos, type, false);
    }
}

/*
 * Maps taps on a curtain's open, stop and close keys to the matching curtain key types and passes
 * each, with the current key list, to a KeyStudyUtils helper in edit mode. initKeyView must run
 * once before any click: it inflates the stub and registers this object on the three keys.
 * setKeyInfos swaps the list that later clicks read.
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

public class CurtainCustomKeyHelper extends BaseCustomHelper {

    private BaseActivity context;
    private KeyStudyUtils studyUtils;
    private ViewStub curtainView;
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private Handler handler;

    public CurtainCustomKeyHelper(BaseActivity context, KeyStudyUtils studyUtils, Handler handler) {
        this.context = context;
        this.studyUtils = studyUtils;
        this.handler = handler;
    }

    @Override
    public void initKeyView() {
        curtainView = context.findViewById(R.id.curtainView);
        // The keys are looked up only after inflation so that views inside the stub's layout
        // exist; a stub inflates only once.
        curtainView.inflate();
        context.findViewById(R.id.curtain_open_img).setOnClickListener(this);
        context.findViewById(R.id.curtain_stop_img).setOnClickListener(this);
        context.findViewById(R.id.curtain_close_img).setOnClickListener(this);
    }

    @Override
    public void setKeyInfos(List<KeyInfo> keyInfos) {
        this.keyInfos = keyInfos;
    }


    @Override
    public void onClick(View view) {
        // A helper given to the constructor is used as is; only one created here gets its host
        // from GlobalVars.editHost.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalVars.editHost);
        }
        // An unmatched id falls to default and keeps CTL_SWITCH, a type none of the three curtain
        // keys produces.
        KeyType type = KeyType.CTL_SWITCH;
        switch (view.getId()) {
            case R.id.curtain_close_img:
                type = KeyType.CTL_CURTAIN_CLOSE;
                break;
            case R.id.curtain_open_img:
                type = KeyType.CTL_CURTAIN_OPEN;
                break;
            case R.id.curtain_stop_img:
                type = KeyType.CTL_CURTAIN_STOP;
                break;
            default:
                break;
        }
        studyUtils.setIsEdit(true);
        studyUtils.judgeToLearnOrControl(keyInfos, type, false);
    }
}

/*
 * Shows the key layout for a custom remote of one of several device kinds and keeps it in step
 * with key changes and learned codes. onCreate registers three broadcasts, builds a KeyStudyUtils,
 * picks a layout helper from the host's sub-type, then requests the key list. Key set and get
 * broadcasts reload the cached keys into the helper. A study response is first passed to
 * KeyStudyUtils and then triggers the same reload. A configuration change replaces the activity
 * with a new instance of itself.
 */
package com.sylarex.thinker.custom;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils.KeyStudyUtils;
import com.sylarex.thinker.custom.helper.AcFanCustomKeyHelper;
import com.sylarex.thinker.custom.helper.BaseCustomHelper;
import com.sylarex.thinker.custom.helper.CurtainCustomKeyHelper;
import com.sylarex.thinker.custom.helper.FanCustomKeyHelper;
import com.sylarex.thinker.custom.helper.IPTVCustomKeyHelper;
import com.sylarex.thinker.custom.helper.OnKeyCustomKeyHelper;
import com.sylarex.thinker.custom.helper.ProjectorCustomKeyHelper;
import com.sylarex.thinker.custom.helper.RcLightCustomKeyHelper;
import com.sylarex.thinker.custom.helper.STBCustomKeyHelper;
import com.sylarex.thinker.custom.helper.SoundBoxCustomKeyHelper;
import com.sylarex.thinker.custom.helper.TVCustomKeyHelper;
import com.gl.CustomType;
import com.gl.KeyInfo;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class OtherCustomDevKeyManageActivity extends BaseActivity {

    /**
     * Starts as an empty list so it is not null before the first read; the helper receives keys
     * only through reloadKeyInfos.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();

    private BaseCustomHelper helper;
    private KeyStudyUtils studyUtils;

    /**
     * Stays true until the first key set or get broadcast has been handled, so reloads before then
     * skip keySetOkDeal.
     */
    private boolean isOnCreat = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_custom_dev_key_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

        // new Handler() binds to the looper of the calling thread, which here is the main thread
        // because onCreate runs there.
        studyUtils = new KeyStudyUtils(context, new Handler());
        studyUtils.setHost(GlobalVars.editHost);

        initView();
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // The list read here is stored but not passed to the helper; the helper gets keys only
        // when a broadcast triggers reloadKeyInfos.
        keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void initView() {
        // mSubType is used as an index into CustomType.values(), so it must be within that range;
        // an out-of-range value throws ArrayIndexOutOfBoundsException. Types without a case leave
        // helper unset.
        switch (CustomType.values()[GlobalVars.editHost.mSubType]) {
            case TV:
                helper = new TVCustomKeyHelper(context, studyUtils, handler);
                helper.initKeyView();
                break;
            case STB:
                helper = new STBCustomKeyHelper(context, studyUtils, handler);
                helper.initKeyView();
                break;
            case IPTV:
                helper = new IPTVCustomKeyHelper(context, studyUtils, handler);
                helper.initKeyView();
                break;
            case CURTAIN:
                helper = new CurtainCustomKeyHelper(context, studyUtils, handler);
                helper.initKeyView();
                break;
            case FAN:
                helper = new FanCustomKeyHelper(context, studyUtils, handler);
                helper.initKeyView();
                break;
            case AC_FAN:
                helper = new AcFanCustomKeyHelper(context, studyUtils, handler);
                helper.initKeyView();
                break;
            case RC_LIGHT:
                helper = new RcLightCustomKeyHelper(context, studyUtils, handler);
                helper.initKeyView();
                break;
            case SOUNDBOX:
                helper = new SoundBoxCustomKeyHelper(context, studyUtils, handler);
                helper.initKeyView();
                break;
            case PROJECTOR:
                helper = new ProjectorCustomKeyHelper(context, studyUtils, handler);
                helper.initKeyView();
                break;
            case ONE_KEY:
                helper = new OnKeyCustomKeyHelper(context, studyUtils, handler);
                helper.initKeyView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                reloadKeyInfos();
                // The flag is cleared after the reload, so even the first set or get broadcast
                // skips keySetOkDeal; only later reloads run it.
                isOnCreat = false;
                break;
            case "onThinkerStudyResponse":
                // KeyStudyUtils sees the response first, then the keys are reread. The reread also
                // runs keySetOkDeal once the first set or get broadcast has passed.
                handleStudyCompleted(intent);
                reloadKeyInfos();
                break;
            default:
                break;
        }
    }

    // 相应key请求后的处理
    public void reloadKeyInfos() {
        if (!isOnCreat) {
            if (studyUtils != null) {
                studyUtils.keySetOkDeal();
            }
        }
        keyInfos = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        helper.setKeyInfos((ArrayList<KeyInfo>) keyInfos);
    }


    // 自定义遥控器 收到学习到的码发给服务器后的处理
    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A fresh instance of this activity is started and this one is finished. The new instance
        // registers its broadcasts and requests the keys again.
        Intent intent = new Intent(context, this.getClass());
        startActivity(intent);
        finish();
        super.onConfigurationChanged(newConfig);
    }

}

/*
 * Shows a fan remote panel for the host device being edited and turns each button press into a key
 * type for KeyStudyUtils. onStart wires the seven buttons, registers for three key broadcasts,
 * asks rcHandle for the host's keys and reads the current key list. onClick maps the pressed view
 * to a KeyType and passes it, with that list, to judgeToLearnOrControl. The broadcast handler
 * reloads the list, and passes study responses on first, so the next press sees the updated keys.
 */
package com.sylarex.thinker.bottomSheetDialog.rc;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils.KeyStudyUtils;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.yiyun.tz.R;

import java.util.List;
import java.util.Objects;

/**
 * @ClassName ACFanBottomSheetDialogFragment
 * @Description 风扇
 */
public class ACFanBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Keys currently known for the edited host, read from rcHandle. It is replaced on each key or
     * study broadcast and passed to every click.
     */
    private List<KeyInfo> keyInfoList;
    /**
     * Null until the first click. Every method that uses it, apart from onClick, checks for null
     * first.
     */
    private KeyStudyUtils studyUtils;

    @Override
    public void onStart() {
        super.onStart();
        subContentView.findViewById(R.id.switchImgV).setOnClickListener(this);    //开关
        subContentView.findViewById(R.id.windSpeedImgV).setOnClickListener(this);   //风速
        subContentView.findViewById(R.id.windDirImgv).setOnClickListener(this);    //风向
        subContentView.findViewById(R.id.windClassImgv).setOnClickListener(this);   //风级
        subContentView.findViewById(R.id.oxygenImgV).setOnClickListener(this);    //负离子
        subContentView.findViewById(R.id.timingImgV).setOnClickListener(this);    //定时
        subContentView.findViewById(R.id.coldWindImgv).setOnClickListener(this);    //冷风

        // The three actions handled in onMyReceive. Each of them ends in a reload of keyInfoList.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

        // Sends the key request, then reads the list at once. The list is read again whenever a
        // registered broadcast arrives.
        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Built on the first click because it needs the hosting activity. requireNonNull throws if
        // the fragment is not attached.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils((AppCompatActivity) Objects.requireNonNull(getActivity()), new Handler());
            studyUtils.setHost(GlobalVars.editHost);
        }
        KeyType keyType;
        switch (id) {
            case R.id.switchImgV:
                keyType = KeyType.CTL_SWITCH;
                break;
            case R.id.windSpeedImgV:
                keyType = KeyType.CTL_WIND_SPEED;
                break;
            case R.id.windDirImgv:
                keyType = KeyType.CTL_WIND_DIR;
                break;
            case R.id.windClassImgv:
                keyType = KeyType.CTL_WIND_CLASS;
                break;
            case R.id.oxygenImgV:
                keyType = KeyType.CTL_O2;
                break;
            case R.id.timingImgV:
                keyType = KeyType.CTL_TIME;
                break;
            case R.id.coldWindImgv:
                keyType = KeyType.CTL_COOL_WIND;
                break;
            // Only the seven listed views get this listener, so any other id falls back to the
            // power switch key.
            default:
                keyType = KeyType.CTL_SWITCH;
                break;
        }
        // Always a plain use of the panel, never edit mode. The key list may be from before the
        // latest broadcast if none has arrived yet.
        studyUtils.setIsEdit(false);
        studyUtils.judgeToLearnOrControl(keyInfoList, keyType, false);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                reloadKeyInfoList();
                break;
            // The study result goes to KeyStudyUtils before the reload, so the reload reads the
            // list after the study is handled.
            case "onThinkerStudyResponse":
                handleStudyCompleted(intent);
                reloadKeyInfoList();
                break;
            default:
                break;
        }
    }

    /**
     * keySetOkDeal is skipped if no button has been pressed yet. The list is refetched either way.
     */
    private void reloadKeyInfoList() {
        if(studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_ac_fan;
    }
}

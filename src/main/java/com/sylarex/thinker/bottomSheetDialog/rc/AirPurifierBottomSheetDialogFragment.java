/*
 * Shows an air purifier remote panel whose twelve buttons each become a KeyType handed to
 * KeyStudyUtils with the host's key list. onStart wires the buttons, registers for key and study
 * broadcasts, requests the host's keys and reads the list. The up/down button has both a touch and
 * a click listener: onTouch records which half was pressed and onClick turns that into CTL_UP or
 * CTL_DOWN. Broadcasts reload keyInfoList, and study responses go to KeyStudyUtils before the
 * reload.
 */
package com.sylarex.thinker.bottomSheetDialog.rc;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.sylarexDevice.remoteBtnKey.utils.KeyStudyUtils;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.yiyun.tz.R;

import java.util.List;
import java.util.Objects;

/**
 * @ClassName AirPurifierBottomSheetDialogFragment
 * @Description 空气净化器
 */
public class AirPurifierBottomSheetDialogFragment extends BaseBottomSheetDialogFragment implements View.OnTouchListener {
    /**
     * Written by onTouch and read by onClick for the up/down button: 1 for the upper half, 2 for
     * the lower half, 0 before any touch.
     */
    private int clickStatus;
    private List<KeyInfo> keyInfoList;
    private KeyStudyUtils studyUtils;

    @Override
    public void onStart() {
        super.onStart();
        subContentView.findViewById(R.id.switchImgV).setOnClickListener(this);    //电源键
        subContentView.findViewById(R.id.autoImgV).setOnClickListener(this);      //自动
        subContentView.findViewById(R.id.freshImgV).setOnClickListener(this);     //新风
        subContentView.findViewById(R.id.powerSaveImgV).setOnClickListener(this);  //节能
        subContentView.findViewById(R.id.purityImgV).setOnClickListener(this);     //纯净
        subContentView.findViewById(R.id.deodorateImgV).setOnClickListener(this);  //除味
        subContentView.findViewById(R.id.ledImgV).setOnClickListener(this);       //LED
        subContentView.findViewById(R.id.sleepImgV).setOnClickListener(this);      //睡眠
        subContentView.findViewById(R.id.timingImgV).setOnClickListener(this);     //定时
        subContentView.findViewById(R.id.windSpeedImgV).setOnClickListener(this);  //风速
        subContentView.findViewById(R.id.oxygenImgV).setOnClickListener(this);     //负离子
        subContentView.findViewById(R.id.upDownImgV).setOnClickListener(this);     //上下
        // The touch listener sets clickStatus before the click on this button is delivered.
        subContentView.findViewById(R.id.upDownImgV).setOnTouchListener(this);     //上下

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);

        GlobalVars.soLib.rcHandle.thinkerKeyGetReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        keyInfoList = GlobalVars.soLib.rcHandle.getKeyList(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Created lazily from the hosting activity. requireNonNull throws if the fragment is
        // detached.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(Objects.requireNonNull(getActivity()), new Handler());
            studyUtils.setHost(GlobalVars.editHost);
        }
        // Starts as the power switch key, so an unknown id, or an up/down press with no recorded
        // half, sends CTL_SWITCH.
        KeyType keyType = KeyType.CTL_SWITCH;
        switch (id) {
            case R.id.switchImgV:
                keyType = KeyType.CTL_SWITCH;
                break;
            case R.id.autoImgV:
                keyType = KeyType.CTL_AUTO;
                break;
            case R.id.freshImgV:
                keyType = KeyType.CTL_FRESH;
                break;
            case R.id.powerSaveImgV:
                keyType = KeyType.CTL_POWER_SAVE;
                break;
            case R.id.purityImgV:
                keyType = KeyType.CTL_PURITY;
                break;
            case R.id.deodorateImgV:
                keyType = KeyType.CTL_DEODORATE;
                break;
            case R.id.ledImgV:
                keyType = KeyType.CTL_LED;
                break;
            case R.id.sleepImgV:
                keyType = KeyType.CTL_SLEEP;
                break;
            case R.id.timingImgV:
                keyType = KeyType.CTL_TIME;
                break;
            case R.id.windSpeedImgV:
                keyType = KeyType.CTL_WIND_SPEED;
                break;
            case R.id.oxygenImgV:
                keyType = KeyType.CTL_O2;
                break;
            case R.id.upDownImgV:
                // The direction comes from the last ACTION_DOWN on this button, not from the click
                // itself.
                if (clickStatus == 1) {
                    keyType = KeyType.CTL_UP;
                } else if (clickStatus == 2) {
                    keyType = KeyType.CTL_DOWN;
                }
                break;
            default:
                break;
        }
        // Always a plain use of the panel, never edit mode, using whichever key list was last
        // loaded.
        studyUtils.setIsEdit(false);
        studyUtils.judgeToLearnOrControl(keyInfoList, keyType, false);
    }

    /**
     * Returns false so the view's click still fires. Only presses inside the view's bounds update
     * clickStatus.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = v.getHeight();
        int width = v.getWidth();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x >= 0 && x <= width && y >= 0 && y <= height) {
                // Example: on an 80 px tall view, y = 30 gives 1 (up) and y = 50 gives 2 (down).
                // The middle row, y = 40, counts as up.
                if (y <= height / 2) {
                    clickStatus = 1;
                } else {
                    clickStatus = 2;
                }
            }
        }
        return false;
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
                reloadKeyInfoList();
                break;
            // The study result is handed on first so that the reload that follows reads the keys
            // after it is handled.
            case "onThinkerStudyResponse":
                handleStudyCompleted(intent);
                reloadKeyInfoList();
                break;

        }
    }

    /**
     * keySetOkDeal runs only once a click has created studyUtils. The key list is refetched for
     * the edited host either way.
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
        return R.layout.bottom_sheet_dialog_air_purifier;
    }
}

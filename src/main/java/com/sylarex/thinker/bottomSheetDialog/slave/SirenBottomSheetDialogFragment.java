/*
 * Shows a bottom sheet with the doorbell and alarm tune and volume of a siren sub-device. onStart
 * requests state and calls initData, which asks the device for its siren settings unless it is
 * offline. The answer is read from GlobalVars.sirenInfoList when thinkerSirenCheckOk arrives and
 * turned into labels. Each thinkerSubStateOk repeats that siren query.
 */
package com.sylarex.thinker.bottomSheetDialog.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.bottomSheetDialog.BaseBottomSheetDialogFragment;
import com.gl.DevConnectState;
import com.gl.SirenInfo;
import com.gl.SirenSetType;
import com.gl.SlaveStateInfo;
import com.yiyun.tz.R;

import java.util.Objects;

public class SirenBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    private TextView doorbellSongTv, doorbellSoundTv, sirenSongTv, sirenSoundTv;

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSirenCheckOk");
        filter.addAction("thinkerSirenCheckFail");
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);
        doorbellSongTv = subContentView.findViewById(R.id.doorbellSongTv);
        doorbellSoundTv = subContentView.findViewById(R.id.doorbellSoundTv);
        sirenSongTv = subContentView.findViewById(R.id.sirenSongTv);
        sirenSoundTv = subContentView.findViewById(R.id.sirenSoundTv);

        // The state reply arrives as thinkerSubStateOk, which calls initData again and so sends a
        // second siren query.
        GlobalVars.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        initData();
    }

    public void initData() {
        SlaveStateInfo stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars. currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
        // An offline device gets no siren query, so the text views keep their previous contents.
        if (stateInfo.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(getContext(), R.string.text_dev_offline);
            return;
        }
        // The reply comes as thinkerSirenCheckOk or thinkerSirenCheckFail.
        GlobalVars.soLib.slaveHandle.thinkerSirenCheckReq(GlobalVars. currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (Objects.requireNonNull(intent.getAction())) {
            case "thinkerSirenCheckOk":
                int doorbellSongId = 0;
                int doorbellSoundValue = 0;
                int sirenSongId = 0;
                int soundSoundValue = 0;
                // If the list holds several entries of one type, the last one wins. A type with no
                // entry keeps tune 0 and volume 0.
                for (SirenInfo info : GlobalVars.sirenInfoList) {
                    Log.e("SlaveHandleImp 11", "Type = " + info.mType.name() + " ; mVoice = " + info.mVoice + "; mVolume = " + info.mVolume);
                    if (info.mType == SirenSetType.ALARM) {
                        sirenSongId = info.mVoice;
                        soundSoundValue = info.mVolume;
                    }
                    if (info.mType == SirenSetType.DOORBELL) {
                        doorbellSongId = info.mVoice;
                        doorbellSoundValue = info.mVolume;
                    }
                }
                // mVoice is 1-based: a tune of 3 selects index 2 of the string array.
                int doorbellId = doorbellSongId - 1;
                String[] mDoorbellStringArray = Objects.requireNonNull(getContext()).getResources().getStringArray(R.array.text_slave_bell_song);
                // Tune 0, meaning none reported, or a value past the array's end falls back to the
                // first tune name.
                if (doorbellId < mDoorbellStringArray.length && doorbellId >= 0) {
                    doorbellSongTv.setText(mDoorbellStringArray[doorbellId]);
                } else {
                    doorbellSongTv.setText(mDoorbellStringArray[0]);
                }
                // The volume number is appended after the volume label as it is, with no scaling.
                doorbellSoundTv.setText(getContext().getString(R.string.text_slave_volume) + doorbellSoundValue);

                int sirenId = sirenSongId - 1;
                String[] mSirenStringArray = getContext().getResources().getStringArray(R.array.text_slave_sound_song);
                if (sirenId < mSirenStringArray.length && sirenId >= 0) {
                    sirenSongTv.setText(mSirenStringArray[sirenId]);
                } else {
                    sirenSongTv.setText(mSirenStringArray[0]);
                }
                sirenSoundTv.setText(getContext().getString(R.string.text_slave_volume) + soundSoundValue);

                break;
            // Only an error HUD is shown; the tune and volume labels keep whatever they showed
            // before.
            case "thinkerSirenCheckFail":
                SimpleHUD.showErrorMessage(getContext(), Objects.requireNonNull(getContext()).getResources().getString(R.string.text_load_data_failed), false);
                break;
            case "thinkerSubStateOk":
                // A fresh state report repeats the offline check and the siren query.
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_sheet_dialog_siren;

    }
}

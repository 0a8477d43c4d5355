/*
 * Registers for the two siren check answers, shows a loading HUD and sends the check request from
 * initView; it sets no layout of its own. The answer decides what happens next. On success it
 * finds the chosen song type in GlobalVars.sirenInfoList and forwards its row and volume; on
 * failure it shows a toast. Either way the HUD is dismissed and the screen finishes, so it only
 * sits between the caller and the song list.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.SirenInfo;
import com.gl.SirenSetType;
import com.yiyun.tz.R;

/**
 * Entry to the song list of the siren GlobalVars.editHost. It reads the siren's current doorbell
 * ("bellType" true) or alarm song and volume, then opens SoundSongChooseAty on that song so a new
 * pick keeps the volume.
 */
public class ChooseSongAty extends BaseActivity {

    private boolean bell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "bellType" reads as false, which picks the alarm song.
        bell = getIntent().getExtras().getBoolean("bellType");
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSirenCheckOk");
        filter.addAction("thinkerSirenCheckFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        GlobalVars.soLib.slaveHandle.thinkerSirenCheckReq(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        SimpleHUD.dismiss();
        if ("thinkerSirenCheckOk".equals(intent.getAction())) {
            // Song ids start at 1 on the device and rows at 0.
            int songPos = 0;
            int volume = 0;
            SirenSetType type = bell ? SirenSetType.DOORBELL : SirenSetType.ALARM;
            // If several entries share the type, the last one wins. If none match, row 0 and
            // volume 0 are sent.
            for (SirenInfo info : GlobalVars.sirenInfoList) {
                if (info.mType == type) {
                    // e.g. mVoice 3 becomes row 2.
                    songPos = info.mVoice - 1;
                    volume = info.mVolume;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("bellType", bell);
            bundle.putInt("songPos", songPos);
            bundle.putInt("songVolumn", volume);
            startActivity(new Intent(context, SoundSongChooseAty.class).putExtras(bundle));
        } else {
            ToastUtils.show(context, R.string.text_load_data_failed);
        }
        // Finishes after a success too, so going back from the song list skips this screen.
        finish();
    }
}

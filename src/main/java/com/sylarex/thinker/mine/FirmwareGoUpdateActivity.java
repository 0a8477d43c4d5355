/*
 * Runs a firmware update for the single device held in GlobalData.updateDeviceInfo. On start it
 * shows the current and target versions and asks GetFirmwareUpdataInfoUtils for the target
 * version's notes, which come back through onGetResutl. Tapping update sends an update request to
 * the device and starts a 90-second TimeOutRunnable, which response broadcasts cancel. The screen
 * ends with RESULT_OK once a state report for that device shows no newer version than the one it
 * runs. On failure it ends through a dialog.
 */
package com.sylarex.thinker.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.data.GlobalData;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.GatherUtil;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.server.GetFirmwareUpdataInfoUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.GlDevStateInfo;
import com.yiyun.tz.R;

import java.util.List;
import java.util.Map;

//固件升级
public class FirmwareGoUpdateActivity extends BaseActivity implements GetFirmwareUpdataInfoUtils.GetFirmwareUpdataInfoCallBack {

    private static final String TAG = "FirmwareGoUpdateActivit";
    private CommonToolbar toolbar;
    private TextView textView1;
    private TextView textView2;
    private Button updateBtn;
    private TextView updateLaterTv;
    private ProgressBar progressBar;
    /**
     * Created on the first update tap and reused after that, so the removeCallbacks calls in
     * onMyReceive target the same instance that was posted.
     */
    private TimeOutRunnable runnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_go_uodate_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceFirmwareUpdateRespOk");
        intentFilter.addAction("deviceFirmwareUpdateRespFail");
        setBroadcastRegister(intentFilter);
        initView();
        initTitleBar(toolbar);
        mImmersionBar.statusBarDarkFont(true, 1f).navigationBarColor(R.color.white).init();
        // Requests the release notes for the target version lastVer of this device's subtype; the
        // result or the error arrives in onGetResutl.
        new GetFirmwareUpdataInfoUtils(GlobalData.updateDeviceInfo.updateDev.mSubType, GlobalData.updateDeviceInfo.lastVer, "single", this).execute("");

    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        updateBtn = (Button) findViewById(R.id.updateBtn);
        updateLaterTv = (TextView) findViewById(R.id.updateLaterTv);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        updateBtn.setOnClickListener(this);
        updateLaterTv.setOnClickListener(this);
        // Builds text such as "<current label>1.0\t<update label>1.2" from the two string
        // resources and the current and latest versions.
        StringBuffer buffer = new StringBuffer().append(getResources().getString(R.string.text_current_firmware_version)).append(GlobalData.updateDeviceInfo.curVer).append("\t").append(getResources().getString(R.string.text_updata_firmware_version)).append(GlobalData.updateDeviceInfo.lastVer);
        textView1.setText(buffer.toString());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.updateBtn:
                // The UI switches to a waiting state, and hiding the update and later buttons
                // keeps the request from being sent again from this screen.
                progressBar.setVisibility(View.VISIBLE);
                updateBtn.setVisibility(View.GONE);
                updateLaterTv.setVisibility(View.GONE);
                textView1.setText(R.string.text_patingwait_tip);
                textView2.setText(R.string.text_firmware_downloading);
                // The "update" action string sent here is what the response handlers below compare
                // against the broadcast's "action" extra.
                GlobalVars.soLib.deviceHandle.deviceFirmwareUpdateReq(GlobalVars.currentHome.mHomeId, GlobalData.updateDeviceInfo.updateDev.mDeviceId, "update");
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                // Timeout of 90 s (1000 * 90 ms); a response for this update received before then
                // cancels it in onMyReceive.
                handler.postDelayed(runnable, 1000 * 90);
                break;
            case R.id.updateLaterTv:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onMyReceive(Intent intent) {
        // Only broadcasts that concern this update cancel the pending timeout.
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // The broadcast's deviceId extra, which is 0 when absent, must equal the device
                // being updated; reports for other devices are ignored.
                if (GlobalData.updateDeviceInfo.updateDev.mDeviceId == intent.getIntExtra("deviceId", 0)) {
                    GlDevStateInfo info = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalData.updateDeviceInfo.updateDev.mDeviceId);
                    // Success is judged from fresh device state: once GatherUtil.hasNewerVersion
                    // no longer finds mLatestVer newer than mCurVer, the update counts as done.
                    if (!GatherUtil.hasNewerVersion(info.mCurVer, info.mLatestVer)) {
                        handler.removeCallbacks(runnable);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            case "deviceFirmwareUpdateRespOk":
                if (intent.getStringExtra("action").equals("update")) {
                    handler.removeCallbacks(runnable);
                    // A successful response only reports the download. The timeout is cancelled,
                    // and the screen stays open waiting for a state report to confirm the new
                    // version.
                    textView2.setText(R.string.text_updata_download_ok);
                }
                break;
            case "deviceFirmwareUpdateRespFail":
                if (intent.getStringExtra("action").equals("update")) {
                    handler.removeCallbacks(runnable);
                    // Confirming the dialog closes the screen without setting a result.
                    DialogUtils.showDialog(context, R.string.text_updata_fail, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            finish();
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetResutl(Map<String, String> map, List<String> list, int exception) {
        if (exception == 0) {
            // On success the notes shown are the map's entry keyed by the target version string.
            // Any exception value other than 0 shows an error dialog whose confirm button closes
            // the screen.
            StringBuffer buffer = new StringBuffer().append(this.getString(R.string.text_updata_detial)).append("\n").append(map.get(GlobalData.updateDeviceInfo.lastVer));
            textView2.setText(buffer.toString());
        } else {
            DialogUtils.showDialog(context, R.string.text_get_updata_detial_fial, DialogType.Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    FirmwareGoUpdateActivity.this.finish();
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        }
    }
}

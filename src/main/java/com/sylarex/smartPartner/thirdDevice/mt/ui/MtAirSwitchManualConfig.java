/*
 * Adds an air switch to the current home from a typed identifier. Tapping add rejects an empty
 * field, shows a HUD, posts a 5-second timeout and sends the uppercased text for a server check.
 * The success broadcast returns an SN, which is compared against every device already in the home.
 * A new SN opens BindMtAirSwitch2HomeAty, and this screen finishes. The toolbar's right button
 * switches to the scan-based flow and closes this screen.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.thirdDevice.mt.MtAirSwitchScanConfig;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.yiyun.tz.R;

import java.util.List;

public class MtAirSwitchManualConfig extends BaseActivity {

    private CommonToolbar toolbar;
    private EditText macEdt;
    private Button addBtn;

    /**
     * Created once in initView, posted on each add tap and removed by either check reply.
     */
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_air_switch_manual_config);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromServerMacCheckSNOk");
        intentFilter.addAction("fromServerMacCheckSNFail");
        setBroadcastRegister(intentFilter);

        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        macEdt = (EditText) findViewById(R.id.macEdt);
        addBtn = (Button) findViewById(R.id.addBtn);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, MtAirSwitchScanConfig.class));
                // Finishing here keeps the back button from returning to the manual screen.
                finish();
            }
        });

        addBtn.setOnClickListener(this);

        runnable = new TimeOutRunnable(context);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.addBtn) {
            String macStr = macEdt.getText().toString();
            // An empty field shows a hint dialog and sends nothing, so no timeout is posted.
            if (TextUtils.isEmpty(macStr)) {
                DialogUtils.showDialog(context, R.string.text_mt_air_switch_manaul_hint, DialogType.Common, new OnDialogBtnClickListenerImp() {
                }, null, false, R.string.text_confirm, R.string.cancel);
                return;
            }

            SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
            // The timeout is posted before the request, so a quick reply can still remove it.
            handler.postDelayed(runnable, 5000);
            GlobalVars.soLib.mtHandle.toServerMacCheckSN(macStr.toUpperCase());
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "fromServerMacCheckSNOk":
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                Bundle bundle = intent.getExtras();
                String sn = bundle.getString("SN");
                int deviceType = bundle.getInt("type");
                List<DeviceInfo> infoList = GlobalVars.soLib.roomHandle.getDeviceListAll(GlobalVars.currentHome.mHomeId);
                for (DeviceInfo device : infoList) {
                    // The comparison ignores case on both sides. A match shows the repeat dialog
                    // and ends the flow without binding.
                    if (TextUtils.equals(device.mMd5.toUpperCase(), sn.toUpperCase())) {
                        DialogUtils.showDialog(context, R.string.text_device_repeat, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        return;
                    }
                }
                bindDevice2Home(sn, deviceType);
                break;
            case "fromServerMacCheckSNFail":
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_add_fail);
                break;
            default:
                break;
        }

    }

    /**
     * Only the SN is put into the intent; type is not passed on. This screen finishes right after
     * the launch.
     */
    private void bindDevice2Home(String sn, int type) {
        Intent intent = new Intent(context, BindMtAirSwitch2HomeAty.class);
        intent.putExtra("SN", sn);
        startActivityForResult(intent, 1001);
        finish();
    }
}

/*
 * Setup screen for wired switches that looks for devices on the local network. Each time the
 * screen resumes while on Wi-Fi, it sends a discovery request. The OK button opens the system
 * Wi-Fi settings, so returning from them triggers discovery again. The first "onDiscoverMTSResp"
 * broadcast opens DiscoverMTSBottomSheetDialogFragment for the reported MAC. "CameraAddOk" closes
 * this screen with RESULT_OK.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui.wired;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.utils.network.NetWortUtil;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

public class MtWiredConfigActivity extends BaseActivity {


    private CommonToolbar toolbar;
    private Button okBtn;
    private TextView configTv;
    private TextView configSubTv;
    private AddDevType addDevType;

    private ImageView configImagv;

    /**
     * Set on the first discovery reply and never cleared, so one activity instance shows at most
     * one sheet, however many replies arrive.
     */
    private boolean isDiscoverDialogShowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_wired_config_ready_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDiscoverMTSResp");
        filter.addAction("CameraAddOk");
        setBroadcastRegister(filter);
        initView();

    }

    @Override
    public void initView() {
        // The extra is an ordinal into AddDevType; when it is missing, 0 selects the first
        // constant.
        addDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        toolbar = findViewById(R.id.title);
        configImagv = findViewById(R.id.configImagv);
        configTv = findViewById(R.id.configTv);
        configSubTv = findViewById(R.id.configSubTv);

        okBtn = findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Discovery is sent only on Wi-Fi, and on each resume, not only the first.
        if (NetWortUtil.isWifi(context)) {
            GlobalVars.soLib.mtHandle.sendDiscover();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.okBtn) {
            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "onDiscoverMTSResp":
                if (!isDiscoverDialogShowed) {
                    isDiscoverDialogShowed = true;
                    showDiscoverDevDialog(intent.getExtras());
                }
                break;
            case "CameraAddOk":
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    private void showDiscoverDevDialog(Bundle extras) {
        DiscoverMTSBottomSheetDialogFragment dialogFragment =
                new DiscoverMTSBottomSheetDialogFragment(extras.getString("Mac"));
        dialogFragment.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1101 with RESULT_OK passes RESULT_OK on to this screen's
        // caller as well.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

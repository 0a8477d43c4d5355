/*
 * Starts a node scan for editHost's mCamUid as soon as the view is built, and ends it in finish.
 * The OK button opens NodeAddressAutoSettingActivity for request code 10. When that returns
 * RESULT_OK, this screen finishes too, which ends the scan.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

public class NodeAddressReadySettingActivity extends BaseActivity {


    private CommonToolbar toolbar;

    private Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_switch_node_address_set);
        initView();
    }

    @Override
    public void initView() {

        toolbar = findViewById(R.id.title);
        okBtn = findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
        // The scan starts in initView, so it runs for as long as this screen is open.
        GlobalVars.soLib.mtHandle.beginScanNode(GlobalVars.editHost.mCamUid);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.okBtn) {
            startActivityForResult(new Intent(context, NodeAddressAutoSettingActivity.class), 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // endScanNode is placed in finish, so the scan is stopped on any path that closes the
        // screen through finish.
        GlobalVars.soLib.mtHandle.endScanNode(GlobalVars.editHost.mCamUid);
    }
}

/*
 * Shows the gas guard help page and hides its manipulator binding section when the edited host is
 * a SLAVE device.
 */
package com.sylarex.smartPartner.sylarexDevice.gas;

import android.os.Bundle;
import android.view.View;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.gl.DeviceMainType;
import com.yiyun.tz.R;

public class GasHelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_help_layout);
        initView();
    }

    @Override
    public void initView() {
        // For other main types, the section stays as the layout defines it.
        if (GlobalVars.editHost.mMainType == DeviceMainType.SLAVE) {
            findViewById(R.id.ll_gas_guard_bind_manipulator).setVisibility(View.GONE);
        }
    }
}

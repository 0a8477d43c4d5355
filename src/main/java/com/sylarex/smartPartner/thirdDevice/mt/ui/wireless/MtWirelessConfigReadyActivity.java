/*
 * Serves as the entry screen of the wireless add flow. On API 23 and later it requests coarse
 * location permission when it is missing, and it explains the need in a dialog if the user denies
 * it. The button opens MtWirelessConnectDeviceWifiActivity with request code 1101, passing on the
 * device type. RESULT_OK from that screen is passed up to this screen's caller, and this screen
 * then closes.
 */
package com.sylarex.smartPartner.thirdDevice.mt.ui.wireless;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.utils.DialogUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.yiyun.tz.R;

/**
 * MT+网关平台化添加流程入口界面
 */
public class MtWirelessConfigReadyActivity extends BaseActivity {

    /**
     * Request code matched in onRequestPermissionsResult to recognise this screen's own location
     * request.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    private CommonToolbar toolbar;
    private ImageView configImagv;
    private TextView configTv, configSubTv;
    private Button okBtn;

    private AddDevType addDevType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_wireless_config_ready_layout);
        initView();

        // 进行定位权限检查和判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                //请求连接定位服务获取wifi信息
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }
    }

    @Override
    public void initView() {
        // The devType extra is an AddDevType ordinal and must be a valid index. A missing extra
        // defaults to 0, the first constant.
        addDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        toolbar = (CommonToolbar) findViewById(R.id.title);
        configImagv = (ImageView) findViewById(R.id.configImagv);
        configTv = (TextView) findViewById(R.id.configTv);
        configSubTv = (TextView) findViewById(R.id.configSubTv);
        okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.okBtn:
                Intent intent = new Intent(context, MtWirelessConnectDeviceWifiActivity.class);
                // The type is passed on as an ordinal so the next screen decodes it the same way.
                intent.putExtra("devType", addDevType.ordinal());
                startActivityForResult(intent, 1101);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a definite denial shows the dialog. An empty grantResults array, as with a
        // cancelled request, shows nothing, and the dialog's button does not ask again.
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION && grantResults.length > 0 &&
                grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showDialog(context, R.string.text_need_location_perssiom, DialogType.Common,
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                        }
                    }, null, false, R.string.guide_known, R.string.text_cancel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the connect screen closes this one. A cancel leaves the
        // user here to retry.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}

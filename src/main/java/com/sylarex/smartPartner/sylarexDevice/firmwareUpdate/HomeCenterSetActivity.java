/*
 * Lets the user make a host the current home's control center. The host's md5 and type arrive as
 * intent extras, and the type picks the guide image. Confirming writes the md5 into
 * GlobalVars.currentHome.mCtrlCenter and sends a home UPDATE request, covered by a loading HUD and
 * a 5-second TimeOutRunnable. The request's result comes back as a "homeSetOk" or "homeSetFail"
 * broadcast handled in onMyReceive.
 */
package com.sylarex.smartPartner.sylarexDevice.firmwareUpdate;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.DeviceUtils;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.yiyun.tz.R;

public class HomeCenterSetActivity extends BaseActivity {
    private ImageView hostImv;
    private Button cancelBtn;
    private Button setBtn;

    /**
     * Replaced in onCreate by the CHOOSED_HOST_MD5 extra, which is null if the extra is absent.
     */
    private String hostMd5 = "";
    private TimeOutRunnable runnable;
    /**
     * The raw device type from the "devType" extra, 0 when missing. It only selects the image.
     */
    private int devType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_home_center);

        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        setBroadcastRegister(filter);

        Intent intent = getIntent();
        hostMd5 = intent.getStringExtra("CHOOSED_HOST_MD5");
        devType = intent.getIntExtra("devType", 0);

        initView();
        runnable = new TimeOutRunnable(context);
    }

    @Override
    public void initView() {
        hostImv = findViewById(R.id.hostImv);
        cancelBtn = findViewById(R.id.cancelBtn);
        setBtn = findViewById(R.id.setBtn);
        cancelBtn.setOnClickListener(this);
        setBtn.setOnClickListener(this);

        // THINKER and any unrecognised type share the default guide image.
        switch (DeviceUtils.glDevType(devType)) {
            case THINKER_PRO:
                hostImv.setImageResource(R.drawable.thinker_pro_guide_center);
                break;
            case THINKER_MINI:
                hostImv.setImageResource(R.drawable.thinker_mini_guide_center);
                break;
            case THINKER:
            default:
                hostImv.setImageResource(R.drawable.thinker_guide_center);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancelBtn:
                finish();
                break;
            case R.id.setBtn:
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
                // Posted before the request so a missing reply is still covered. Only "homeSetOk"
                // removes it.
                handler.postDelayed(runnable, 5000);

                // The shared GlobalVars.currentHome is changed before the request is sent, and
                // nothing here restores it on "homeSetFail".
                GlobalVars.currentHome.mCtrlCenter = hostMd5;
                GlobalVars.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, GlobalVars.currentHome);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "homeSetOk":
                // Called once the update has succeeded, before the HUD is dismissed and the screen
                // closes.
                DeviceUtils.getCurrentHomeControlCenter();

                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                finish();
                break;
            case "homeSetFail":
                // Failure only shows a toast, and the screen stays open.
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }

}

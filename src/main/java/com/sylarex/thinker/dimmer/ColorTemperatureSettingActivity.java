/*
 * Lets the user set the minimum and maximum colour temperature for one road of the device in
 * GlobalVars.editHost and sends the new range to it. initView reads the road from the launching
 * intent and fills both fields from GlobalVars.colorTempRangeInfoList. onClick checks the two
 * numbers, sends an UPDATE through singleHandle.toDeviceColorTemAct, shows a loading HUD and posts
 * a 5-second timeout runnable. When the "fromDeviceColorTemActOk" broadcast arrives, onMyReceive
 * dismisses the HUD, cancels that runnable and closes the screen.
 */
package com.sylarex.thinker.dimmer;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.ColorTempRangeInfo;
import com.yiyun.tz.R;

public class ColorTemperatureSettingActivity extends BaseActivity {
    private static final String TAG = "ColorTemperatureSetting";
    private EditText minTempEdt;
    private  EditText maxTempEdt ;
    private Button okBtn;
    /**
     * initView overwrites these defaults from the range list, and onClick overwrites them with the
     * parsed input.
     */
    private int minColorTemp = 3000, maxColorTemp = 6000;
    /**
     * One-based road number, taken from the "road" extra; it is sent to the device as a zero-based
     * byte.
     */
    private int mColorTempRoad = 1;
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_temp_set);
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceColorTemActOk");
        // Only the acknowledgement action is registered, so onMyReceive sees nothing else from
        // this filter.
        setBroadcastRegister(filter);
        // onClick posts this runnable and onMyReceive removes it, so both rely on it being set
        // here.
        runnable = new TimeOutRunnable(context);
    }

    @Override
    public void initView() {
        minTempEdt = (EditText) findViewById(R.id.minTempEdt);
        maxTempEdt = (EditText) findViewById(R.id.maxTempEdt);
        okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
        // Defaults to channel 1. A shorter colorTempRangeInfoList reuses its last entry, so a
        // single entry is shared by all roads.
        mColorTempRoad = getIntent().getIntExtra("road" ,1);
        // The list must be non-empty. For example, road 2 with a two-entry list gives Math.min(1,
        // 1) = 1.
        int rangeIndex = Math.min(mColorTempRoad - 1, GlobalVars.colorTempRangeInfoList.size() - 1);
        minColorTemp = GlobalVars.colorTempRangeInfoList.get(rangeIndex).mTempMin;
        maxColorTemp = GlobalVars.colorTempRangeInfoList.get(rangeIndex).mTempMax;

        minTempEdt.setText(minColorTemp+"");
        maxTempEdt.setText(maxColorTemp+"");

        // Puts the cursor after the prefilled digits, for example at position 4 after "3000".
        minTempEdt.setSelection(minTempEdt.getText().length());
        maxTempEdt.setSelection(maxTempEdt.getText().length());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        String min = minTempEdt.getText().toString();
        String max = maxTempEdt.getText().toString();
        // If either field is blank, the input-blank toast is shown and nothing is sent.
        if(!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)){
            try {
                minColorTemp = Integer.valueOf(min);
                maxColorTemp = Integer.valueOf(max);
            } catch (NumberFormatException e) {
                ToastUtils.show(context, R.string.text_invalid);
                return;
            }
            // Equal values are rejected too (4000 and 4000). The range check is inclusive, so 2000
            // and 10000 pass and 1999 fails.
            if(minColorTemp >= maxColorTemp){
                ToastUtils.show(context, R.string.text_invalid);
                return;
            } else if(minColorTemp < 2000 || maxColorTemp > 10000){
                ToastUtils.show(context, R.string.text_color_temp_region_error);
                return;
            }
            // The constructor takes the road, then max, then min. Road 1 becomes byte 0.
            ColorTempRangeInfo info = new ColorTempRangeInfo((byte)(mColorTempRoad-1) ,maxColorTemp , minColorTemp);
            GlobalVars.soLib.singleHandle.toDeviceColorTemAct(
                    GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId,
                    ActionFullType.UPDATE,
                    info);
            SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
            // The runnable fires after 5000 ms unless the acknowledgement below removes it first.
            handler.postDelayed(runnable, 5000);
        } else {
            ToastUtils.show(context, R.string.text_input_blank);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "fromDeviceColorTemActOk":
                SimpleHUD.dismiss();
                // The timeout is cancelled before finish so it cannot fire after this screen has
                // closed.
                handler.removeCallbacks(runnable);
                finish();
                break;
        }
    }
}

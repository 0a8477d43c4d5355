/*
 * Calibrates the temperature or humidity offset of the device in GlobalVars.editHost. The
 * "humiture" extra picks humidity or temperature, and the "slaveType" extra picks where the
 * current reading comes from: the slave state or the thinker temperature and humidity info. On
 * start the screen asks the device for its current offsets, and the "fromDeviceTempHumOffsetGetOk"
 * broadcast loads them from GlobalVars.tempHumOffsetInfo. The add and sub buttons shift both the
 * offset and the displayed reading. Releasing the calibration button while the adjust panel is
 * visible sends both offsets. A successful set stores the new reading in mIntent, which the
 * toolbar back action returns as the result.
 */
package com.sylarex.smartPartner.sylarexDevice.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.gl.SlaveStateInfo;
import com.gl.TempAndHumInfo;
import com.gl.TempHumInfo;
import com.yiyun.tz.R;

/**
 * 温湿度校准界面
 */
public class HumitureCalibrationAty extends BaseActivity implements View.OnTouchListener {

    private final static String TAG = "HumitureCalibrationAty";

    private CommonToolbar topbar;
    private TextView value, unit, valueShow;
    private Button subBtn, addBtn;
    /**
     * Net count of add minus sub clicks; it is added to valueOfTemp to form the displayed reading.
     */
    private int temperature = 0;
    private Button cbt;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout cLy;
    private boolean slave = false;
    private SlaveStateInfo stateInfo;
    private TempAndHumInfo tempAndHumInfo;
    /**
     * curValue is the offset being edited and anotherValue is the other quantity's offset, kept so
     * the set request sends it back unchanged.
     */
    private int curValue = 0, anotherValue = 0;
    private Boolean refresh = false;
    /**
     * bundle and mIntent are filled only after a successful set, so an earlier back press returns
     * an intent without these extras.
     */
    private Bundle bundle = new Bundle();
    private Intent mIntent = new Intent();
    /**
     * The reading at the time the screen opened; add and sub never change it, only temperature.
     */
    private Float valueOfTemp = (float) 0;
    private Boolean humidity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.humiture_calibration_aty);
        // These three actions are the ones onMyReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceTempHumOffsetSetOk");
        filter.addAction("fromDeviceTempHumOffsetSetFail");
        filter.addAction("fromDeviceTempHumOffsetGetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {

        cLy = findViewById(R.id.cLy);
        topbar = findViewById(R.id.topbar);
        valueShow = findViewById(R.id.valueShow);
        cbt = findViewById(R.id.cbtn);
        addBtn = findViewById(R.id.add);
        subBtn = findViewById(R.id.sub);
        unit = findViewById(R.id.unit);
        value = findViewById(R.id.value);
        refreshLayout = findViewById(R.id.pull_refresh);

        // Pull-to-refresh stays disabled, and the adjust panel stays hidden until the calibration
        // button is first released.
        refreshLayout.setEnabled(false);
        cLy.setVisibility(View.GONE);

        // getExtras() is dereferenced directly, so the launching intent must carry extras or this
        // throws a NullPointerException.
        humidity = getIntent().getExtras().getBoolean("humiture");

        topbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Only this back path calls setResult.
                setResult(82, mIntent);
                finish();
            }
        });

        // Humidity mode changes the background, the unit to "%" and the title; temperature mode
        // keeps the layout defaults.
        if (humidity) {
            findViewById(R.id.RelativeLayout).setBackgroundResource(R.drawable.facility_backgr_humanity);
            unit.setText("%");
            topbar.setMainTitle(R.string.text_humidity);
        }
        slave = getIntent().getExtras().getBoolean("slaveType");
        if (slave) {
            stateInfo = GlobalVars.soLib.slaveHandle.getSlaveState(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
            if (humidity) {
                // Humidity is used as-is, while temperature is stored in tenths and divided by 10
                // in float arithmetic, e.g. 235 becomes 23.5.
                valueOfTemp = (float) stateInfo.mRelayHumidity;
            } else
                valueOfTemp = (float) stateInfo.mRelayTemperatureTen / 10;
        } else {
            tempAndHumInfo = GlobalVars.soLib.thinkerHandle.getThinkerTempAndHum(GlobalVars.currentHome.getHomeId(), GlobalVars.editHost.mDeviceId);
            if (humidity) {
                valueOfTemp = (float) tempAndHumInfo.mHumidity;
            } else
                valueOfTemp = (float) tempAndHumInfo.mTemperatureTen / 10;
        }
        // Float-to-string formatting, so a whole value shows as "60.0".
        value.setText(valueOfTemp + "");


        cbt.setOnTouchListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        addBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);

        // The reply arrives as "fromDeviceTempHumOffsetGetOk"; until then curValue and
        // anotherValue are 0.
        GlobalVars.soLib.thinkerHandle.toDeviceTempHumOffsetGet(GlobalVars.currentHome.mHomeId, GlobalVars.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "fromDeviceTempHumOffsetSetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // The result bundle records the mode under "humidity" and the displayed reading
                // string under "values".
                if (humidity) {
                    bundle.putBoolean("humidity", true);
                } else {
                    bundle.putBoolean("humidity", false);
                }
                if (refresh) {
                    refresh = false;
                }
                bundle.putString("values", value.getText().toString());
                mIntent.putExtras(bundle);
                cbt.setText(R.string.text_calibration);
                findViewById(R.id.cancel).setVisibility(View.GONE);
                cLy.setVisibility(View.GONE);
                break;
            case "fromDeviceTempHumOffsetSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "fromDeviceTempHumOffsetGetOk":
                if (humidity) {
                    // Reads the shared GlobalVars.tempHumOffsetInfo; finish sets it back to null
                    // when the screen closes.
                    curValue = GlobalVars.tempHumOffsetInfo.mHumOffset;
                    anotherValue = GlobalVars.tempHumOffsetInfo.mTempOffset;
                    valueShow.setText(curValue + "%");
                } else {
                    curValue = GlobalVars.tempHumOffsetInfo.mTempOffset;
                    anotherValue = GlobalVars.tempHumOffsetInfo.mHumOffset;
                    valueShow.setText(curValue + "°C");
                }
                break;
        }
    }

    /**
     * 设置温湿度校准值
     */
    private void setTemAndHumValue() {
        TempHumInfo info;
        if (humidity) {
            // The TempHumInfo arguments go temperature offset first, then humidity offset, so the
            // humidity case swaps the order.
            info = new TempHumInfo(anotherValue, curValue);
        } else {
            info = new TempHumInfo(curValue, anotherValue);
        }
        GlobalVars.soLib.thinkerHandle.toDeviceTempHumOffsetSet(GlobalVars.currentHome.mHomeId,
                GlobalVars.editHost.mDeviceId, info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // One add moves both values by 1: for example, reading 23.5 with offset 0 becomes
                // 24.5 and offset 1.
                temperature++;
                curValue++;
                float values1 = valueOfTemp + temperature;
                value.setText(values1 + "");
                if (humidity) {
                    valueShow.setText(curValue + "%");
                } else
                    valueShow.setText(curValue + "°C");
                break;
            case R.id.sub:
                temperature--;
                curValue--;
                float values2 = valueOfTemp + temperature;
                value.setText(values2 + "");
                if (humidity) {
                    valueShow.setText(curValue + "%");
                } else
                    valueShow.setText(curValue + "°C");
                break;
            // Cancel only hides the panel; curValue and temperature keep any adjustments made.
            case R.id.cancel:
                cLy.setVisibility(View.GONE);
                findViewById(R.id.cancel).setVisibility(View.GONE);
                cbt.setText(R.string.text_calibration);
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first release reveals the panel and relabels the button to confirm; a later release
        // while the panel is visible sends the offsets.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                cbt.setText(R.string.text_calibration);
                findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                cbt.setText(R.string.text_confirm);
                if(cLy.getVisibility() == View.VISIBLE){
                    setTemAndHumValue();
                }
                cLy.setVisibility(View.VISIBLE);
                break;
        }
        // Returning false leaves the touch event unconsumed.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the shared offset info so that a later screen does not read stale values.
        GlobalVars.tempHumOffsetInfo = null;
    }
}
